/*
 * With TapTap set up, a TapTap login whose bind is refused lands on the account view. Bind is then
 * turned off, and that view's TapTap image button must log in through TapTap, leaving the TapTap
 * open id in SdkComm.
 */
package com.lanmera.hlsdk.jobs.login2;

import static org.junit.Assert.assertEquals;

import com.lanmera.testkit.TapTapConfigured;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.testkit.TestApp;
import com.taptap.sdk.login.TapTapLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TapTapConfigured.class)
public class TapFromAccountViewTest {

	@After
	public void stop() {
		TestApp.stopServer();
	}

	/** With TapTap configured the account view shows after a refused bind; its TapTap button logs in too. */
	@Test
	public void accountViewTapTapButtonLogsInThroughTapLogin() {
		TestApp.startServer().bindRequired(2);
		Steps.demoLogin();
		TestApp.click("biu_account_login_protocol");
		TestApp.click("biu_loginview_loginbtn");
		TestApp.waitFor("bind view", () -> TestApp.view("biu_bindphone_cancle_btn") != null);
		TestApp.click("biu_bindphone_cancle_btn");
		Steps.toast(TestApp.string("biu_bind_cancle_error"));
		TestApp.server.bindRequired(0);
		// The agreement is ticked again on the account view before its TapTap button is pressed.
		TestApp.click("biu_account_login_protocol");
		TestApp.click("biu_middle_image");
		Steps.loggedIn();
		assertEquals(TapTapLogin.getCurrentTapAccount().getOpenId(), SdkComm.Current_tapUid);
	}
}
