/*
 * Runs phone-code login with no SIM. A code request with no phone is refused by a toast, and one
 * with a phone starts a 60 s countdown on the button. The server's code then logs in and stores
 * the phone, its altoken and a TriggerTime.
 */
package com.lanmera.hlsdk.jobs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanmera.hlsdk.util.ParamStorageUtil;
import com.lanmera.standin.SdkServerStandIn;
import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: phone-code login in PhoneLoginView, the first view when this device has no SIM for one-key login. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	@Test
	public void printedCodeLogsInAndStoresThePhoneAndItsToken() {
		SdkServerStandIn server = TestApp.startServer();
		Game game = Game.start();
		game.login();
		Game.shows("biu_phone_login_codebtn");
		TestApp.click("biu_phone_login_codebtn");
		assertEquals(TestApp.string("biu_normal_phone_hit"), TestApp.latestToast());

		TestApp.type("biu_phone_login_account", "13800138000");
		TestApp.click("biu_phone_login_codebtn");
		TextView button = TestApp.view("biu_phone_login_codebtn");
		TestApp.waitFor("countdown", () -> !button.isEnabled());
		// The button shows the seconds left, 60s right after sending, and is enabled again once
		// 60000 ms have passed.
		assertEquals("60s", button.getText().toString());
		TestApp.advance(60000);
		assertTrue(button.isEnabled());

		TestApp.type("biu_phone_login_code", server.lastCaptcha("13800138000"));
		Game.tick("biu_phone_login_protocol");
		// Taken before the click, so the stored TriggerTime must be at least this value plus the
		// token lifetime; with a lifetime of 3600 s, for example, it is at least before + 3600000
		// ms.
		long before = System.currentTimeMillis();
		TestApp.click("biu_phone_login_loginbtn");
		assertTrue(game.waitLogin(1).getAccount().matches("\\d+"));
		assertEquals("13800138000", Game.stored("phone"));
		assertFalse(Game.stored("altoken").isEmpty());
		long expiry = ParamStorageUtil.GetInstance().getLongStoreParam(RuntimeEnvironment.getApplication(), "TriggerTime");
		assertTrue(expiry >= before + SdkServerStandIn.ALTOKEN_SECONDS * 1000L);
		assertNull(TestApp.view("biu_phone_login_loginbtn"));
	}
}
