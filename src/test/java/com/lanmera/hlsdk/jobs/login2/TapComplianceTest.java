/*
 * With TapTap set up, the demo's first view is the TapTap sign-in, and each login press takes the
 * next compliance result set on TapTapCompliance. Three results are checked in a row, each leaving
 * the player on the same view: a toast with logout, a toast with the TapTap account kept, and a
 * logout without a new toast.
 */
package com.lanmera.hlsdk.jobs.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lanmera.testkit.TapTapConfigured;
import com.lanmera.testkit.TestApp;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.login.TapTapLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TapTapConfigured.class)
public class TapComplianceTest {

	@After
	public void stop() {
		TestApp.stopServer();
	}

	/** 1050 (like 1030, 1200) tips and logs out of TapTap; 1100 tips and keeps it; 1001 (like 1000) logs out silently. */
	@Test
	public void otherComplianceCodesTipOrLogOutInsteadOfLoggingIn() {
		TestApp.startServer();
		Steps.demoLogin();
		TestApp.click("biu_account_login_protocol");
		TapTapCompliance.setNextResult(1050);
		TestApp.click("biu_loginview_loginbtn");
		assertEquals("用户无可玩时长，此时用户只能退出游戏或切换账号", TestApp.latestToast());
		assertNull(TapTapLogin.getCurrentTapAccount());
		TapTapCompliance.setNextResult(1100);
		TestApp.click("biu_loginview_loginbtn");
		String tip = "当前用户因触发应用设置的年龄限制无法进入游戏，此时用户只能退出游戏或切换账号";
		assertEquals(tip, TestApp.latestToast());
		assertNotNull(TapTapLogin.getCurrentTapAccount());
		TapTapCompliance.setNextResult(1001);
		TestApp.click("biu_loginview_loginbtn");
		// Logout for 1001 is checked after a second of clock time. The toast is still the one from
		// 1100, so 1001 raised none of its own.
		TestApp.advance(1000);
		assertNull(TapTapLogin.getCurrentTapAccount());
		assertEquals(tip, TestApp.latestToast());
		assertNotNull(TestApp.view("biu_account_login_protocol"));
	}
}
