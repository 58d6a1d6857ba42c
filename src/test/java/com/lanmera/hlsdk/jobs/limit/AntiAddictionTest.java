/*
 * Checks the anti-addiction timer around real-name. After login with the limit on, a report run by
 * hand asks for real-name and stops the timer. Submitting an id restarts the timer, and a fresh
 * login stops it again. Game holds the demo and the helpers that start, log in, run a report and
 * read the timer, and its stop runs after each test.
 */
package com.lanmera.hlsdk.jobs.limit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** Anti-addiction reports after login: real-name asked for, given, reports restarted; a new login stops them. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {

	@After
	public void tearDown() {
		Game.stop();
	}

	@Test
	public void aReportAsksForRealNameWhoseSuccessRestartsTheReportsAndLoginStopsThem() throws Exception {
		TestApp.startServer().limitOpen(true).addAccount("player1", "secret1");
		Game.start();
		Game.login("player1", "secret1");
		assertNotNull("reports run on the timer after login", Game.reportTimer());

		Game.runReport();
		TestApp.waitFor("real-name dialog", () -> TestApp.view("biu_realname_number") != null);
		assertEquals("根据国家规定，游戏用户需要进行实名认证", TestApp.latestToast());
		// While the dialog is up the timer reference is null, not merely paused.
		assertNull("reports stop while the dialog shows", Game.reportTimer());
		TestApp.type("biu_realname_name", "张三丰");
		// The id number is generated from a fixed birth date; the test only needs the submit to
		// succeed so the reports restart.
		TestApp.type("biu_realname_number", TestApp.idCard(LocalDate.of(1990, 1, 1)));
		TestApp.click("biu_realname_commit");
		TestApp.waitFor("reports restarted", () -> Game.reportTimer() != null);
		assertNull(TestApp.view("biu_realname_number"));

		// Starting a new login alone stops the reports, with no logout in between.
		ZenteVia.getInstance().login(Game.demo);
		assertNull(Game.reportTimer());
	}
}
