/*
 * Wraps the reward-video ad SDK behind one shared instance. init stores the Activity, starts the
 * SDK and begins auto-loading the given placements, and show later plays a loaded placement.
 * Playback outcomes reach the caller only through the AdEventListener passed to show, as onFailed
 * or onReward; start, end, close and click events are just logged. init must run before adInit or
 * show, since both read the stored Activity.
 */
package com.lanmera.hlsdk.manger;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.DeviceInfoCallback;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.lanmera.hlsdk.listener.AdEventListener;

public class ATsdkManger {

    private final String TAG = "ATsdkManger";

    private static ATsdkManger instance = null;

    /**
     * Synchronized so concurrent first calls still share one instance; later calls return the same
     * object.
     */
    public synchronized static ATsdkManger getInstance() {
        if (instance == null) {
            instance = new ATsdkManger();
            return instance;
        } else {
            return instance;
        }
    }

    private Activity activity;

    private AdEventListener adEventListener;

    public void init(Activity ac,String appid,String appKey,String[] adUnitids){
        activity = ac;
        ATSDK.setNetworkLogDebug(false);
        // Asks the SDK for test-mode device info and only logs the returned string.
        ATSDK.testModeDeviceInfo(activity, new DeviceInfoCallback() {
            @Override
            public void deviceInfo(String s) {
                Log.i(TAG, "deviceInfo: " + s);
            }
        });
        ATSDK.init(activity, appid, appKey);
        // Auto-loading starts right after SDK init with the same Activity, so placements can be
        // ready before show is called.
        adInit(adUnitids);
    }

    public void adInit(String[] adUnitids){
        ATRewardVideoAutoAd.init(activity, adUnitids, new ATRewardVideoAutoLoadListener() {
            @Override
            public void onRewardVideoAutoLoaded(String placementId) {
                Log.i(TAG, "onRewardVideoAutoLoaded: " + placementId);
            }

            @Override
            public void onRewardVideoAutoLoadFail(String placementId, AdError errorCode) {
                Log.e(TAG, "onRewardVideoAutoLoadFail: " + placementId + " AdError: " + errorCode.getFullErrorInfo());
            }
        });
    }

    /**
     * Records the scenario before the readiness check, then either shows the ad or reports
     * onFailed at once when nothing is loaded for the placement.
     */
    public void show(String placmentId,String scenrioId, AdEventListener ad){
        adEventListener = ad;
        ATRewardVideoAutoAd.entryAdScenario(placmentId, scenrioId);
        if (ATRewardVideoAutoAd.isAdReady(placmentId)){
            ATRewardVideoAutoAd.show(activity, placmentId, scenrioId, new ATRewardVideoAutoEventListener() {
                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    Log.i(TAG, "onRewardedVideoAdPlayStart: " + atAdInfo.toString());
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                    Log.i(TAG, "onRewardedVideoAdPlayEnd: " + atAdInfo.toString());
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    Log.e(TAG, "onRewardedVideoAdPlayFailed adError: " + adError.getFullErrorInfo() + " atAdInfo: " + atAdInfo.toString());
                    // A play failure is the only shown-ad event that reports failure back; closing
                    // without a reward sends the caller nothing.
                    ad.onFailed();
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    Log.i(TAG, "onRewardedVideoAdClosed: " + atAdInfo.toString());
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    Log.i(TAG, "onRewardedVideoAdPlayClicked: " + atAdInfo.toString());
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    Log.i(TAG, "onReward: " + atAdInfo.toString());
                    ad.onReward();
                }
            });
        }else{
            // No ad is ready for this placement, so the listener hears onFailed synchronously,
            // before show returns.
            ad.onFailed();
        }
    }
}
