package com.lanmera.hlsdk.jobs.pay;

import static com.lanmera.testkit.TestApp.*;
import static org.junit.Assert.*;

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

	/** With TapTap set up, the pay window opens only when the payment-limit check allows 100 fen. */
	@Test
	public void payWindowOpensOnlyWithinTheTapTapPaymentLimit() {
		PayFlow.server();
		PayFlow.loginToPayScreen();
		TapTapCompliance.setMonthlyLimit(99);
		PayFlow.pay();
		assertTrue(TapTapSdk.CALLS.stream().anyMatch(c -> c.startsWith("TapTapCompliance.checkPaymentLimit amount=100 -> status=false")));
		assertNull(view("biu_pay_ali_layout"));
		TapTapCompliance.setMonthlyLimit(100);
		PayFlow.pay();
		assertNotNull(view("biu_pay_ali_layout"));
	}
}
