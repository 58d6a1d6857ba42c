/*
 * Runs two logins of one account against the test server, changing the bind setting between them.
 * On the first login, cancel on the bind view must finish the login. On the second, cancel must be
 * refused with a toast and lead back to the account view.
 */
package com.lanmera.hlsdk.jobs.login2;

import static org.junit.Assert.assertNotNull;

import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindCancelTest {

	@After
	public void stop() {
		TestApp.stopServer();
	}

	/** Cancel logs in when bind is 1; when it is 2 it refuses and goes back to the account view. */
	@Test
	public void cancelLogsInOnlyWhenBindIsOptional() {
		TestApp.startServer().bindRequired(1).addAccount("skipper", "secret1");
		Steps.demoLogin();
		Steps.accountView();
		Steps.login("skipper", "secret1");
		TestApp.waitFor("bind view", () -> TestApp.view("biu_bindphone_cancle_btn") != null);
		TestApp.click("biu_bindphone_cancle_btn");
		Steps.loggedIn();
		// The new setting applies only to the login started after the logout below, so the first
		// login still saw bind value 1.
		TestApp.server.bindRequired(2);
		TestApp.click("logout_btn");
		TestApp.click("biu_loginview_loginbtn");
		TestApp.waitFor("bind view", () -> TestApp.view("biu_bindphone_cancle_btn") != null);
		TestApp.click("biu_bindphone_cancle_btn");
		Steps.toast(TestApp.string("biu_bind_cancle_error"));
		TestApp.idle();
		assertNotNull(TestApp.view("biu_loginview_account"));
	}
}
