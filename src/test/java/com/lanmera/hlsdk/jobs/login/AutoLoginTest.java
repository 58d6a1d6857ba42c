/*
 * Stores player1 before the demo starts, so login opens the wait dialog showing that name; the
 * test then steps the clock around the 5 s mark.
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

/** Job: the account stored by an earlier session logs in from the wait dialog after 5 s. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	@Test
	public void storedAccountLogsInAfterFiveSeconds() {
		TestApp.startServer().addAccount("player1", "secret1");
		UserDataDbManger.GetInstance(RuntimeEnvironment.getApplication()).UpdateUser("player1", "secret1");
		Game game = Game.start();
		game.login();
		assertEquals("player1", TestApp.<TextView>view("biu_fast_login_account").getText().toString());
		assertNull(TestApp.view("biu_loginview_loginbtn"));
		// 4.9 s give no login, while another 0.2 s, 5.1 s in all, do, so the delay falls between
		// the two.
		TestApp.advance(4900);
		assertEquals(0, game.logins.size());
		TestApp.advance(200);
		game.waitLogin(1);
		// The dialog closes once the login has been delivered.
		assertNull(TestApp.view("biu_fast_login_account"));
	}
}
