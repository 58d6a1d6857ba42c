/*
 * Checks a password refusal and then a successful login, both answered by SdkServerStandIn through
 * the SDK's server setting. loginWith is shared with BadSignTest and takes the demo app from
 * launch to a submitted account form.
 */
package com.lanmera.hlsdk.jobs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.standin.SdkServerStandIn;
import com.lanmera.testkit.TestApp;
import com.zentevia.demo.SDKDemoMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's requests reach the server stand-in through the server setting, signed as ParamsFor signs them. */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	static void loginWith(SdkServerStandIn server, String account, String pwd) {
		SDKDemoMainActivity demo = TestApp.launch(SDKDemoMainActivity.class);
		// login is called only after the init toast, so the SDK has finished initialising before
		// the login view is asked for.
		TestApp.waitFor("init", () -> "初始化成功".equals(TestApp.latestToast()));
		ZenteVia.getInstance().login(demo);
		TestApp.loginOnAccountView(account, pwd);
	}

	@Test
	public void loginReachesTheGameWithTheStandInsAccountAndAWrongPasswordShowsItsMessage() {
		SdkServerStandIn server = TestApp.startServer().addAccount("player1", "secret1");
		loginWith(server, "player1", "wrong-pwd");
		TestApp.waitFor("refusal", () -> "密码错误".equals(TestApp.latestToast()));
		assertEquals("", SdkComm.Current_AccoutId);

		// The account view stays open after the refusal, so the password field is retyped in place
		// and login is pressed again.
		TestApp.type("biu_loginview_password", "secret1");
		TestApp.click("biu_loginview_loginbtn");
		TestApp.waitFor("login", () -> TestApp.latestToast().startsWith("登录成功"));
		assertFalse(SdkComm.Current_AccoutId.isEmpty());
		assertEquals("登录成功：" + SdkComm.Current_AccoutId, TestApp.latestToast());
	}
}
