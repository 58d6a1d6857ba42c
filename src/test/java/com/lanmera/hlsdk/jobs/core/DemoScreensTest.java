/*
 * Checks that the demo's pay-test button opens the pay activity, and that its pay button brings up
 * the SDK pay window showing the demo order's description.
 */
package com.lanmera.hlsdk.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanmera.testkit.TestApp;
import com.zentevia.demo.SDKDemoMainActivity;
import com.zentevia.demo.SDKDemoPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The demo's pay-test screen opens and its button reaches ZenteVia.pay (other screens: RoleInfoTest, LogoutTest). */
@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {

	@Test
	public void payTestScreenOpensThePayWindow() {
		TestApp.startServer();
		SDKDemoMainActivity main = CoreSteps.startDemo();
		TestApp.click("paytest_btn");
		// follow returns the activity the main screen started, which must be the pay activity.
		assertTrue(TestApp.follow(main) instanceof SDKDemoPayActivity);
		TestApp.click("pay_sdk_btn");
		// The pay window does not open synchronously, so the test polls until its close view
		// exists.
		TestApp.waitFor("pay window", () -> TestApp.view("biu_pay_close") != null);
		// The money description shows the product name of the demo's fixed order.
		assertEquals("商品:1元礼包", ((TextView) TestApp.view("biu_pay_money_desc")).getText().toString());
		TestApp.stopServer();
	}
}
