/*
 * Stores player1 before the demo starts, so login opens the 5 s wait dialog, then cancels it. The
 * account view must open with the name filled in, and no login may arrive even after 6 s, past the
 * point where the wait would have fired.
 */
package com.lanmera.hlsdk.jobs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.lanmera.hlsdk.manger.UserDataDbManger;
import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rule: "change" on the auto-login wait dialog stops the login and opens the account view. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginChangeTest {

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	@Test
	public void changeStopsTheAutoLogin() {
		TestApp.startServer().addAccount("player1", "secret1");
		// Writing the account before Game.start is what makes login open the wait dialog rather
		// than a login view.
		UserDataDbManger.GetInstance(RuntimeEnvironment.getApplication()).UpdateUser("player1", "secret1");
		Game game = Game.start();
		game.login();
		TestApp.click("biu_fast_login_cancle");
		assertNull(TestApp.view("biu_fast_login_account"));
		assertEquals("player1", TestApp.<TextView>view("biu_loginview_account").getText().toString());
		TestApp.advance(6000);
		assertEquals(0, game.logins.size());
	}
}
