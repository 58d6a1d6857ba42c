/*
 * Starts the demo and waits for the three results that follow a successful init: the device
 * activation, the customer-service info with its image, and the pay-method flags. It then checks
 * the values stored in SdkComm.
 */
package com.lanmera.hlsdk.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.standin.SdkServerStandIn;
import com.lanmera.testkit.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SDK init from the demo: success, then activation, customer-service info and pay methods. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

	@Test
	public void initSucceedsThenActivatesAndLoadsCustomerServiceAndPayMethods() {
		// The four pay-method flags end up, as the assertions below show, in Current_AliH5,
		// Current_WechatH5, Current_AliSaoma and Current_WechatSaoma as 1, 0, 0, 1.
		SdkServerStandIn server = TestApp.startServer().customerQq("20240601").payMethods(true, false, false, true).simDevice(true);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7f3a");
		CoreSteps.startDemo();
		assertEquals("初始化成功", TestApp.latestToast());
		// The activation, the image and the sim-device flag arrive on separate requests, so the
		// test waits for all three before reading any value.
		TestApp.waitFor("init requests", () -> server.activatedDevices().contains("device-7f3a") && SdkComm.Current_bm != null
				&& SdkComm.Current_Is_simdevice);
		assertEquals("20240601", SdkComm.Current_CustomerQq);
		assertTrue(SdkComm.Current_CustomerUrl.endsWith("/kf.png"));
		// Element 0 of Current_bm is the loaded customer-service image, which is expected to be
		// 160 pixels wide.
		assertEquals(160, SdkComm.Current_bm[0].getWidth());
		assertEquals(1, SdkComm.Current_AliH5);
		assertEquals(0, SdkComm.Current_WechatH5);
		assertEquals(0, SdkComm.Current_AliSaoma);
		assertEquals(1, SdkComm.Current_WechatSaoma);
		TestApp.stopServer();
	}
}
