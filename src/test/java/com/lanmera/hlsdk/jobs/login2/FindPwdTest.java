/*
 * Binds a phone to an account on its first login, then logs out. It resets the password through
 * the find-password view, using the code the test server recorded for that phone, and expects the
 * new password to log into the same account id.
 */
package com.lanmera.hlsdk.jobs.login2;

import static org.junit.Assert.assertEquals;

import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindPwdTest {

	@After
	public void stop() {
		TestApp.stopServer();
	}

	/** A player who bound a phone resets the password by code and logs in with the new one. */
	@Test
	public void codeThenNewPasswordLogsInWithTheNewPassword() {
		TestApp.startServer().bindRequired(1).addAccount("forgetful", "oldpass1");
		Steps.demoLogin();
		Steps.accountView();
		Steps.login("forgetful", "oldpass1");
		// The reset later targets this bound number, so the bind has to happen before the logout.
		Steps.bindPhone("13900139000");
		String id = Steps.loggedIn();
		TestApp.click("logout_btn");
		TestApp.click("biu_loginview_forget_btn");
		TestApp.type("biu_findpwd_phone", "13900139000");
		TestApp.click("biu_findpwd_codebtn");
		// The code is read only after the sent toast shows, so lastCaptcha already holds it.
		TestApp.waitFor("captcha", () -> "验证码已发送".equals(TestApp.latestToast()));
		TestApp.type("biu_findowd_code", TestApp.server.lastCaptcha("13900139000"));
		TestApp.type("biu_findpwd_pwd", "newpass2");
		TestApp.click("biu_findpwd_commit");
		assertEquals(id, Steps.loggedIn());
	}
}
