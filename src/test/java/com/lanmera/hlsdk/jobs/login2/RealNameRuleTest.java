/*
 * Checks that cancel on the real-name view follows the server's real-name setting: 1 lets the
 * login finish and 2 refuses it with a toast. A good name and id must then move the flow on to the
 * bind view when bind is set to 1. The server settings change between logins, so each takes effect
 * from the next login.
 */
package com.lanmera.hlsdk.jobs.login2;

import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealNameRuleTest {

	@After
	public void stop() {
		TestApp.stopServer();
	}

	/** Cancel logs in when real_status is 1, refuses when 2; a good id goes on to bind when bind is asked. */
	@Test
	public void cancelFollowsRealStatusAndAGoodIdGoesOnToBind() {
		TestApp.startServer().realNameRequired(1).addAccount("realer", "secret1");
		Steps.demoLogin();
		Steps.accountView();
		Steps.login("realer", "secret1");
		TestApp.waitFor("real-name view", () -> TestApp.view("biu_real_name_cancle_btn") != null);
		TestApp.click("biu_real_name_cancle_btn");
		Steps.loggedIn();
		// realNameRequired answers the server, so the bind setting is chained onto the same call.
		TestApp.server.realNameRequired(2).bindRequired(1);
		TestApp.click("logout_btn");
		TestApp.click("biu_loginview_loginbtn");
		TestApp.waitFor("real-name view", () -> TestApp.view("biu_real_name_cancle_btn") != null);
		TestApp.click("biu_real_name_cancle_btn");
		Steps.toast(TestApp.string("biu_real_cancle_error"));
		// After the refusal, the login button is pressed again to reopen the real-name view for a
		// proper entry.
		TestApp.click("biu_loginview_loginbtn");
		TestApp.waitFor("real-name view", () -> TestApp.view("biu_realname_commit") != null);
		TestApp.type("biu_realname_name", "张三");
		TestApp.type("biu_realname_number", RealNameTest.GOOD_ID);
		TestApp.click("biu_realname_commit");
		TestApp.waitFor("bind view", () -> TestApp.view("biu_bindphone_commit") != null);
	}
}
