/*
 * With real name required before pay and no minutes left for minors, a real-name entry for a child
 * born in 2015 must close the pay dialog, show the adult tip and place no order.
 */
package com.lanmera.hlsdk.jobs.pay;

import static com.lanmera.testkit.TestApp.*;
import static org.junit.Assert.*;

import com.lanmera.standin.SdkServerStandIn;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinorPayTest {

	@After
	public void tearDown() {
		stopServer();
	}

	/** Real-name before pay with an under-age id (no play time left): the adult tip, and no order. */
	@Test
	public void underAgeIdShowsAdultTipAndOrdersNothing() {
		SdkServerStandIn server = PayFlow.server().payNeedsRealName(true).minorMinutes(0);
		PayFlow.loginToPayScreen();
		PayFlow.pay();
		click("biu_pay_weixin_layout");
		waitFor("real-name dialog", () -> view("biu_realname_commit") != null);
		type("biu_realname_name", "李四");
		// idCard is given a 2015 birth date, so the holder is under age.
		type("biu_realname_number", idCard(LocalDate.of(2015, 1, 1)));
		click("biu_realname_commit");
		waitFor("adult tip", () -> view("biu_adult_clse") != null);
		assertNull(view("biu_pay_weixin_layout"));
		assertTrue(server.orders().isEmpty());
	}
}
