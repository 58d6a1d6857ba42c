/*
 * Requires real name before pay, so pressing Alipay replaces the pay dialog with the real-name
 * dialog. Cancelling and confirming the alert refuses the pay with a toast and places no order. A
 * second pay with an adult's id passes real name and places an Alipay order of pay type 1.
 */
package com.lanmera.hlsdk.jobs.pay;

import static com.lanmera.testkit.TestApp.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;

import com.lanmera.standin.SdkServerStandIn;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RealNamePayTest {

	@After
	public void tearDown() {
		stopServer();
	}

	/** 7005: real-name instead of the pay dialog; cancel refuses the pay, a good id reopens it and orders. */
	@Test
	public void payNeedsRealNameCancelThenVerifyAndOrder() {
		SdkServerStandIn server = PayFlow.server().payNeedsRealName(true);
		PayFlow.loginToPayScreen();
		PayFlow.pay();
		click("biu_pay_ali_layout");
		waitFor("real-name dialog", () -> view("biu_realname_commit") != null);
		assertNull(view("biu_pay_ali_layout"));
		click("biu_realname_cancle");
		// Cancel asks for confirmation in an alert, and its positive button confirms. idle then
		// runs what the click posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(string("biu_pay_real_error"), latestToast());
		assertNull(view("biu_realname_commit"));
		assertTrue(server.orders().isEmpty());

		PayFlow.pay();
		click("biu_pay_ali_layout");
		waitFor("real-name dialog", () -> view("biu_realname_commit") != null);
		type("biu_realname_name", "张三");
		type("biu_realname_number", idCard(LocalDate.of(1990, 1, 1)));
		click("biu_realname_commit");
		waitFor("order", () -> view("biu_pay_end_layout") != null);
		assertNull(view("biu_realname_commit"));
		assertEquals("1", server.orders().get(0).payType);
	}
}
