/*
 * Routes app lifecycle, registration and payment events to one advertising or analytics SDK,
 * chosen by the platform that PlatformInfo reports. InitPlugin must run first: until it sets
 * mInfo, nearly every method returns at once. Each method switches on mInfo.mPlatform and calls
 * only that platform's SDK, skipping platforms without a case. ApplicationInit sets up the SDKs
 * that need the Application, and EventInit sets up those that need an Activity. EventRegister and
 * EventPay report conversions, and payment reports wait for ExtralTools.Ready_OrderPay to check
 * the order on the UI thread.
 */
package com.lanmera.hlsdk.manger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.PlatformInfo;
import com.lanmera.hlsdk.listener.CheckCalls;
import com.lanmera.hlsdk.util.DeviceUtil;
import com.lanmera.hlsdk.util.ExtralTools;
import com.lanmera.hlsdk.util.ResUtil;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.GDTAction;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import kotlinx.serialization.json.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginManger {

    private static PluginManger mInstance;

    /**
     * Created lazily on first call; the single mInfo it holds is shared by every caller.
     */
    public static PluginManger GetInstance() {
        if (null == mInstance) mInstance = new PluginManger();
        return mInstance;
    }

    private PlatformInfo mInfo;


    /**
     * Reads the platform and its parameters once; calling it again replaces them, and later calls
     * act on the new platform.
     */
    public void InitPlugin(Context context) {
        mInfo = new PlatformInfo(context);
    }

    /**
     * Returns the enum ordinal of the platform, so the number depends on the order of constants in
     * that enum; it is 0 before InitPlugin.
     */
    public int GetPlatformId() {
        if (null == mInfo) return 0;
        return mInfo.mPlatform.ordinal();
    }

    /**
     * Parameters come from mInfo.mParams. For BaiDu and UC a missing key throws
     * NullPointerException from toString, and a non-numeric BaiDu actionsetid throws
     * NumberFormatException from Long.parseLong. Toutiao and KuaiShou have no case here; EventInit
     * initialises them.
     */
    public void ApplicationInit(Application app) {
        if (null == mInfo) return;
        Log.i("PluginManger", mInfo.mPlatform.toString());
        switch (mInfo.mPlatform) {
            case BaiDu:
                //百度
                BaiduAction.enableClip(false);
                BaiduAction.setPrintLog(true);
                BaiduAction.init(app,
                        Long.parseLong(mInfo.mParams.get("actionsetid").toString()),
                        mInfo.mParams.get("secretkey").toString()
                );
                BaiduAction.enableClip(false);
                BaiduAction.setActivateInterval(app, 7);//单位天数
                break;
            // Unlike the BaiDu case, these values are cast rather than converted, so a missing key
            // passes null and a non-String value throws ClassCastException.
            case GDT:
                //广点通
                GDTAction.init(app,
                        (String) mInfo.mParams.get("actionsetid"),
                        (String) mInfo.mParams.get("secretkey"));
                break;
            case UC:
                //UC
                final String s_appid=mInfo.mParams.get("appid").toString();
                final String appNmae=mInfo.mParams.get("appname").toString();
                // The app id and name come from params, while the in-app channel is a fixed
                // literal and not SdkComm.ChannelId.
                GismSDK.init(GismConfig.newBuilder(app)
                        // 分配的appId
                        .appID(s_appid)
                        // 标识该app名称的字符串
                        .appName(appNmae)
                        // 应用内渠道标记
                        .appChannel("1288")
                        .build());
                break;

        }
    }


    /**
     * Needs an Activity and a prior InitPlugin; GDT has no case here because ApplicationInit
     * already initialised it.
     */
    public void EventInit(Activity ay) {
        if (null == mInfo) return;
        switch (mInfo.mPlatform) {
            // The app id comes from params, and the channel is SdkComm.ChannelId turned into a
            // string by concatenation; IMEI collection is off, while auto tracking and logging are
            // on.
            case Toutiao:
                //头条
                InitConfig config = new InitConfig(
                        (String) mInfo.mParams.get("appid"),
                        (SdkComm.ChannelId)+"");
                config.setUriConfig(0);
                config.setImeiEnable(false);
                config.setAutoTrackEnabled(true);
                config.setLogEnable(true);
                AppLog.setEncryptAndCompress(true);
                config.setEnablePlay(true);

                // BDConvert is bound to the AppLog instance before AppLog.init runs. The user
                // unique id and the GeManger start both use the same DeviceUtil.GetFacNo value, so
                // both SDKs get one id.
                BDConvert.getInstance().init(ay, AppLog.getInstance());
                AppLog.init(ay,config);
                AppLog.setUserUniqueID(DeviceUtil.GetFacNo(ay));
                GeManger.GetInstance(ay, (String) mInfo.mParams.get("yinlitoken")).setupAndStart(DeviceUtil.GetFacNo(ay));  //初始化引力SDK
                break;
            case BaiDu:
                //百度 上报读取手机状态权限的授权结果
                String[] permissions = new String[]{"android.permission.READ_PHONE_STATE"};
                // Reports the READ_PHONE_STATE state to Baidu under request code 1024 without
                // asking the user. Below API 23 permissions are granted at install, so granted is
                // reported; otherwise the current checkSelfPermission result is sent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ay.checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_DENIED) {
                        BaiduAction.onRequestPermissionsResult(1024, permissions, new int[]{PackageManager.PERMISSION_DENIED});
                    } else {
                        BaiduAction.onRequestPermissionsResult(1024, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
                    }
                } else {
                    BaiduAction.onRequestPermissionsResult(1024, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
                }
                BaiduAction.setPrivacyStatus(1);
                break;
            case UC:
               // UC
                GismSDK.onLaunchApp();
                break;
            case KuaiShou:
                // The OAID proxy reads SdkComm.Current_Oaid each time the SDK calls getOAID, so a
                // value set after EventInit is still picked up.
                TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(ay)
                        .setAppId((String) mInfo.mParams.get("appid"))
                        .setAppName((String) mInfo.mParams.get("appname"))
                        .setAppChannel((SdkComm.ChannelId) + "")
                        .setOAIDProxy(new OAIDProxy() {
                            @Override
                            public String getOAID() {
                                //补充数据:oaid
                                return SdkComm.Current_Oaid;
                            }
                        })
                        // 开启debug模式
                        .setEnableDebug(true)
                        .build();
                //初始化 TurboAgent
                TurboAgent.init(turboConfig);
                break;
        }
    }

    /**
     * Reports a successful registration to the active platform; Tap and platforms without a case
     * report nothing. Toutiao and UC both pass the type "normal".
     */
    public void EventRegister() {
        if (null == mInfo) return;
        switch (mInfo.mPlatform) {
            case BaiDu:
                //百度
                BaiduAction.logAction("REGISTER");
                break;
            case GDT:
                GDTAction.logAction("REGISTER");
                break;
            case Toutiao:
                GameReportHelper.onEventRegister("normal", true); //isSuccess=true 表⽰成功
                break;
            case UC:
                GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                        // 注册结果
                        .isRegisterSuccess(true)
                        // 注册方式
                        .registerType("normal")
                        .build());
                break;
            case KuaiShou:
                TurboAgent.onRegister();
                break;
        }
    }

    /**
     * Each case schedules the same order check on the UI thread and reports only when
     * Ready_OrderPay calls back with success and check both true, so an order that fails or is not
     * confirmed sends nothing. gameId is fixed at 6 and goes to every check with 20. GDT and Tap
     * send amount*100, while BaiDu, Toutiao, UC and KuaiShou send amount unchanged.
     */
    public void EventPay(final Activity ay,final String orderId, final int amount) {
        if (null == mInfo) return;
        Log.i("PluginManger","EventPay"+mInfo.mPlatform.toString() );
        int gameId=6;

        switch (mInfo.mPlatform) {
            case BaiDu:
                ay.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ExtralTools.Ready_OrderPay(ay,orderId,gameId,20, new CheckCalls() {
                            @Override
                            public void onPaySuccess(boolean success, boolean check) {
                                // Prepares a Looper on the callback's thread for the SDK calls
                                // inside. quitSafely before loop makes loop handle only messages
                                // already due and then return, so the callback does not block.
                                Looper.prepare();
                                if(success&&check){
                                    JSONObject postArgs = new JSONObject();//回传给百度的数据，格式是json

                                    try {
                                        // Baidu receives the amount unscaled under purchase_money;
                                        // a JSON error is printed and the action is still logged.
                                        postArgs.put("purchase_money", amount);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    BaiduAction.logAction("PURCHASE", postArgs);
                                }
                                Looper.myLooper().quitSafely();
                                Looper.loop();
                            }
                        });
                    }
                });
                break;
            case GDT:
                ay.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ExtralTools.Ready_OrderPay(ay,orderId,gameId,20, new CheckCalls() {

                            @Override
                            public void onPaySuccess(boolean success, boolean check) {
                                Looper.prepare();
                                if(success&&check){
                                    JSONObject purchaseParams = new JSONObject();
                                    try {
                                        purchaseParams.put("currency", "CNY");//人民币：CNY
                                        purchaseParams.put("number", 1);
                                        purchaseParams.put("id", orderId);//订单号
                                        // Example: amount 6 gives value 600. number 1 and currency
                                        // CNY are fixed, and id is the orderId being paid.
                                        purchaseParams.put("value", amount*100);//订单价值(此处填入分)
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    //进行付费行为数据上报
                                    GDTAction.logAction("PURCHASE", purchaseParams);
                                }
                                Looper.myLooper().quitSafely();
                                Looper.loop();
                            }
                        });
                    }
                });
                break;
            case Toutiao:
                ay.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ExtralTools.Ready_OrderPay(ay,orderId,gameId,20, new CheckCalls() {

                            @Override
                            public void onPaySuccess(boolean success, boolean check) {
                                Looper.prepare();
                                if(success&&check){
                                    // The currency name and payment channel are fixed strings,
                                    // whatever way the order was actually paid.
                                    GeManger.geManger().trackPayEvent(amount, orderId, "元宝", "wechat");
                                }
                                Looper.myLooper().quitSafely();
                                Looper.loop();
                            }
                        });
                    }
                });
                break;
            case UC:
                ay.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ExtralTools.Ready_OrderPay(ay,orderId,gameId,20, new CheckCalls() {

                            @Override
                            public void onPaySuccess(boolean success, boolean check) {
                                Looper.prepare();
                                if(success&&check){
                                    // isPaySuccess is passed a literal true because this branch
                                    // only runs when both flags are true; payAmount is unscaled.
                                    GismSDK.onEvent(GismEventBuilder.onPayEvent()
                                    // 此次支付行为是否成功
                                    .isPaySuccess(true)
                                    // 本次付费的金额
                                    .payAmount(amount)
                                    .build());
                                }
                                Looper.myLooper().quitSafely();
                                Looper.loop();
                            }
                        });
                    }
                });
                break;
            case KuaiShou:
                ay.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ExtralTools.Ready_OrderPay(ay,orderId,gameId,20, new CheckCalls() {
                            @Override
                            public void onPaySuccess(boolean success, boolean check) {
                                Looper.prepare();
                                if(success&&check){
                                    // KuaiShou receives the amount unscaled, with no order id.
                                    TurboAgent.onPay(
                                            amount
                                    );
                                }
                                Looper.myLooper().quitSafely();
                                Looper.loop();
                            }
                        });
                    }
                });
                break;
            case Tap:
                ay.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ExtralTools.Ready_OrderPay(ay,orderId,gameId,20, new CheckCalls() {

                            @Override
                            public void onPaySuccess(boolean success, boolean check) {
                                Looper.prepare();
                                if(success&&check){
                                    // The Tap submission is skipped while the clientId string
                                    // resource still equals its own key name "clientId". Otherwise
                                    // amount*100 is sent, so amount 6 submits 600, and the failure
                                    // and cancel callbacks do nothing.
                                    if (!ResUtil.GetString(ay,"clientId").equals("clientId")) {
                                        TapTapCompliance.submitPayment(amount*100, new TapTapCallback<JsonElement>() {
                                            @Override
                                            public void onSuccess(JsonElement result) {
                                                Log.i("PluginManger", "上报充值成功"+amount);
                                            }

                                            @Override
                                            public void onFail(TapTapException exception) {

                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                    }
                                }
                                Looper.myLooper().quitSafely();
                                Looper.loop();
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * GDT logs START_APP on every resume, not only on the first launch.
     */
    public void EventResume(Activity ay) {
        if (null == mInfo) return;
        switch (mInfo.mPlatform) {
            case GDT:
                //广点通
                GDTAction.logAction("START_APP");
                break;
        }
    }

    /**
     * No platform acts on pause; the BaiDu case is empty.
     */
    public void EventPause(Activity ay) {
        if (null == mInfo) return;
        switch (mInfo.mPlatform) {
            case BaiDu:
                break;
        }
    }

    /**
     * Runs for every platform without checking mInfo, so GismSDK.onExitApp is called even when UC
     * is not the active platform.
     */
    public void EventDestroy(Activity ay) {
        GismSDK.onExitApp();
    }

    /**
     * This hook and the lifecycle hooks below are empty, so forwarding these events has no effect.
     */
    public void EventStart(Activity ay) {

    }

    public void EventStop(Activity ay) {

    }

    public void EventSaveInstanceState(Bundle outState) {

    }

    public void EventCreate(Activity ay) {

    }

    public void EventNewIntent(Intent intent) {

    }

    public void EventActivityResult(Activity ay,int requestCode, int resultCode, Intent data) {

    }

    public void EventRestart(Activity ay) {

    }
}
