/*
 * Shows that init with an empty app id or an empty key fails, with code 1, sub-code -1 and the
 * no-init-params message. It then checks that each gated call (login, logout, role submit, pay,
 * exit) only shows the no-init toast: no new window, no callback and no server request.
 */
package com.lanmera.hlsdk.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.entity.InitParams;
import com.lanmera.hlsdk.entity.PayParams;
import com.lanmera.standin.SdkServerStandIn;
import com.lanmera.testkit.TestApp;
import com.zentevia.demo.SDKDemoPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Init with an empty app id or key fails, and every gated call then only shows the no-init tip. */
@RunWith(RobolectricTestRunner.class)
public class InitFailureTest {

	@Test
	public void emptyIdOrKeyFailsAndGatedCallsDoNothing() {
		SdkServerStandIn server = TestApp.startServer();
		Activity a = TestApp.launch(SDKDemoPayActivity.class);
		ZenteVia sdk = ZenteVia.getInstance();
		CoreSteps.Recorder game = new CoreSteps.Recorder();
		// Both the empty id case and the empty key case must fail, each with one identical
		// callback.
		sdk.init(a, new InitParams("", "YOUR_GAME_KEY"), game);
		sdk.init(a, new InitParams("YOUR_GAME_ID", ""), game);
		String failed = "initFailed 1 -1 " + TestApp.string("biu_no_init_params_msg");
		assertEquals(Arrays.asList(failed, failed), game.events);

		GameRoleInfo role = new GameRoleInfo("r1", "角色", 1, 1L, 1, "一服", 2, 1);
		PayParams pay = new PayParams(1.0, "礼包", "描述", "p1", "o1", "o1", 10);
		Runnable[] gated = { () -> sdk.login(a), () -> sdk.logout(a), () -> sdk.submitGameRoleInfo(a, role),
				() -> sdk.pay(a, pay, role), () -> sdk.exit(a) };
		// The window count taken before the loop must stay the same after every call, so no gated
		// call may open a dialog.
		int windows = TestApp.windows().size();
		for (Runnable call : gated) {
			int toasts = ShadowToast.shownToastCount();
			call.run();
			// Advancing 1000 ms lets any posted toast or window appear before the checks.
			TestApp.advance(1000);
			// Exactly one toast per call: the count before the call plus one.
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals(TestApp.string("biu_tip_no_init"), TestApp.latestToast());
			assertEquals(windows, TestApp.windows().size());
		}
		assertEquals(2, game.events.size());
		// None of the calls may reach the server: no role report, no order and no device
		// activation.
		assertTrue(server.roleReports().isEmpty() && server.orders().isEmpty() && server.activatedDevices().isEmpty());
		TestApp.stopServer();
	}
}
