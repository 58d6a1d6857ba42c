/*
 * Checks the fast-login dialog for a stored phone. It shows the number and logs in by itself after
 * about three seconds, reaching the same account as the first login. Its cancel button clears the
 * stored phone and token and leaves the account login view open.
 */
package com.lanmera.hlsdk.jobs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: a stored phone logs in from the fast-login dialog after 3 s; "change account" forgets it. */
@RunWith(RobolectricTestRunner.class)
public class SavedPhoneTest {

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	@Test
	public void storedPhoneLogsInWithItsTokenAndChangeAccountForgetsIt() {
		TestApp.startServer();
		Game game = Game.start();
		game.login();
		Game.phoneLogin("13800138000");
		LoginInfo first = game.waitLogin(1);

		game.login();
		assertEquals("13800138000", TestApp.<TextView>view("biu_fast_login_account").getText().toString());
		// After 2900 ms there is no second login, and 200 ms more brings it, so the delay lies
		// between 2.9 and 3.1 s.
		TestApp.advance(2900);
		assertEquals(1, game.logins.size());
		TestApp.advance(200);
		assertEquals(first.getAccount(), game.waitLogin(2).getAccount());
		assertNull(TestApp.view("biu_fast_login_account"));

		game.login();
		TestApp.click("biu_fast_login_cancle");
		assertEquals("", Game.stored("phone"));
		assertEquals("", Game.stored("altoken"));
		assertNotNull(TestApp.view("biu_loginview_loginbtn"));
		// Five more seconds pass with the count still at 2, so no automatic login follows a
		// cancel.
		TestApp.advance(5000);
		assertEquals(2, game.logins.size());
	}
}
