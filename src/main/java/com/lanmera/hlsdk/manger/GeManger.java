/*
 * Sets up the Gravity Engine analytics SDK once per process and reports register and pay events
 * through it. GetInstance stores the Activity and token on the first call; setupAndStart then
 * builds the SDK instance on the UI thread and initializes it with the client id. trackPayEvent
 * reports a payment, then dry-runs that event, and its callback forwards purchase attribution to
 * GameReportHelper when the media is "bytedance".
 */
package com.lanmera.hlsdk.manger;

import android.app.Activity;

import cn.gravity.android.DryRunEventCallback;
import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;

import com.bytedance.applog.game.GameReportHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GeManger {

    private static GeManger mInstance = null;

    /**
     * Only the first call's Activity and token are kept; later calls return the existing instance
     * and ignore their arguments.
     */
    public static GeManger GetInstance(Activity ac,String GE_TOKEN) {
        if (mInstance == null) {
            mInstance = new GeManger();
            mInstance.mContext = ac;
            mInstance.ge_token=GE_TOKEN;
        }
        return mInstance;
    }

    /**
     * Returns null until GetInstance has created the instance.
     */
    public static GeManger geManger() {
        if (mInstance != null) {
            return mInstance;
        }
        return null;
    }

    public String ge_token = null;
    public Activity mContext = null;

    public GravityEngineSDK gravityEngineSDKInstance = null;


    /**
     * Does nothing before GetInstance or when the token is null; setup and initialize run together
     * on the UI thread, so gravityEngineSDKInstance stays null until that runnable executes.
     */
    public void setupAndStart(String cliendId) {
        if (mInstance != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ge_token != null) {
                        GEConfig config = GEConfig.getInstance(mContext, ge_token);
                        gravityEngineSDKInstance = GravityEngineSDK.setupAndStart(config);
                        geInitialize(cliendId);
                    }
                }
            });
        }
    }

    private void geInitialize(String cliendId){
        // The client id is passed for two arguments and the channel is fixed to "toutiao"; both
        // result callbacks are empty, so initialize failures go unreported.
        gravityEngineSDKInstance.initialize(ge_token, cliendId, cliendId, "toutiao", new InitializeCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, JSONObject jsonObject1) {

            }

            @Override
            public void onFailed(String s, JSONObject jsonObject) {

            }
        }, true);
    }

    /**
     * Skipped silently until setup has created the SDK instance.
     */
    public void trackRegisterEvent() {
        if (gravityEngineSDKInstance != null) {
            gravityEngineSDKInstance.trackRegisterEvent();
        }
    }

    public void trackPayEvent(int amount, String orderId, String iapProductId, String billingSign) {
        DryRunEventCallback callback = new DryRunEventCallback() {
            @Override
            public void onEmpty() {

            }

            @Override
            public void onFailed(String s) {

            }

            @Override
            public void onTrackPay(String media, int payAmount, String eventId, JSONObject jsonObject) {
                // Other media values are ignored; missing JSON fields fall back to the defaults
                // given here, such as num 1.
                if (media.equals("bytedance")) {
                    // 字节动作归因分析
                    GameReportHelper.onEventPurchase(jsonObject.optString(
                            "type", ""), jsonObject.optString("name", ""),
                            jsonObject.optString("id", ""), jsonObject.optInt("num", 1),
                            jsonObject.optString("channel", ""), jsonObject.optString("currency","¥"),
                            true, payAmount);
                }
            }

            @Override
            public void onTrackKeyActive(String s, String s1, JSONObject jsonObject) {

            }
        };
        // Amount is multiplied by 100 before reporting in CNY, e.g. 6 becomes 600; the returned
        // event id links the dry run below to this pay event.
        String eventId = gravityEngineSDKInstance.trackPayEvent(amount * 100, "CNY", orderId, iapProductId, billingSign);
        JSONObject itemInfo = new JSONObject();
        try{
            itemInfo.put("type", "gift");
            itemInfo.put("name", iapProductId);
            itemInfo.put("id", amount);
            itemInfo.put("num", 1);
            itemInfo.put("channel", "wechat");
            itemInfo.put("currency", "¥");
        }catch (JSONException e){
            throw new RuntimeException(e);
        }
        gravityEngineSDKInstance.dryRunEventWithCallback(eventId, itemInfo, callback);
    }
}
