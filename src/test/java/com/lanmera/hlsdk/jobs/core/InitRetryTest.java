/*
 * Starts the demo while the activation endpoint is unavailable, waits until the activation finally
 * reaches the server, and checks that TapTap init was recorded only once despite the retries.
 */
package com.lanmera.hlsdk.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.provider.Settings;

import com.lanmera.standin.SdkServerStandIn;
import com.lanmera.testkit.TapTapConfigured;
import com.lanmera.testkit.TestApp;
import com.taptap.sdk.core.TapTapSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** SDK init while the server is down: the activation is sent again once it is back, and TapTap is set up once. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TapTapConfigured.class)
public class InitRetryTest {

	@Test
	public void activationIsSentAgainAfterANetworkErrorWithoutASecondTapTapInit() throws InterruptedException {
		// The device id is set below so that an activation can be recorded once a request gets
		// through.
		SdkServerStandIn server = TestApp.startServer().unavailable("/sdk/device/activate", 3);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7f3a");
		CoreSteps.startDemo();
		long end = System.currentTimeMillis() + 45000; // ReqTool pauses 10 s after each of its three attempts
		// The wait runs on real time; idle runs pending main-thread work between short sleeps so
		// that callbacks from the retries are delivered.
		while (server.activatedDevices().isEmpty() && System.currentTimeMillis() < end) {
			TestApp.idle();
			Thread.sleep(100);
		}
		assertFalse(server.activatedDevices().isEmpty());
		// Counts only recorded calls that start with TapTapSdk.init; there must be exactly one.
		assertEquals(1, TapTapSdk.CALLS.stream().filter(c -> c.startsWith("TapTapSdk.init ")).count());
		TestApp.stopServer();
	}
}
