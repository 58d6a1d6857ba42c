/*
 * Checks rewarded ads through the demo and through adShow. The demo's ad button, on its own
 * placement, ends in the reward log line. An unknown placement, or a play forced to fail, both
 * reach onFailed.
 */
package com.lanmera.hlsdk.jobs.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.hlsdk.listener.AdEventListener;
import com.lanmera.testkit.TestApp;
import com.zentevia.demo.SDKDemoMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The demo inits the ads with its placement YOUR_REWARD_AD_TOKEN; its ad button shows that placement. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	@Test
	public void theDemoAdButtonPlaysItsPlacementToTheReward() {
		TestApp.startServer();
		TestApp.launch(SDKDemoMainActivity.class);
		// Advancing the clock lets the ad init started at launch finish before the button is
		// pressed.
		TestApp.advance(3000);
		TestApp.click("ad_show_btn");
		// The demo's reward shows up only as a BiuLog message, so the captured log is searched for
		// it.
		assertTrue(ShadowLog.getLogsForTag("BiuLog").stream().anyMatch(l -> l.msg.equals("onReward: ad show Success")));
	}

	@Test
	public void aPlacementNeverGivenOrAFailedPlayGetsOnFailed() {
		TestApp.startServer();
		TestApp.launch(SDKDemoMainActivity.class);
		List<String> got = new ArrayList<String>();
		AdEventListener listener = new AdEventListener() {
			public void onFailed() { got.add("failed"); }
			public void onReward() { got.add("reward"); }
		};
		// A placement never passed to init must fail without playing.
		ZenteVia.getInstance().adShow("OTHER_AD_TOKEN", "shop", listener);
		ATRewardVideoAutoAd.failNextPlay = true;
		ZenteVia.getInstance().adShow("YOUR_REWARD_AD_TOKEN", "shop", listener);
		assertEquals(List.of("failed", "failed"), got);
	}
}
