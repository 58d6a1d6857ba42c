/*
 * Serves as the game's single entry point into the SDK, held as a singleton that routes start-up,
 * permissions, init, login, logout, role reports, payment, exit and ads to the plugin manager, the
 * request layer and the dialog classes, and passes activity lifecycle events to the plugin
 * manager. init keeps the game listener and activity, checks the app parameters, sets mContinue,
 * and then starts the activation, TapTap, customer-service and pay-list requests along with
 * emulator, anti-addiction and ban monitoring. login, logout, submitGameRoleInfo, pay and exit
 * refuse to run, showing a toast, until mContinue is set. Request results go into static SdkComm
 * fields that the UI controls read later. As an EventCall it receives login, register and payment
 * outcomes from the login and pay UI and relays them to the game listener, the plugin manager or
 * TapTap compliance.
 */
package com.lanmera.hlsdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import com.lanmera.bkey.RequestAction;
import com.lanmera.hlsdk.biufloat.BiuFloatManger;
import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.entity.InitParams;
import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.entity.PayParams;
import com.lanmera.hlsdk.inf.BanCall;
import com.lanmera.hlsdk.inf.EventCall;
import com.lanmera.hlsdk.inf.ExitCutDownCall;
import com.lanmera.hlsdk.inf.IFusionActivitySDK;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.inf.LimitCall;
import com.lanmera.hlsdk.inf.RealCall;
import com.lanmera.hlsdk.listener.AdEventListener;
import com.lanmera.hlsdk.listener.SDKListener;
import com.lanmera.hlsdk.manger.ATsdkManger;
import com.lanmera.hlsdk.manger.BanManger;
import com.lanmera.hlsdk.manger.LimitManger;
import com.lanmera.hlsdk.manger.NoticeManger;
import com.lanmera.hlsdk.manger.PluginManger;
import com.lanmera.hlsdk.permission.MdPermissionControl;
import com.lanmera.hlsdk.permission.MdPermissionRequestResult;
import com.lanmera.hlsdk.ui.BanControl;
import com.lanmera.hlsdk.ui.ExitCutdownControl;
import com.lanmera.hlsdk.ui.ExitDialog;
import com.lanmera.hlsdk.ui.IndependentRealDialog;
import com.lanmera.hlsdk.ui.LoginUiControl;
import com.lanmera.hlsdk.ui.PayUiControl;
import com.lanmera.hlsdk.util.CheckSimulator;
import com.lanmera.hlsdk.util.OaidUtil;
import com.lanmera.hlsdk.util.ParamStorageUtil;
import com.lanmera.hlsdk.util.PixValue;
import com.lanmera.hlsdk.util.ResUtil;
import com.lanmera.hlsdk.util.Utils;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.YSFOptions;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.bean.CheckPaymentResult;
import com.taptap.sdk.compliance.option.TapTapComplianceOptions;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ZenteVia implements IFusionActivitySDK, EventCall {
    /**
     * Last activity passed to init or login. Toasts, dialogs, the float view and plugin events use
     * it as their context, including callbacks that fire much later, so each login call moves them
     * to the newer activity.
     */
    private Activity mAc;
    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance is the only
     * way to reach it.
     */
    private static ZenteVia mInstance = new ZenteVia();
    /**
     * Set to true only after SdkComm accepts app_id and app_key in PrivateInit, and nothing in
     * this class sets it back to false. login, logout, submitGameRoleInfo, pay and exit check it
     * before doing anything.
     */
    private boolean mContinue = false;
    /**
     * Built on the first login and then reused. Whether it already existed also decides whether
     * ShowWindow is told the login is an account switch.
     */
    private LoginUiControl mLoginControl = null;
    /**
     * Replaced on every pay call, so each payment window gets its own PayParams and role info.
     */
    private PayUiControl mPayUiControl = null;
    /**
     * May be null; every place that calls the game checks for null first.
     */
    private SDKListener mGameLister = null;
    /**
     * Records that a type 1 role report was dropped because its name or id was empty or its id was
     * "0". The next report of another type then first sends a type 1 copy of itself.
     */
    private boolean mRoleCreateAgain = false;


    //Android 6.0动态申请权限
    private String[] permissionList = {Manifest.permission.READ_PHONE_STATE};

    public static ZenteVia getInstance() {
        if (mInstance == null) {
            mInstance = new ZenteVia();
        }
        return mInstance;
    }

    private ZenteVia() {
    }

    //app应用初始化
    public void ApplicationInit(Application mApp) {
        // Call this from the Application before init. It loads the msaoaidsec native library
        // through OaidUtil, initialises the plugin manager with the base context before handing it
        // the Application itself, and then records activity names in SdkComm.
        OaidUtil.loadLibrary("msaoaidsec");
        PluginManger.GetInstance().InitPlugin(mApp.getBaseContext());  //初始化sdk
        PluginManger.GetInstance().ApplicationInit(mApp);  //初始化插件
        SdkComm.initActivityName(mApp);
    }

    //动态申请权限
    public void requestPermissions(Activity activity, String[] permissions, final MdPermissionRequestResult requestResult) {
        // The runtime check applies only when the app targets API 23+ and the device also runs API
        // 23+. On older targets or devices the method returns without calling requestResult at
        // all.
        if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查是否获取该权限
            if (activity.checkSelfPermission(permissionList[0]) == PackageManager.PERMISSION_GRANTED
                    && (permissions == null || Arrays.stream(permissions).allMatch(p -> MdPermissionControl.isPermissionGranted(activity, p)))) {
                Log.i("requestPermissions","已获取READ_PHONE_STATE权限");
                if (requestResult != null) requestResult.PermissinContinue();
                return;
            }

            // The adapter shows a toast with the missing permission's name and passes results to
            // the caller's requestResult, replacing the permission names with fixed messages on
            // denial and grant.
            MdPermissionControl.RequestPermissionAsync(activity, new MdPermissionRequestResult() {
                @Override
                public void PermissionDenied(String permissionName) {
                    Toast.makeText(activity, "缺少权限:" + permissionName, Toast.LENGTH_SHORT).show();
                    if (requestResult != null) {
                        requestResult.PermissionDenied("权限被拒绝");
                    }
                }

                @Override
                public void PermissionGranted(String permissionName) {
                    if (requestResult != null) {
                        requestResult.PermissionGranted("已获取权限");
                    }
                }

                @Override
                public void PermissinContinue() {
                    if (requestResult != null) {
                        requestResult.PermissinContinue();
                    }
                }
            }, permissions);
        }
    }

    public void init(final Activity activity, final InitParams params, SDKListener listener) {
        // The listener is stored before PrivateInit so that a failed parameter check can still
        // reach the game through onInitFailed.
        mGameLister = listener;
        mAc = activity;
        PrivateInit(activity, params);
    }

    private void PrivateInit(final Activity activity, final InitParams params) {
        BiuLog.d("zentevia init " + params.app_id);
        // Installed first so the insets listener is already in place when the window next
        // dispatches insets.
        GetBarHeight(activity);
        // On rejection the game gets onInitFailed(1, -1, msg) and a toast, mContinue stays false,
        // and no requests, monitors or plugin init are started.
        if (!SdkComm.InitBaseParamss(activity, params.app_id, params.app_key)) {
            String msg = ResUtil.GetString(activity,"biu_no_init_params_msg");
            if (mGameLister != null) {
                mGameLister.onInitFailed(1, -1, msg);
            }
            Toast.makeText(mAc, msg, Toast.LENGTH_LONG).show();
            return;
        }
        // For apps targeting API 23+ the plugin init runs here. For lower targets ToInit runs it
        // instead, so each init call runs EventInit exactly once.
        if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            PluginManger.GetInstance().EventInit(mAc);  //初始化插件
        }
        // Success is reported before activation, the customer-service request and the pay-list
        // request have even started, so onInitSuccess says nothing about their results.
        mContinue = true;
        if (mGameLister != null) {
            mGameLister.onInitSuccess();
        }

        //Oaid
        if (!SdkComm.Current_Oaid.equals("")) {
            Utils.SetPreferences(activity, " biuoaid", SdkComm.Current_Oaid);
        } else {
            SdkComm.Current_Oaid = Utils.GetPreferences(activity, " biuoaid");
        }

        //SDK Request Init
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && SdkComm.Current_Oaid.equals("")) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ToInit(mAc);
                    InitExtral(mAc);
                }
            }, 500);
        } else {
            ToInit(mAc);
            InitExtral(mAc);
        }

        // These three start immediately, so in the delayed case they run before the activation and
        // other requests.
        checkEmulator();
        InitLimit();
        InitBan();
    }


    private void ToInit(final Activity ac) {
        // Plugin init for targets below API 23, which PrivateInit skips, so that exactly one of
        // the two paths runs it.
        if (ac.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            PluginManger.GetInstance().EventInit(mAc);  //初始化插件
        }

        //激活接口
        RequestAction.Request_Active(ac, new IRequesCall() {
            @Override
            public void OnApiSuccessCallback(int code, String msg, Map datas) {

            }

            @Override
            public void OnApiFailueCallback(int code, String msg, Map datas) {

            }

            @Override
            public void OnNetWorkErrCallback() {
                // Network errors send the activation again (ReqTool has already paused between
                // its attempts); the plugin and TapTap init are not repeated.
                RequestAction.Request_Active(ac, this);
            }

            @Override
            public void OnUnKnowError(String msg) {

            }
        });

        // TapTap init does not wait for the activation response; it runs straight after the
        // request is issued.
        tapInit(ac);
    }

    private void tapInit(Activity ac) {
        String clientId = ResUtil.GetString(ac,"clientId");
        // A clientId resource that reads as the literal "clientId" means TapTap is not set up, so
        // init is skipped. pay makes the same check to skip the payment-limit query.
        if (clientId.equals("clientId")) {
            return;
        }
        String clientToken = ResUtil.GetString(ac,"clientToken");

        TapTapSdkOptions tapTapSdkOptions = new TapTapSdkOptions(clientId, clientToken, 0);
        tapTapSdkOptions.setEnableLog(false);
        // 初始化时开启防沉迷
        TapTapSdk.init(ac, tapTapSdkOptions, new TapTapComplianceOptions(true, true));
    }

    private void InitExtral(final Activity ac) {
        //请求客服信息
        RequestAction.Request_GetCustomer(ac, new IRequesCall() {
            @Override
            public void OnApiSuccessCallback(int code, String msg, Map datas) {
                //保存客服信息
                SdkComm.Current_CustomerQq = (String) datas.get("kf_qq");
                SdkComm.Current_CustomerUrl = (String) datas.get("kf_url");
                // The image download runs on its own thread because Android forbids network I/O on
                // the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An empty URL skips the download and leaves any earlier Current_bm in
                            // place.
                            if (SdkComm.Current_CustomerUrl.equals("")) {
                                return;
                            }
                            URL url = new URL(SdkComm.Current_CustomerUrl);
                            // 打开连接
                            HttpURLConnection con = (HttpURLConnection) url.openConnection();
                            //设置超时和请求的方式
                            con.setConnectTimeout(5 * 1000);
                            con.setRequestMethod("GET");
                            //获取响应碼
                            int responseCode = con.getResponseCode();
                            // Only an HTTP 200 replaces Current_bm. A fresh one-element array is
                            // published before its slot is filled, and decodeStream gives null for
                            // data it cannot decode, so readers may see a null element.
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                //通过输入流获取图片数据
                                InputStream inputStream = con.getInputStream();
                                //将输入流中的数据解码成图片
                                SdkComm.Current_bm = new Bitmap[1];
                                SdkComm.Current_bm[0] = BitmapFactory.decodeStream(inputStream);
                                inputStream.close();
                            }
                            con.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void OnApiFailueCallback(int code, String msg, Map datas) {
            }

            @Override
            public void OnNetWorkErrCallback() {
                // A network error sends the customer-info request again with this same callback.
                RequestAction.Request_GetCustomer(ac, this);
            }

            @Override
            public void OnUnKnowError(String msg) {

            }
        });

        //根据不同的设备，初始化支付方式
        RequestAction.Request_PayList(ac, new IRequesCall() {
            @Override
            public void OnApiSuccessCallback(int code, String msg, Map datas) {
                // Casting an Object to int means cast to Integer and then unbox, so each of these
                // keys must be present and hold an Integer or the callback throws.
                SdkComm.Current_AliH5 = (int) datas.get("show_alih5");  //支付宝h5
                SdkComm.Current_WechatH5 = (int) datas.get("show_wxh5");  //微信h5
                SdkComm.Current_AliSaoma = (int) datas.get("show_alinative");  //支付宝扫码
                SdkComm.Current_WechatSaoma = (int) datas.get("show_wxnative");  //微信扫码

                // Only the value 1 marks a simulated device; any other number clears the flag.
                if ((int) datas.get("is_simdevice") == 1) {
                    SdkComm.Current_Is_simdevice = true;
                } else {
                    SdkComm.Current_Is_simdevice = false;
                }
            }

            @Override
            public void OnApiFailueCallback(int code, String msg, Map datas) {
                // A failure is only logged; network and unknown errors do nothing. In both cases
                // the pay-method flags in SdkComm keep their earlier values.
                BiuLog.e("request paylist onApiFailueCallback, code=" + code + " msg=" + msg);
            }

            @Override
            public void OnNetWorkErrCallback() {
            }

            @Override
            public void OnUnKnowError(String msg) {
            }
        });
    }

    //登录
    public void login(final Activity activity) {
        // mAc is updated before the init check, so a refused login still changes the stored
        // activity.
        mAc = activity;
        if (mContinue == false) {
            Toast.makeText(activity, ResUtil.GetString(activity,"biu_tip_no_init"), Toast.LENGTH_LONG).show();
            return;
        }
        // Online-time reporting stops at every login attempt. In this class it restarts only after
        // a real-name success in InitLimit.
        LimitManger.GetInstance().StopReport();//停止上报在线时长
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //验证手机是否过期
                long nowTime = System.currentTimeMillis();
                long expireTime = ParamStorageUtil.GetInstance().getLongStoreParam(mAc, "TriggerTime");
                if (expireTime != 0 && nowTime >= expireTime) {
                    ParamStorageUtil.GetInstance().removeStoreParam(mAc, "phone");
                    ParamStorageUtil.GetInstance().removeStoreParam(mAc, "altoken");
                }

                //验证手机是否已经登录过
                String phone = ParamStorageUtil.GetInstance().getStringStoreParam(mAc, "phone");
                String altoken = ParamStorageUtil.GetInstance().getStringStoreParam(mAc, "altoken");
                BiuLog.i("ZenteVia phone: " + phone);
                // When both a phone number and a token are saved, the quick phone login window
                // opens instead of the full login.
                if (!phone.equals("") && !altoken.equals("")) { //二次登录
                    if (mLoginControl == null) {
                        int style = ResUtil.GetStyleId(activity,"BiuDialog");
                        mLoginControl = new LoginUiControl(activity, style, ZenteVia.this);
                    }
                    //清空caid
                    ClearCaUserInfo();
                    mLoginControl.showPhoneLoginWindow(phone, altoken);
                } else {
                    // isChangeAccout is false only when the control was created in this call, that
                    // is, on the first login since the singleton was built; every later login is
                    // shown as an account switch.
                    boolean isChangeAccout = true;
                    if (mLoginControl == null) {
                        int style = ResUtil.GetStyleId(activity,"BiuDialog");
                        mLoginControl = new LoginUiControl(activity, style, ZenteVia.this);
                        isChangeAccout = false;
				BiuLog.i("mLoginControl-reOpen-false");
                    }
                    //清空caid
                    ClearCaUserInfo();
                    mLoginControl.ShowWindow(isChangeAccout);  //显示用户登录界面
                }
            }
        });
        // This runs right after posting the UI runnable, so the notice socket may close before the
        // login window appears.
        if (SdkComm.Open_Notice_Socket) {
            NoticeManger.GetInstance().stopConnect(); //关闭webSocket
        }
    }

    //登出  清空相关的属性值
    public void logout(final Activity activity) {
        // Logout makes no server call. It clears the cached user fields and float view, then
        // reports success to the game.
        if (mContinue == false) {
            Toast.makeText(activity, ResUtil.GetString(activity,"biu_tip_no_init"), Toast.LENGTH_LONG).show();
            return;
        }
        //清空caid
        ClearCaUserInfo();

        if (mGameLister != null) {
            mGameLister.onLogoutSuccess();
        }
    }

    //提交角色信息
    public void submitGameRoleInfo(final Activity activity, GameRoleInfo info) {
        if (mContinue == false) {
            Toast.makeText(activity, ResUtil.GetString(activity,"biu_tip_no_init"), Toast.LENGTH_LONG).show();
            return;
        }

        // Example: a type 1 report with id "0" only sets the flag and sends nothing. A following
        // type 2 report with id "123" then sends a type 1 copy and then the type 2 report, which
        // is two requests. A valid type 1 report does not clear the flag.
        if (info.mDataType == 1 && (info.mRoleName == null || info.mRoleName.equals("") || info.mRoleId == null || info.mRoleId.equals("") || info.mRoleId.equals("0"))) {
            mRoleCreateAgain = true;
            return;
        }

        if (mRoleCreateAgain && info.mDataType != 1) {
            mRoleCreateAgain = false;
            // Copied so that the caller's info keeps its own data type.
            GameRoleInfo createInfo = new GameRoleInfo(info);
            createInfo.mDataType = 1;
            RequestRole(activity, createInfo);
        }

        RequestRole(activity, info);
    }

    private void RequestRole(final Activity activity, GameRoleInfo info) {
        //上传角色信息
        RequestAction.Request_UpLoadRoleMessage(activity, info, new IRequesCall() {
            @Override
            public void OnApiSuccessCallback(int code, String msg, Map datas) {

            }

            @Override
            public void OnApiFailueCallback(int code, String msg, Map datas) {

            }

            @Override
            public void OnNetWorkErrCallback() {

            }

            @Override
            public void OnUnKnowError(String msg) {

            }
        });
    }

    //支付
    public void pay(final Activity activity, final PayParams payParams, final GameRoleInfo gameRoleInfo) {
        if (mContinue == false) {
            Toast.makeText(activity, ResUtil.GetString(activity,"biu_tip_no_init"), Toast.LENGTH_LONG).show();
            return;
        }

        // Without a TapTap clientId the payment window opens directly, with no payment-limit
        // check.
        if (ResUtil.GetString(activity,"clientId").equals("clientId")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int style = ResUtil.GetStyleId(activity,"BiuDialog");
                    mPayUiControl = new PayUiControl(activity, style, payParams, gameRoleInfo, ZenteVia.this);
                    mPayUiControl.ShowWindow(false, payParams, gameRoleInfo);  //显示支付方式选择界面
                }
            });
            return;
        }

        // The amount goes to compliance in cents: for example, mPayMoney 6.48 times 100, rounded,
        // gives 648.
        TapTapCompliance.checkPaymentLimit(activity, Math.round(payParams.mPayMoney * 100), new TapTapCallback<CheckPaymentResult>() {
            @Override
            public void onSuccess(CheckPaymentResult result) {
                // When the status is false, or the check fails or is cancelled, no payment window
                // opens and nothing here notifies the game.
                if (result.getStatus()) {
                    // 未受支付限制，可进行下一步
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int style = ResUtil.GetStyleId(activity,"BiuDialog");
                            mPayUiControl = new PayUiControl(activity, style, payParams, gameRoleInfo, ZenteVia.this);
                            mPayUiControl.ShowWindow(false, payParams, gameRoleInfo);  //显示支付方式选择界面
                        }
                    });
                }
            }

            @Override
            public void onFail(TapTapException exception) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    //Exit dialog
    public void exit(final Activity activity) {
        if (mContinue == false) {
            // The refusal toast uses the stored activity when there is one, otherwise the one
            // passed in.
            Toast.makeText(mAc == null ? activity : mAc, ResUtil.GetString(mAc == null ? activity : mAc,"biu_tip_no_init"), Toast.LENGTH_LONG).show();
            return;
        }
        // The game listener is handed to the exit dialog; this method reports nothing to the game
        // itself.
        ExitDialog.getInstance().ShowDialog(activity, mGameLister);
        BiuLog.i("biu exit");
    }

    //广告初始化
    public void adSdkInit(Activity activity, String token, String channel, String[] tp_ids) {
        try {
            // Exceptions from the ad manager are printed and never reach the game.
            ATsdkManger.getInstance().init(activity, token, channel, tp_ids);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //广告展示
    public void adShow(String tp_id, String type, AdEventListener adEventListener) {
        try {
            // As with adSdkInit, an exception from the ad manager is printed and never reaches the
            // game.
            ATsdkManger.getInstance().show(tp_id, type, adEventListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The game has to call each of these lifecycle hooks from its activity's matching callback;
     * each one only forwards the event to the plugin manager.
     */
    @Override
    public void onCreate(Activity activity) {
        PluginManger.GetInstance().EventCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        PluginManger.GetInstance().EventStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        PluginManger.GetInstance().EventRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        PluginManger.GetInstance().EventResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        PluginManger.GetInstance().EventPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        PluginManger.GetInstance().EventStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        PluginManger.GetInstance().EventDestroy(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        PluginManger.GetInstance().EventSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PluginManger.GetInstance().EventActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        PluginManger.GetInstance().EventNewIntent(intent);
    }

    /**
     * LoginUiControl and PayUiControl get this object as their EventCall, so their outcomes arrive
     * through the methods below.
     */
    @Override
    public void OnLoginSuccess(LoginInfo loginInfo) {
        if (mGameLister != null) {
            mGameLister.onLoginSuccess(loginInfo);
        }
    }

    /**
     * Registration is reported to the plugin manager only, not to the game listener.
     */
    @Override
    public void OnReigsterSuccess(LoginInfo loginInfo) {
        PluginManger.GetInstance().EventRegister();
    }

    @Override
    public void OnPayClose(PayParams payInfo) {
        // A pay event is sent only when an SDK order id exists. The amount is truncated to int, so
        // 6.9 becomes 6.
        if (payInfo.mSdkOrderId != null && !payInfo.mSdkOrderId.equals("")) {
            PluginManger.GetInstance().EventPay(mAc, payInfo.mSdkOrderId, (int) payInfo.mPayMoney);
        }
    }

    @Override
    public void OnPaySuccess(PayParams params) {
        // Reports the paid amount in cents, using the same rounding as pay, with no callback.
        TapTapCompliance.submitPayment(Math.round(params.mPayMoney * 100), null);
    }

    //清空caid
    private void ClearCaUserInfo() {
        // Used by login and logout. It needs mAc set, because the float view manager is looked up
        // with it.
        SdkComm.ReClearUserInfo();
        BiuFloatManger.GetInstance(mAc).CloseSmallFloatView(); //关闭浮标
    }

    //防沉迷
    private void InitLimit() {
        LimitManger.GetInstance().InitLimit(mAc, new LimitCall() {
            @Override
            public void ActionCall(int code, String data) {
                // The code is read as an ordinal of LimitAction, and values outside the range are
                // ignored. Reordering that enum's constants changes which action each code
                // triggers.
                if (code >= 0 && code < LimitCall.LimitAction.values().length) {
                    switch (LimitCall.LimitAction.values()[code]) {
                        case RealOrOffline:
                            // Real-name dialog: success loads the user's base info and restarts
                            // online-time reporting with the current account id and interval,
                            // while cancel opens the exit countdown and then kills the process.
                            IndependentRealDialog dialog = new IndependentRealDialog(mAc, ResUtil.GetStyleId(mAc,"BiuDialog"), new RealCall() {
                                public void OnRealSuccess() {
                                    //设置用户基本信息
                                    SdkComm.ToGetBaseUserInfo(mAc, SdkComm.Current_AccoutId);
                                    //开始上报在线时长
                                    LimitManger.GetInstance().StartReport(SdkComm.Current_AccoutId, SdkComm.Current_ReportInterval);
                                }

                                @Override
                                public void OnRealCancle() {
                                    ExitCutdownControl.getInstance().ShowDialog(mAc, new ExitCutDownCall() {
                                        @Override
                                        public void Continue() {
                                            System.exit(0);
                                        }
                                    });
                                }
                            });
                            dialog.show();
                            //Toast提示
                            Toast.makeText(mAc, data, Toast.LENGTH_LONG).show();
                            // Reporting stops as soon as the dialog and toast are shown; only a
                            // later real-name success starts it again.
                            LimitManger.GetInstance().StopReport();
                            break;
                        case Offline:
                            // Offline: the countdown dialog ends the process through
                            // System.exit(0).
                            ExitCutdownControl.getInstance().ShowDialog(mAc, new ExitCutDownCall() {
                                @Override
                                public void Continue() {
                                    System.exit(0);
                                }
                            });
                            Toast.makeText(mAc, data, Toast.LENGTH_LONG).show();
                            LimitManger.GetInstance().StopReport();
                            break;
                        case Ban:
                            // Ban: this shows the same exit path as Offline, but through the ban
                            // dialog.
                            BanControl.getInstance().ShowDialog(mAc, new ExitCutDownCall() {
                                @Override
                                public void Continue() {
                                    System.exit(0);
                                }
                            });
                            Toast.makeText(mAc, data, Toast.LENGTH_LONG).show();
                            LimitManger.GetInstance().StopReport();
                            break;
                    }
                }
            }
        });
    }

    private void InitBan() {
        // When a ban is triggered, the ban dialog opens and its continue action ends the process.
        BanManger.GetInstance().InitBan(mAc, new BanCall() {
            @Override
            public void TriBan() {
                BanControl.getInstance().ShowDialog(mAc, new ExitCutDownCall() {
                    @Override
                    public void Continue() {
                        System.exit(0);
                    }
                });

            }
        });
    }

    //获取状态栏、刘海高度
    private void GetBarHeight(Activity ac) {
        /*
         * API_28+,可以通过displayCutout方式获取刘海的安全边距
         * */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28+ the bar values are filled in only when the window dispatches insets, not
            // when this runs. The listener replaces any listener already set on the decor view and
            // returns the insets unchanged.
            ac.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (insets == null) {
                        // Without insets, a cutout or cutout rectangles, the top falls back to the
                        // status bar height and the bottom to 0.
                        SdkComm.Current_TopBar = Utils.GetStatusBarHeight(ac);
                        SdkComm.Current_BottomBar = 0;
                        return insets;
                    }
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout == null) {
                        SdkComm.Current_TopBar = Utils.GetStatusBarHeight(ac);
                        SdkComm.Current_BottomBar = 0;
                    } else {
                        List<Rect> rects = cutout.getBoundingRects();
                        if (rects == null || rects.size() == 0) {
                            SdkComm.Current_TopBar = Utils.GetStatusBarHeight(ac);
                            SdkComm.Current_BottomBar = 0;
                        } else {
                            // With a cutout present, the safe-inset pixels are converted through
                            // PixValue.dip.
                            SdkComm.Current_TopBar = PixValue.dip.valueOf(cutout.getSafeInsetTop());
                            SdkComm.Current_BottomBar = PixValue.dip.valueOf(cutout.getSafeInsetBottom());
                        }
                    }
                    return insets;
                }
            });
        } else {
            // Below API 28 only the status bar height is used and the bottom stays 0.
            SdkComm.Current_TopBar = Utils.GetStatusBarHeight(ac);
            SdkComm.Current_BottomBar = 0;
        }
    }

    private void checkEmulator() {
        try {
            // If detection throws, IsEmulator keeps its previous value.
            SdkComm.IsEmulator = CheckSimulator.isSimulator(mAc);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private YSFOptions options() {
        // Only a new status-bar notification config is set; every other option keeps its default.
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        return options;
    }

    public int getPlatformId() {
        return PluginManger.GetInstance().GetPlatformId();
    }

    public String getIdCard() {
        // Returns the ID card value held in SdkComm, which this class never sets.
        return SdkComm.Current_IdCard;
    }

    public void reportOnline(Activity activity, GameRoleInfo info) {
        // This sends a message only when the notice socket is enabled, keyed by the role info's
        // data type; reportOffline sends exactly the same message.
        if (SdkComm.Open_Notice_Socket) {
            NoticeManger.GetInstance().sendMsg(info.mDataType, info);
        }
    }

    public void reportOffline(Activity activity, GameRoleInfo info) {
        if (SdkComm.Open_Notice_Socket) {
            NoticeManger.GetInstance().sendMsg(info.mDataType, info);
        }
    }
}
