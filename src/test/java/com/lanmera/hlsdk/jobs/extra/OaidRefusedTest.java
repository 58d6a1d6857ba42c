/*
 * Checks the launcher path when the OAID library refuses to start because no certificate is set
 * up. A stored flag says the player already agreed, and the OAID must stay empty. The launcher
 * must still start the demo's main activity and finish itself.
 */
package com.lanmera.hlsdk.jobs.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.lanmera.hlsdk.PrivacyActivity;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.util.OaidUtil;
import com.lanmera.testkit.TestApp;
import com.zentevia.demo.SDKDemoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidRefusedTest {

	/** A player who agreed before: the launcher asks for the OAID, is refused (no certificate), and starts the game. */
	@Test
	public void launchGoesOnWithoutAnOaid() {
		// isFirst 0 is written before launch so the privacy screen treats the player as having
		// agreed already.
		RuntimeEnvironment.getApplication().getSharedPreferences("SP", 0).edit().putInt("isFirst", 0).commit();
		PrivacyActivity launcher = TestApp.launch(PrivacyActivity.class);
		assertTrue(MdidSdkHelper.CALLS.contains("MdidSdkHelper.InitSdk -> 1008616 (cert not init or check not pass)"));
		assertFalse(OaidUtil.isCertInit);
		assertEquals("", SdkComm.Current_Oaid);
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(SDKDemoMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}
}
