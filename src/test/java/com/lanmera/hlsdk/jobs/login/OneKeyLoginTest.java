/*
 * Gives the device a SIM number, so login with no stored account takes the one-key path. It
 * completes without the phone-code view and stores that number and a non-empty altoken.
 */
package com.lanmera.hlsdk.jobs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.lanmera.testkit.TestApp;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: one-key login, the first view with no stored account, logs in with this device's number. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

	@After
	public void tearDown() {
		// Clearing the number keeps later tests in this runner off the one-key path.
		PhoneNumberAuthHelper.setSimNumber(null);
		TestApp.stopServer();
	}

	@Test
	public void simNumberTokenLogsIn() {
		TestApp.startServer();
		PhoneNumberAuthHelper.setSimNumber("13912345678");
		Game game = Game.start();
		game.login();
		game.waitLogin(1);
		assertEquals("13912345678", Game.stored("phone"));
		assertFalse(Game.stored("altoken").isEmpty());
		assertNull(TestApp.view("biu_phone_login_codebtn"));
	}
}
