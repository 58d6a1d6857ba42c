/*
 * Opens the user agreement from the phone-code view and the privacy policy from the register view,
 * and checks that each web view loaded a URL with the expected path and query. It then closes back
 * down the stack of views until the account view shows.
 */
package com.lanmera.hlsdk.jobs.login2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

	@After
	public void stop() {
		TestApp.stopServer();
	}

	@Test
	public void agreementAndPolicyLoadTheirPagesAndBackWalksTheViewStack() {
		TestApp.startServer();
		Steps.demoLogin();
		TestApp.waitFor("phone-code view", () -> TestApp.view("biu_phone_login_accountlogin_btn") != null);
		TestApp.click("biu_agreement_descment");
		String url = shadowOf(TestApp.<WebView>view("biu_protocal_webview")).getLastLoadedUrl();
		// Passing the URL as the message shows the loaded address when the check fails.
		assertTrue(url, url.contains("/user_agreement?platform_id=10&app_id=YOUR_GAME_ID"));
		TestApp.click("biu_protocal_cancle_btn");
		TestApp.click("biu_phone_login_accountlogin_btn");
		TestApp.click("biu_account_login_fastregister_btn");
		TestApp.click("biu_secret_desc");
		url = shadowOf(TestApp.<WebView>view("biu_protocal_webview")).getLastLoadedUrl();
		assertTrue(url, url.contains("/secret?platform_id=10&app_id=YOUR_GAME_ID"));
		// Two closes are needed: one for the policy page and one for the register view it was
		// opened from.
		TestApp.click("biu_protocal_close_btn");
		TestApp.click("biu_account_register_close_btn");
		assertNotNull(TestApp.view("biu_loginview_account"));
	}
}
