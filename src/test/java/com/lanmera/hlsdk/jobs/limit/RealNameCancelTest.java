/*
 * Turns the limit check on, logs in, and runs one report so the real-name dialog opens. Cancelling
 * it and pressing the prompt's button, found by its text, must show the exit countdown, whose
 * button ends the app once the exit trap is set.
 */
package com.lanmera.hlsdk.jobs.limit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Leaving the real-name dialog that a report opened leads to the 60 s exit countdown. */
@RunWith(RobolectricTestRunner.class)
public class RealNameCancelTest {

	@After
	public void tearDown() {
		Game.stop();
	}

	@Test
	public void cancellingRealNameLeadsToTheExitCountdownWhoseButtonEndsTheApp() throws Exception {
		TestApp.startServer().limitOpen(true).addAccount("player1", "secret1");
		Game.start();
		Game.login("player1", "secret1");
		Game.runReport();
		TestApp.waitFor("real-name dialog", () -> TestApp.view("biu_realname_cancle") != null);
		TestApp.click("biu_realname_cancle");
		TestApp.viewWithText("继续").performClick();
		// idle lets the countdown dialog come up before its button text is read.
		TestApp.idle();
		assertEquals("退出游戏", Game.text("biu_exit_commit"));
		TestApp.trapExit();
		assertEquals("exit 0", assertThrows(SecurityException.class, () -> TestApp.click("biu_exit_commit")).getMessage());
	}
}
