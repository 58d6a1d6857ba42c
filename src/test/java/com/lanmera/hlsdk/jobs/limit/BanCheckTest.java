/*
 * Checks the ban path. With the user check on, login starts BanManger's timer. Once the server
 * bans the account, a check run by hand shows the ban dialog with the server's tip. The dialog's
 * countdown ends the process once 30 seconds of clock have passed.
 */
package com.lanmera.hlsdk.jobs.limit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import com.lanmera.hlsdk.manger.BanManger;
import com.lanmera.standin.SdkServerStandIn;
import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With the ban check on and the limit off, BanManger checks the account; a banned one gets the ban dialog. */
@RunWith(RobolectricTestRunner.class)
public class BanCheckTest {

	@After
	public void tearDown() {
		Game.stop();
	}

	@Test
	public void aBannedAccountGetsTheBanDialogThatEndsTheAppWhenItsCountdownRunsOut() throws Exception {
		SdkServerStandIn server = TestApp.startServer().userCheck(true).addAccount("player1", "secret1");
		Game.start();
		Game.login("player1", "secret1");
		assertNotNull("checks run on the timer after login", Game.timer(BanManger.GetInstance()));
		server.ban("player1");
		Game.runBanCheck();
		TestApp.waitFor("ban dialog", () -> TestApp.view("biu_ban_commit") != null);
		assertEquals("您的账号因违反用户协议已被封禁，游戏将在倒计时结束后退出。如有疑问请联系客服QQ：800012345", Game.text("biu_ban_tip"));
		// trapExit turns the process exit into a SecurityException, so the end of the countdown
		// can be asserted.
		TestApp.trapExit();
		// After 29 s nothing has exited yet; the next second crosses the countdown's end, and the
		// exit is thrown from inside advance.
		TestApp.advance(29000);
		assertEquals("exit 0", assertThrows(SecurityException.class, () -> TestApp.advance(1000)).getMessage());
	}
}
