/*
 * Gives the pay tests a logged-in player on the demo's pay-test screen. server() starts the test
 * server with one account, loginToPayScreen logs in through whichever first view shows, and pay
 * presses the demo's pay button. main keeps the launched demo activity between calls.
 */
package com.lanmera.hlsdk.jobs.pay;

import static com.lanmera.testkit.TestApp.*;

import android.app.Activity;
import android.widget.CheckBox;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.standin.SdkServerStandIn;
import com.zentevia.demo.SDKDemoMainActivity;

/** Shared steps of the pay tests: a logged-in player on the demo's pay-test screen. */
final class PayFlow {

	static SDKDemoMainActivity main;

	static SdkServerStandIn server() {
		return startServer().addAccount("player1", "secret1");
	}

	/** Starts the demo, logs in from the first login view and opens the pay-test screen. */
	static Activity loginToPayScreen() {
		main = launch(SDKDemoMainActivity.class);
		advance(3000);
		// Login waits until the summed Alipay method counts are above zero.
		waitFor("pay list", () -> SdkComm.Current_AliH5 + SdkComm.Current_AliSaoma > 0);
		click("login_btn");
		if (view("biu_phone_login_accountlogin_btn") != null) {
			click("biu_phone_login_accountlogin_btn");
			type("biu_loginview_account", "player1");
			type("biu_loginview_password", "secret1");
		} // else the TapTap view: its button signs in the TapTap stand-in's player
		((CheckBox) view("biu_account_login_protocol")).setChecked(true);
		click("biu_loginview_loginbtn");
		waitLoggedIn();
		click("paytest_btn");
		// follow is given the demo activity on which the pay-test button was pressed.
		return follow(main);
	}

	/** The demo's pay button (1.00 yuan, "1元礼包"). */
	static void pay() {
		click("pay_sdk_btn");
	}


	/** Waits in real time up to the given seconds, idling the main looper. */
	static boolean waitLong(int seconds, java.util.function.BooleanSupplier done) throws InterruptedException {
		// seconds * 1000L computes in long, so long waits do not overflow int.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			// Idling first runs queued main-looper tasks before each check. The loop polls every
			// 100 ms and answers false at the deadline.
			idle();
			if (done.getAsBoolean())
				return true;
			Thread.sleep(100);
		}
		return false;
	}
}
