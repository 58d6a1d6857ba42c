/*
 * Sets an emulator build fingerprint, logs in, opens the pay dialog and pays by the WeChat radio
 * button. It then checks the order the test server recorded and that the web view loaded that
 * order's pay page.
 */
package com.lanmera.hlsdk.jobs.pay;

import static com.lanmera.testkit.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.RadioButton;

import com.lanmera.standin.SdkServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class EmulatorPayTest {

	@After
	public void tearDown() {
		stopServer();
	}

	/** An emulator (no sim device per the server) gets the radio layout; its web method orders into the web view. */
	@Test
	public void emulatorGetsRadioLayoutAndItsWebMethodLoadsThePayPage() {
		// Set first, before the demo or any SDK code runs.
		ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:user/release-keys");
		SdkServerStandIn server = PayFlow.server();
		PayFlow.loginToPayScreen();
		PayFlow.pay();
		((RadioButton) view("biu_radiobtn_wechat")).setChecked(true);
		click("biu_pay_commit_btn");
		waitFor("order", () -> view("biu_pay_end_layout") != null);
		SdkServerStandIn.Order order = server.orders().get(0);
		// The WeChat radio choice yields pay type 2 as an h5 order.
		assertEquals("2/h5", order.payType + "/" + order.kind);
		WebView web = view("biu_pay_load_web");
		assertEquals("http://" + server.hostSetting() + "/pay/" + order.id, shadowOf(web).getLastLoadedUrl());
	}
}
