/*
 * Shared steps for the core job tests: starting the demo past its splash, logging in, repeating a
 * call until the server has recorded one more notice message, checking whether the float ball is
 * visible, and a listener that records each SDK callback as a string in the order it arrives.
 */
package com.lanmera.hlsdk.jobs.core;

import android.view.View;

import com.lanmera.hlsdk.biufloat.SmallFloat;
import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.listener.SDKListener;
import com.lanmera.standin.SdkServerStandIn;
import com.lanmera.testkit.TestApp;
import com.zentevia.demo.SDKDemoMainActivity;

import java.util.ArrayList;
import java.util.List;

/** Steps the core job tests share. */
final class CoreSteps {

	private CoreSteps() {
	}

	/** Launches the demo's game activity past the splash and the delayed init requests. */
	static SDKDemoMainActivity startDemo() {
		SDKDemoMainActivity a = TestApp.launch(SDKDemoMainActivity.class);
		// 3000 ms of scheduler time gets past the splash and the delayed init requests, so callers
		// start from a ready screen.
		TestApp.advance(3000);
		return a;
	}

	/** Logs in through the demo's login button and the account login view. */
	static void login(String name, String pwd) {
		TestApp.click("login_btn");
		TestApp.loginOnAccountView(name, pwd);
		TestApp.waitLoggedIn();
	}

	/** Sends every 0.5 s until the stand-in has one more notice message (the socket connects in the background). */
	static void sendUntilNoticed(SdkServerStandIn server, Runnable send) {
		int before = server.noticeMessages().size();
		// The last send time is kept in a one-element array because the lambda below cannot
		// reassign a local variable.
		long[] last = { 0 };
		TestApp.waitFor("notice message", () -> {
			// Since the time starts at 0, the first poll sends at once; after that, sends are at
			// least 500 ms apart while the wait goes on.
			if (System.currentTimeMillis() - last[0] > 500) {
				send.run();
				last[0] = System.currentTimeMillis();
			}
			// The count is compared with the one taken before the first send, so messages from
			// earlier steps do not count.
			return server.noticeMessages().size() > before;
		});
	}

	static boolean floatBallShown() {
		// Only a SmallFloat window that is VISIBLE counts; a window that is attached but hidden
		// gives false.
		for (View v : TestApp.windows())
			if (v instanceof SmallFloat && v.getVisibility() == View.VISIBLE)
				return true;
		return false;
	}

	/** A game listener that writes down each callback. */
	static final class Recorder implements SDKListener {
		/**
		 * Tests compare this list for equality, so both the order and the exact text of each entry
		 * matter.
		 */
		final List<String> events = new ArrayList<String>();

		public void onInitSuccess() { events.add("initSuccess"); }
		/**
		 * Only init failure records its codes and message; InitFailureTest checks that exact text.
		 */
		public void onInitFailed(int main, int sub, String msg) { events.add("initFailed " + main + " " + sub + " " + msg); }
		public void onLoginSuccess(LoginInfo info) { events.add("loginSuccess " + info.getAccount()); }
		public void onLoginFailed(int main, int sub, String msg) { events.add("loginFailed"); }
		public void onLogoutSuccess() { events.add("logoutSuccess"); }
		public void onLogoutFailed(int main, int sub, String msg) { events.add("logoutFailed"); }
		public void onExitSuccess() { events.add("exitSuccess"); }
		public void onPaySuccess() { events.add("paySuccess"); }
		public void onPayFailed(int main, int sub, String msg) { events.add("payFailed"); }
		public void onExtendResult(int code, String msg) { events.add("extend"); }
	}
}
