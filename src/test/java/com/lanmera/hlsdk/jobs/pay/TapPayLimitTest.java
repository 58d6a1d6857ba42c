/*
 * With TapTap set up, each pay first asks TapTapCompliance for the payment limit with the amount
 * in fen, and the pay dialog opens only when the check passes. The test moves the monthly limit
 * around the amount: 99 refuses the 1.00 yuan pay, 100 allows it, and 649 refuses a direct pay of
 * 6.5 yuan.
 */
package com.lanmera.hlsdk.jobs.pay;

import static com.lanmera.testkit.TestApp.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.entity.PayParams;
import com.lanmera.testkit.TapTapConfigured;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.core.TapTapSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TapTapConfigured.class)
public class TapPayLimitTest {

	@After
	public void tearDown() {
		stopServer();
	}

	/** With TapTap set up, the pay window opens only when the payment-limit check allows the amount in fen (6.5 yuan is 650). */
	@Test
	public void payWindowOpensOnlyWithinTheTapTapPaymentLimit() {
		PayFlow.server();
		Activity payScreen = PayFlow.loginToPayScreen();
		TapTapCompliance.setMonthlyLimit(99);
		PayFlow.pay();
		assertTrue(TapTapSdk.CALLS.stream().anyMatch(c -> c.startsWith("TapTapCompliance.checkPaymentLimit amount=100 -> status=false")));
		assertNull(view("biu_pay_ali_layout"));
		// The limit includes its own value: an amount of 100 passes when the limit is 100.
		TapTapCompliance.setMonthlyLimit(100);
		PayFlow.pay();
		assertNotNull(view("biu_pay_ali_layout"));

		// The open dialog is closed before the direct pay call.
		click("biu_pay_close");
		TapTapCompliance.setMonthlyLimit(649);
		// The pay is called straight on ZenteVia with the pay screen the flow opened, to pay an
		// amount the demo button does not offer.
		ZenteVia.getInstance().pay(payScreen, new PayParams(6.5, "礼包", "描述", "p1", "o1", "o1", 10),
				new GameRoleInfo("r1", "角色", 1, 1L, 1, "一服", 2, 1));
		assertTrue(TapTapSdk.CALLS.stream().anyMatch(c -> c.startsWith("TapTapCompliance.checkPaymentLimit amount=650 -> status=false")));
		assertNull(view("biu_pay_ali_layout"));
	}
}
