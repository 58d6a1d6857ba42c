/*
 * Logs in once by phone so a phone and a token are stored, moves the stored expiry one second into
 * the past, and checks that the next login clears both values and shows the full login window
 * instead of the fast-login dialog.
 */
package com.lanmera.hlsdk.jobs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lanmera.hlsdk.util.ParamStorageUtil;
import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rule: a stored phone whose expiry has passed is dropped and the full login window opens. */
@RunWith(RobolectricTestRunner.class)
public class SavedPhoneExpiryTest {

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	@Test
	public void expiredPhoneIsDroppedAndTheLoginWindowOpens() {
		TestApp.startServer();
		Game game = Game.start();
		game.login();
		Game.phoneLogin("13800138000");
		game.waitLogin(1);
		// commit writes synchronously, so the login that follows reads the past expiry; mode 0 is
		// the private mode.
		RuntimeEnvironment.getApplication().getSharedPreferences(ParamStorageUtil.PREF_NAME, 0).edit()
				.putLong(ParamStorageUtil.TRIGGER_TIME, System.currentTimeMillis() - 1000).commit();

		game.login();
		assertEquals("", Game.stored("phone"));
		assertEquals("", Game.stored("altoken"));
		assertNull(TestApp.view("biu_fast_login_account"));
		assertNotNull(TestApp.view("biu_loginview_loginbtn"));
	}
}
