/*
 * Robolectric test of the launch path: launcher, privacy activity, then the demo game activity.
 * One test agrees, checks that the game screen appears after its 3000 ms splash, and then checks
 * that a second launch skips the privacy dialog. The other test disagrees and expects the process
 * exit to be trapped with status 0 and no activity to be started.
 */
package com.lanmera.hlsdk.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanmera.hlsdk.PrivacyActivity;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.testkit.TestApp;
import com.zentevia.demo.SDKDemoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app launched from its launcher: Application init, privacy dialog, game activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * Asserts that the launcher intent points at PrivacyActivity, then builds that activity with
	 * the intent and runs it through create, start and resume.
	 */
	private static Activity launchFromLauncher() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(PrivacyActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(PrivacyActivity.class, launch).setup().get();
	}

	@Test
	public void agreeStartsTheGameAndASecondStartSkipsTheDialog() {
		TestApp.startServer();
		// the Application ran ApplicationInit (it reads game_activity)
		assertEquals(SDKDemoMainActivity.class.getName(), SdkComm.Current_activity);

		Activity privacy = launchFromLauncher();
		assertNotNull(TestApp.view("biu_btn_agree"));
		TestApp.click("biu_btn_agree");
		// After agreeing, the privacy activity must finish itself and start the game activity,
		// which follow then returns.
		assertTrue(privacy.isFinishing());
		Activity game = TestApp.follow(privacy);
		assertTrue(game instanceof SDKDemoMainActivity);
		for (String id : new String[] { "login_btn", "logout_btn", "submit_game_info_btn", "paytest_btn", "enter_game", "ad_show_btn" })
			assertNotNull(id, game.findViewById(TestApp.id(id)));
		View main = game.findViewById(TestApp.id("mj_demo_mainlayout"));
		// The main layout stays hidden while the splash shows, and appears only once 3000 ms of
		// scheduler time have passed.
		assertFalse(main.isShown());
		TestApp.advance(3000);
		assertTrue(main.isShown());
		assertEquals(View.GONE, game.findViewById(TestApp.id("mj_demo_splash_img")).getVisibility());

		// The agreement from the first launch is remembered, so this time the privacy activity
		// shows no buttons and forwards straight to the game.
		Activity second = launchFromLauncher();
		assertNull(TestApp.view("biu_btn_agree"));
		assertTrue(TestApp.follow(second) instanceof SDKDemoMainActivity);
		TestApp.stopServer();
	}

	@Test
	public void disagreeEndsTheApp() {
		// The test expects System.exit(0) to arrive as a SecurityException with the message exit
		// 0; releaseExit in the finally block undoes the trap even when the assertion fails.
		TestApp.trapExit();
		Activity privacy = launchFromLauncher();
		try {
			TestApp.click("biu_btn_disagree");
			fail("System.exit was not called");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			TestApp.releaseExit();
		}
		assertTrue(privacy.isFinishing());
		// Disagreeing must not start any other activity.
		assertNull(shadowOf(privacy).getNextStartedActivity());
	}
}
