/*
 * Two tests of the exit countdown. One reaches it through a report, real-name entry of a
 * 12-year-old, and a second report after the timer restarts, then checks that the countdown ends
 * the app at exactly 60 s. The other calls ExitCutdownControl.ShowDialog directly and counts how
 * often each callback runs.
 */
package com.lanmera.hlsdk.jobs.limit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import com.lanmera.hlsdk.ui.ExitCutdownControl;
import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** A verified minor whose time is used up gets the exit countdown, which ends the app when it runs out. */
@RunWith(RobolectricTestRunner.class)
public class MinorOutOfTimeTest {

	@After
	public void tearDown() {
		Game.stop();
	}

	@Test
	public void aMinorOutOfTimeGetsTheExitCountdownThatEndsTheAppWhenItRunsOut() throws Exception {
		TestApp.startServer().limitOpen(true).reportInterval(3).minorMinutes(6).addAccount("player1", "secret1");
		Game.start();
		Game.login("player1", "secret1");
		Game.runReport();
		TestApp.waitFor("real-name dialog", () -> TestApp.view("biu_realname_number") != null);
		TestApp.type("biu_realname_name", "李小明");
		// Subtracting 12 years from today keeps the card holder a minor on whatever day the test
		// runs.
		TestApp.type("biu_realname_number", TestApp.idCard(LocalDate.now().minusYears(12)));
		TestApp.click("biu_realname_commit");
		TestApp.waitFor("reports restarted", () -> Game.reportTimer() != null);

		Game.runReport();
		TestApp.waitFor("exit countdown", () -> TestApp.view("biu_exit_commit") != null);
		assertEquals("您今日的游戏时间已用完，请下线休息", TestApp.latestToast());
		assertNull(Game.reportTimer());
		TestApp.trapExit();
		// 59 s pass without an exit and the next second triggers it, so the countdown ends at 60
		// s.
		TestApp.advance(59000);
		assertEquals("exit 0", assertThrows(SecurityException.class, () -> TestApp.advance(1000)).getMessage());
	}

	@Test
	public void eachCountdownContinuesItsCallbackOnce() {
		Activity game = TestApp.launch(Activity.class);
		ExitCutdownControl exit = ExitCutdownControl.getInstance();
		int[] c = new int[5];
		exit.ShowDialog(game, () -> c[0]++);
		TestApp.click("biu_exit_commit");
		TestApp.advance(60000);
		exit.ShowDialog(game, () -> c[1]++);
		exit.ShowDialog(game, () -> c[2]++);
		TestApp.advance(60000);
		exit.ShowDialog(game, () -> c[3]++);
		game.finish();
		// Shown on a finished activity, this dialog never runs its callback, so c[4] stays 0; the
		// two dialogs shown back to back earlier still run theirs once each.
		exit.ShowDialog(game, () -> c[4]++);
		TestApp.advance(60000);
		assertArrayEquals(new int[] { 1, 1, 1, 1, 0 }, c);
	}
}
