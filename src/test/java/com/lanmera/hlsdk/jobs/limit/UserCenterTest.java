/*
 * Walks one user-centre session end to end. It binds a phone with the code the server issued, sees
 * it masked, and resets the password with a second code sent to that bound phone. It then logs out
 * and back in with the new password under the same account id, and finally logs in as player2, who
 * has no phone. The server object supplies each code through lastCaptcha, read only after the code
 * button turns disabled.
 */
package com.lanmera.hlsdk.jobs.limit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.standin.SdkServerStandIn;
import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user centre from the floating ball: bind a phone, change the password by its code, log out, log in anew. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	@After
	public void tearDown() {
		Game.stop();
	}

	@Test
	public void aBoundPhoneShowsMaskedItsCodeChangesThePasswordAndLogoutLeadsToTheNextLogin() throws Exception {
		SdkServerStandIn server = TestApp.startServer().addAccount("player1", "secret1").addAccount("player2", "secret2");
		Game.start();
		Game.login("player1", "secret1");
		// Kept to check that the account id survives the password change and the later login.
		String account = SdkComm.Current_AccoutId;
		TestApp.waitFor("floating ball", () -> TestApp.view("biu_float_img") != null);
		Game.tapBall();
		TestApp.click("biu_float_menu_usercenter_btn");

		TestApp.click("biu_usercenter_bindphone_dialog_commit");
		TestApp.type("biu_bindphone_phone", "13800138000");
		TestApp.click("biu_bindphone_codebtn");
		// A disabled code button means the request went out and its countdown began, so
		// lastCaptcha now has a code to return.
		TestApp.waitFor("bind code", () -> !TestApp.view("biu_bindphone_codebtn").isEnabled());
		TestApp.type("biu_bindphone_code", server.lastCaptcha("13800138000"));
		TestApp.click("biu_bindphone_commit");
		TestApp.waitFor("bound", () -> "绑定成功".equals(TestApp.latestToast()));

		TestApp.click("biu_float_menu_usercenter_btn");
		assertEquals(account, Game.text("biu_usercenter_accountid"));
		TestApp.click("biu_usercenter_bindphone");
		// The shown number keeps the first 3 and the last 4 digits, so 13800138000 becomes
		// 138****8000.
		assertEquals("138****8000", Game.text("biu_bindPhoneLy_bindInfo_phone"));
		TestApp.click("biu_bindphone_close_btn");
		TestApp.click("biu_usercenter_update_pw");
		assertEquals("13800138000", Game.text("biu_findpwd_phone"));
		TestApp.click("biu_findpwd_codebtn");
		TestApp.waitFor("reset code", () -> !TestApp.view("biu_findpwd_codebtn").isEnabled());
		TestApp.type("biu_findowd_code", server.lastCaptcha("13800138000"));
		TestApp.type("biu_findpwd_pwd", "newpass9");
		TestApp.click("biu_findpwd_commit");
		TestApp.waitFor("password changed", () -> "密码重置成功".equals(TestApp.latestToast()));

		TestApp.click("biu_float_menu_usercenter_btn");
		TestApp.click("biu_usercenter_exit_btn");
		assertEquals("登出成功", TestApp.latestToast());
		TestApp.waitFor("login view", () -> TestApp.view("biu_loginview_account") != null);
		Game.accountLogin("player1", "newpass9");
		assertEquals("登录成功：" + account, TestApp.latestToast());

		TestApp.click("biu_float_menu_usercenter_btn");
		TestApp.click("biu_usercenter_exit_btn");
		TestApp.waitFor("login view", () -> TestApp.view("biu_loginview_account") != null);
		Game.accountLogin("player2", "secret2");
		TestApp.click("biu_float_menu_usercenter_btn");
		TestApp.click("biu_usercenter_update_pw");
		// player2 has no bound phone, so the reset view lets one be typed, whereas player1's view
		// came filled with the bound number.
		assertTrue("a phone can be typed", TestApp.view("biu_findpwd_phone").isEnabled());
	}
}
