/*
 * Walks the real-name view through its refusals in order: an empty name, an empty id, then an id
 * with a wrong check digit. It then opens customer service and logs in with GOOD_ID. The
 * customer-service call is checked after the login, against the account id that the login toast
 * reports.
 */
package com.lanmera.hlsdk.jobs.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanmera.testkit.TestApp;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

	/** A valid GB 11643 number (check digit 7) of an adult born 1990-01-01; ending in 4 it is refused. */
	static final String GOOD_ID = "110101199001011237";

	@After
	public void stop() {
		TestApp.stopServer();
	}

	@Test
	public void realNameRefusesEmptyFieldsAndBadIdsAndLogsInWithAGoodId() {
		TestApp.startServer().realNameRequired(2).addAccount("realer", "secret1");
		Steps.demoLogin();
		Steps.accountView();
		Steps.login("realer", "secret1");
		TestApp.waitFor("real-name view", () -> TestApp.view("biu_realname_commit") != null);
		TestApp.click("biu_realname_commit");
		// The empty-field toasts are read right after the click without waiting, so they must
		// already be showing by then.
		assertEquals(TestApp.string("biu_error_peoplename_nil"), TestApp.latestToast());
		TestApp.type("biu_realname_name", "张三");
		TestApp.click("biu_realname_commit");
		assertEquals(TestApp.string("biu_error_idcard_nil"), TestApp.latestToast());
		TestApp.type("biu_realname_number", "110101199001011234");
		TestApp.click("biu_realname_commit");
		// The bad-id message is waited for, unlike the two empty-field ones.
		Steps.toast("身份证号码不正确");
		TestApp.click("biu_realname_customer");
		TestApp.type("biu_realname_number", GOOD_ID);
		TestApp.click("biu_realname_commit");
		String id = Steps.loggedIn();
		// The recorded call carries the account id as uri and the account name as title. Passing
		// CALLS as the message lists every call when the check fails.
		assertTrue(Unicorn.CALLS.toString(), Unicorn.CALLS.contains(
				"Unicorn.openServiceActivity title= source=(uri=" + id + " title=realer custom=)"));
	}
}
