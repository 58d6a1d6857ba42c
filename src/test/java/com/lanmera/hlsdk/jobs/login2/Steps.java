/*
 * Holds the login steps the login2 tests chain together. demoLogin launches the demo and presses
 * its login button, accountView moves on to the account view, login fills and submits it, and
 * bindPhone completes a bind by code. toast and loggedIn then wait for the outcome. Most steps
 * wait for the view they need before acting, so callers run them in this order.
 */
package com.lanmera.hlsdk.jobs.login2;

import com.lanmera.testkit.TestApp;
import com.zentevia.demo.SDKDemoMainActivity;

/** Steps the login tests share: the demo started against the server stand-in, the account view, toasts. */
final class Steps {

	private Steps() {
	}

	/** Starts the demo (which inits the SDK) and presses its login button. */
	static SDKDemoMainActivity demoLogin() {
		SDKDemoMainActivity a = TestApp.launch(SDKDemoMainActivity.class);
		// Three seconds of clock time let the demo's SDK start-up finish before the button is
		// pressed.
		TestApp.advance(3000);
		TestApp.click("login_btn");
		return a;
	}

	/** From the first view (no stored account: phone-code view after the one-key fallback) to the account view. */
	static void accountView() {
		TestApp.waitFor("phone-code view", () -> TestApp.view("biu_phone_login_accountlogin_btn") != null);
		TestApp.click("biu_phone_login_accountlogin_btn");
	}

	/** Logs in on the account view, with the agreement ticked. */
	static void login(String name, String pwd) {
		TestApp.type("biu_loginview_account", name);
		TestApp.type("biu_loginview_password", pwd);
		// This is a click, so it ticks the agreement only when the box starts unticked.
		TestApp.click("biu_account_login_protocol");
		TestApp.click("biu_loginview_loginbtn");
	}

	/** On the bind view: asks the code for the mobile, enters the code the stand-in sent and binds. */
	static void bindPhone(String mobile) {
		TestApp.waitFor("bind view", () -> TestApp.view("biu_bindphone_commit") != null);
		TestApp.type("biu_bindphone_phone", mobile);
		TestApp.click("biu_bindphone_codebtn");
		// The code is read only once the test server holds one for this number.
		TestApp.waitFor("captcha", () -> TestApp.server.lastCaptcha(mobile) != null);
		TestApp.type("biu_bindphone_code", TestApp.server.lastCaptcha(mobile));
		TestApp.click("biu_bindphone_commit");
	}

	static void toast(String text) {
		// Waits until the newest toast matches the text exactly.
		TestApp.waitFor("toast " + text, () -> text.equals(TestApp.latestToast()));
	}

	/** Waits for the demo's login toast and answers the account id it shows. */
	static String loggedIn() {
		// String.valueOf turns a missing toast into "null", so startsWith never meets null. The id
		// is the text after the prefix.
		TestApp.waitFor("login", () -> String.valueOf(TestApp.latestToast()).startsWith("登录成功："));
		return TestApp.latestToast().substring("登录成功：".length());
	}
}
