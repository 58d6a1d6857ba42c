// Stand-in for the AnyThink reward video auto-load ads: init loads the placements it is given
// (once ATSDK.init has had an app id), and show plays a loaded placement on the calling thread:
// play start, reward, play end, closed. failNextPlay makes the next show fail instead.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ATRewardVideoAutoAd {

    /** Test/run hook: when true the next show fails with onRewardedVideoAdPlayFailed; reset by that show. */
    public static volatile boolean failNextPlay = false;

    private static final Set<String> sLoaded = new CopyOnWriteArraySet<>();
    private static int sShows = 0;

    public static void init(Context context, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        ATSDK.record("ATRewardVideoAutoAd.init " + Arrays.toString(placementIds));
        for (String placementId : placementIds) {
            if (!ATSDK.isInitialized()) {
                listener.onRewardVideoAutoLoadFail(placementId, new AdError("2001", "ATSDK.init has no app id"));
            } else if (placementId == null || placementId.isEmpty()) {
                listener.onRewardVideoAutoLoadFail(placementId, new AdError("2002", "empty placement id"));
            } else {
                sLoaded.add(placementId);
                listener.onRewardVideoAutoLoaded(placementId);
            }
        }
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
        ATSDK.record("ATRewardVideoAutoAd.entryAdScenario " + placementId + " scenario=" + scenarioId);
    }

    public static boolean isAdReady(String placementId) {
        return placementId != null && sLoaded.contains(placementId);
    }

    public static void show(Activity activity, String placementId, String scenarioId, ATRewardVideoAutoEventListener listener) {
        ATAdInfo info = new ATAdInfo(placementId, scenarioId, ++sShows);
        if (failNextPlay || !isAdReady(placementId)) {
            String reason = failNextPlay ? "play failed" : "placement not loaded";
            failNextPlay = false;
            ATSDK.record("ATRewardVideoAutoAd.show " + placementId + " failed: " + reason);
            listener.onRewardedVideoAdPlayFailed(new AdError("4001", reason), info);
            return;
        }
        ATSDK.record("ATRewardVideoAutoAd.show " + placementId + " scenario=" + scenarioId + " rewarded");
        listener.onRewardedVideoAdPlayStart(info);
        listener.onReward(info);
        listener.onRewardedVideoAdPlayEnd(info);
        listener.onRewardedVideoAdClosed(info);
    }
}
