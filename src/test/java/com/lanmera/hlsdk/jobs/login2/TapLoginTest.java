/*
 * Signs in through the TapTap view and checks what the login leaves behind. It expects the
 * compliance start-up call for the union id, the union id stored as taptoken, an expiry thirty
 * days ahead, and the union id saved as the first stored user. A first press without the agreement
 * must only show the not-agreed toast.
 */
package com.lanmera.hlsdk.jobs.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanmera.testkit.TapTapConfigured;
import android.content.Context;

import com.lanmera.hlsdk.entity.User;
import com.lanmera.hlsdk.manger.UserManger;
import com.lanmera.hlsdk.util.ParamStorageUtil;
import com.lanmera.testkit.TestApp;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.login.TapTapLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TapTapConfigured.class)
public class TapLoginTest {

	@After
	public void stop() {
		TestApp.stopServer();
	}

	@Test
	public void tapTapSignInLogsInThroughTapLoginAndStoresTheUserFor30Days() {
		TestApp.startServer();
		Steps.demoLogin();
		TestApp.click("biu_loginview_loginbtn");
		Steps.toast(TestApp.string("biu_error_notagree"));
		TestApp.click("biu_account_login_protocol");
		TestApp.click("biu_loginview_loginbtn");
		assertTrue(Steps.loggedIn().length() > 0);
		String union = TapTapLogin.getCurrentTapAccount().getUnionId();
		assertTrue(TapTapSdk.CALLS.contains("TapTapCompliance.startup user=" + union + " -> 500"));
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals(union, ParamStorageUtil.GetInstance().getStringStoreParam(ctx, "taptoken"));
		long expiry = ParamStorageUtil.GetInstance().getLongStoreParam(ctx, ParamStorageUtil.TRIGGER_TIME);
		// 30L keeps the sum in long: 30 days are 2,592,000,000 ms, above the int maximum of
		// 2,147,483,647. A minute of slack covers the time between storing the expiry and reading
		// it.
		assertTrue(Math.abs(expiry - System.currentTimeMillis() - 30L * 24 * 3600 * 1000) < 60000);
		User user = UserManger.GetInstance(ctx).GetUsers().get(0);
		// Name and password are joined with a slash, so one assert checks both.
		assertEquals(union + "/taptaptap123456", user.mUserName + "/" + user.mPassword);
	}
}
