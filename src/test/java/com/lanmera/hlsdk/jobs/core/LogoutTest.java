/*
 * Drives the demo through login and then logout from the enter-game screen. It checks the SDK's
 * shared account fields, the floating ball and the return of the login view.
 */
package com.lanmera.hlsdk.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.testkit.TestApp;
import com.zentevia.demo.SDKDemoLogoutActivity;
import com.zentevia.demo.SDKDemoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logout from the demo's enter-game screen: user forgotten, floating ball closed, the demo opens login again. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@Test
	public void enterGameScreenLogsOutAndTheDemoOpensLoginAgain() {
		TestApp.startServer().addAccount("player1", "secret1");
		SDKDemoMainActivity main = CoreSteps.startDemo();
		CoreSteps.login("player1", "secret1");
		assertEquals("登录成功：" + SdkComm.Current_AccoutId, TestApp.latestToast());
		assertTrue(CoreSteps.floatBallShown());

		TestApp.click("enter_game");
		assertTrue(TestApp.follow(main) instanceof SDKDemoLogoutActivity);
		TestApp.click("logout_game_btn");
		assertEquals("登出成功", TestApp.latestToast());
		// Logout clears the static SdkComm fields to empty strings, not null, so the comparison is
		// with "".
		assertEquals("", SdkComm.Current_AccoutId);
		assertEquals("", SdkComm.Current_UserName);
		assertFalse(CoreSteps.floatBallShown());
		// The login view comes back asynchronously, so the test polls for its button instead of
		// checking once.
		TestApp.waitFor("login view again", () -> TestApp.view("biu_loginview_loginbtn") != null);
		TestApp.stopServer();
	}
}
