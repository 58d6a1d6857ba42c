/*
 * Logs player1 in and only afterwards bans the account on the server, so the login itself
 * succeeds, then runs one report by hand. The refusal must open the ban dialog naming the
 * configured customer QQ, stop the report timer, and make the dialog's button end the app.
 */
package com.lanmera.hlsdk.jobs.limit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.lanmera.standin.SdkServerStandIn;
import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With the ban check on, a report the server refuses as banned (2001) opens the ban dialog. */
@RunWith(RobolectricTestRunner.class)
public class LimitBanTest {

	@After
	public void tearDown() {
		Game.stop();
	}

	@Test
	public void aBanRefusalOpensTheBanDialogWithTheCustomerServiceQqWhoseButtonEndsTheApp() throws Exception {
		SdkServerStandIn server = TestApp.startServer().limitOpen(true).userCheck(true).customerQq("800099999")
				.addAccount("player1", "secret1");
		Game.start();
		Game.login("player1", "secret1");
		server.ban("player1");
		Game.runReport();
		TestApp.waitFor("ban dialog", () -> TestApp.view("biu_ban_commit") != null);
		assertEquals("您的账号因违反用户协议已被封禁，游戏将在倒计时结束后退出。如有疑问请联系客服QQ：800099999", Game.text("biu_ban_tip"));
		assertNull(Game.reportTimer());
		// With the trap set, ending the app throws a SecurityException with the message "exit 0"
		// instead of stopping the test run.
		TestApp.trapExit();
		assertEquals("exit 0", assertThrows(SecurityException.class, () -> TestApp.click("biu_ban_commit")).getMessage());
	}
}
