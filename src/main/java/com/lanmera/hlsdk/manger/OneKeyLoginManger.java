/*
 * Runs a one-key phone-number login through PhoneNumberAuthHelper and turns the token it returns
 * into an SDK login. init must come first: it loads PlatformInfo, builds the token listener, binds
 * the helper with the SDK key and builds the agreement URLs. oneKeyLogin then re-binds the
 * listener, applies page options and UI config, and asks for a token while a loading dialog shows.
 * A token with code 600000 goes to getResultWithToken, whose server reply fills SdkComm's static
 * login state and picks the real-name view, the bind-phone view or a finished login through
 * LoginUiControl. A failed token switches the UI to phone login instead.
 */
package com.lanmera.hlsdk.manger;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.bkey.RequestAction;
import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.entity.PlatformInfo;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.ui.LoginUiControl;
import com.lanmera.hlsdk.ui.UiDeclare;
import com.lanmera.hlsdk.util.ParamStorageUtil;
import com.lanmera.hlsdk.util.ResUtil;
import com.lanmera.hlsdk.util.Utils;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.Map;

public class OneKeyLoginManger {
    private static OneKeyLoginManger mInstance;

    /**
     * Lazily creates one shared manager, synchronized so concurrent first calls get the same
     * instance; its fields then hold the activity and UI control from the last init call.
     */
    public static synchronized OneKeyLoginManger GetInstance() {
        if (mInstance == null) mInstance = new OneKeyLoginManger();
        return mInstance;
    }

    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    private Activity mActivity;
    private TextView toastView;
    private LoginUiControl mLoginUiControl;
    private ProgressDialog mProgressDialog;

    private PlatformInfo platformInfo;
    /**
     * init overwrites both URLs with https versions that carry SdkComm's platform, app and game
     * ids.
     */
    private String mUserAgreementUrl = "http://sdk.example/sdkprotocal/user_agreement"; //用户协议网址
    private String mPrivacyAgreementUrl = "http://sdk.example/sdkprotocal/secret"; //隐私协议网址

    /**
     * Must run before oneKeyLogin, which uses the mActivity and mTokenResultListener set here.
     * initAuthSecret has to precede setAuthSDKInfo because that line reads platformInfo; a missing
     * "ali_gm_key" entry is passed as the default instead of throwing.
     */
    public void init(Activity activity, LoginUiControl mLoginUiControl) {
        this.mActivity = activity;
        this.mLoginUiControl = mLoginUiControl;
        //鉴权key
        initAuthSecret(activity);
        // 监听器
        this.mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                BiuLog.i("get token success: " + ret);
                try {
                    // Parse errors are only printed. Only code 600000 hides the dialog and goes on
                    // to the server exchange; any other code ends here.
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    if ("600000".equals(tokenRet.getCode())) {
                        BiuLog.i("获取token成功：" + ret);
                        hideLoadingDialog();
                        getResultWithToken(tokenRet.getToken());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                BiuLog.e("get token failed: " + ret);
                // The failure path sends the user to phone login, then closes the auth page and
                // clears the helper's listener; oneKeyLogin passes the listener again, so a later
                // attempt still gets callbacks.
                hideLoadingDialog();
                try {
                    //使用一键登录失败唤起电话登录
                    mLoginUiControl.CallUiAction(UiDeclare.LoginUiAction.Change_PhoneLogin_View);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //拉取授权页面失败直接退出登录页面
                mPhoneNumberAuthHelper.quitLoginPage();
                // 释放监听器
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };

        // 获取授权页单例
        this.mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this.mActivity, mTokenResultListener);
        //设置日志可用
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        // 设置SDK密钥
        mPhoneNumberAuthHelper.setAuthSDKInfo(this.platformInfo.mParams.getOrDefault("ali_gm_key", "").toString());

        // Built from SdkComm's statics at init time, so PlatformId, Appid and GameId must be set
        // before init; later changes are not picked up until init runs again.
        mPrivacyAgreementUrl = "https://sdk.example/sdkprotocal/secret?platform_id=" + SdkComm.PlatformId + "&app_id=" + SdkComm.Appid + "&game_id=" + SdkComm.GameId;
        mUserAgreementUrl = "https://sdk.example/sdkprotocal/user_agreement?platform_id=" + SdkComm.PlatformId + "&app_id=" + SdkComm.Appid + "&game_id=" + SdkComm.GameId;
    }

    private void initAuthSecret(Activity activity){
        this.platformInfo = new PlatformInfo(activity);
    }


    /**
     * Exchanges the auth token with the server through RequestAction. Network, unknown and API
     * failures only show a toast and leave the auth page open. The success path always quits the
     * page and clears the listener, even when parsing the reply throws.
     */
    private void getResultWithToken(String token) {
        RequestAction.Request_QuickPhoneLogin(mActivity, token, new IRequesCall() {
            @Override
            public void OnNetWorkErrCallback() {
                ShowMsg(ResUtil.GetString(mActivity, "biu_net_error"));
            }

            @Override
            public void OnUnKnowError(String err) {
                ShowMsg(err);
            }

            @Override
            public void OnApiSuccessCallback(int code, String msg, Map<String, Object> data) {
                try {
                    //获取后台返回的账号ID
                    String gameAccountId = data.get("account_id").toString();
                    String phone = "";
                    int openLimit = data.get("open_limit") != null ? (int) data.get("open_limit") : 0; //1防沉迷开启
                    int realStatus = data.get("real_status") != null ? (int) data.get("real_status") : 0;
                    int effectGift = data.get("effect_gift") != null ? (int) data.get("effect_gift") : 0;
                    if (data.get("is_user_check") != null)
                        SdkComm.CurrentOpenBan = (int) data.get("is_user_check") == 1;//是否开启封号
                    if (data.get("open_online") != null)
                        SdkComm.Open_Notice_Socket = (int) data.get("open_online") == 1;//是否实时在线
                    // phone and altoken are stored only when all three keys are present, each for
                    // altoken_effective_time as passed to ParamStorageUtil; otherwise phone stays
                    // "" and last_login_mobile receives that.
                    if (data.get("altoken") != null && data.get("altoken_effective_time") != null && data.get("mobile") != null) {
                        String altoken = data.get("altoken").toString();
                        phone = data.get("mobile").toString();
                        Integer effective_time = (Integer) data.get("altoken_effective_time");
                        ParamStorageUtil.GetInstance().setStoreParam(mActivity, "phone", phone, effective_time);
                        ParamStorageUtil.GetInstance().setStoreParam(mActivity, "altoken", altoken, effective_time);
                    }
                    SdkComm.CurrentOpen_Gift = effectGift == 1;
                    SdkComm.CurrentOpen_Limit = openLimit == 1;
                    SdkComm.Current_RealStatus = realStatus;
                    SdkComm.Current_AccoutId = gameAccountId;
                    String loginToken = (String) data.get("login_token");
                    int bindStatus = data.get("bind") != null ? (int) data.get("bind") : 0;
                    // Example: report_interval 0 gives reportInterval 0 and turns
                    // CurrentOpen_Limit off even when open_limit was 1; a missing key keeps 3 and
                    // leaves the limit flag as open_limit set it.
                    int reportInterval = 3;//默认上报间隔
                    if (data.get("report_interval") != null) {
                        reportInterval = (int) data.get("report_interval");
                        if (reportInterval < 1) SdkComm.CurrentOpen_Limit = false;
                    }

                    SdkComm.Current_BindStatus = bindStatus;
                    SdkComm.Current_ReportInterval = reportInterval;
                    SdkComm.Current_Token=loginToken;
                    Utils.SetPreferences(mActivity, "last_login_mobile", phone);
                    //是否绑定和实名
                    boolean needChangeFragmentPage = false;
                    // Real-name status wins over bind status: real_status 2 with bind 1 opens only
                    // the real-name view. LoginSuccess runs with the account id and login token
                    // only when neither status is 1 or 2.
                    if (SdkComm.Current_RealStatus == 1 || SdkComm.Current_RealStatus == 2) {
                        needChangeFragmentPage = true;
                        mLoginUiControl.CallUiAction(UiDeclare.LoginUiAction.Change_RealName_View);
                    } else if (SdkComm.Current_BindStatus == 1 || SdkComm.Current_BindStatus == 2) {
                        needChangeFragmentPage = true;
                        mLoginUiControl.CallUiAction(UiDeclare.LoginUiAction.Change_BindPhone_View);
                    }
                    if (!needChangeFragmentPage) {
                        LoginInfo loginInfo = new LoginInfo(gameAccountId, loginToken);
                        mLoginUiControl.LoginSuccess(loginInfo, false);
                    }

                } catch (Exception e) {
                    BiuLog.e("login receiver error:" + e.getMessage(), e);
                }
                //退出登录页面
                mPhoneNumberAuthHelper.quitLoginPage();
                // 释放监听器
                mPhoneNumberAuthHelper.setAuthListener(null);
            }

            @Override
            public void OnApiFailueCallback(int code, String msg, Map<String, Object> data) {
                ShowMsg(msg);
            }
        });
    }

    /**
     * Builds a toast from the biu_toast_layout resource and writes msg into its toast_tv view;
     * toastView is reassigned on every call.
     */
    private void ShowMsg(String msg) {
        Toast toast = new Toast(mActivity.getBaseContext());
        View v = LayoutInflater.from(mActivity.getBaseContext())
                .inflate(ResUtil.GetLayoutId(mActivity.getBaseContext(), "biu_toast_layout"),
                        null);
        toastView = v.findViewById(ResUtil.GetId(mActivity.getBaseContext(), "toast_tv"));
        toastView.setText(msg);
        toast.setView(v);
        toast.show();
    }

    /**
     * Requires init. The helper is fetched again with the stored listener because both the failure
     * path and the success path set the listener to null.
     */
    public void oneKeyLogin() {
        // 重新设置监听器
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this.mActivity, this.mTokenResultListener);
        //检查当前环境是否支持认证
        mPhoneNumberAuthHelper.checkEnvAvailable(1);
        //用户控制自己的返回页
        mPhoneNumberAuthHelper.userControlAuthPageCancel();
        // 1. 授权页横屏全屏
        mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true);
        // 2. 隐藏导航栏
        mPhoneNumberAuthHelper.keepAllPageHideNavigationBar();
        //3.扩展授权页复选框可选范围
        mPhoneNumberAuthHelper.expandAuthPageCheckedScope(true);

        setAuthUIConfig();
        // 获取loginToken，调取SDK授权页面
        getLoginToken(6000);
    }

    //修改UI
    private void setAuthUIConfig() {
        WindowManager manager = (WindowManager) mActivity.getSystemService(mActivity.WINDOW_SERVICE);
        int screenHeight = manager.getDefaultDisplay().getHeight();
        int screenWidth = manager.getDefaultDisplay().getWidth();
        int screenOrientation = mActivity.getResources().getConfiguration().orientation;

        // The two app agreements link to the URLs built in init. The auth page is a 350 by 350
        // dialog with the logo, navigation bar and back button hidden, and tapping the mask does
        // not close it.
        AuthUIConfig config = new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》", this.mUserAgreementUrl)
                .setAppPrivacyTwo("《隐私协议》", this.mPrivacyAgreementUrl)
                .setAppPrivacyColor(Color.GRAY, Color.BLUE)
                .setPrivacyConectTexts(new String[]{",", "和"})
                .setPrivacyOperatorIndex(2)
                .setPrivacyState(false)
                .setLogoHidden(true)
                .setNavHidden(true)
                .setNavReturnHidden(true)
                .setTapAuthPageMaskClosePage(false)
                .setDialogBottom(false)
                .setSloganOffsetY(10)
                .setNumFieldOffsetY(50)
                .setSwitchOffsetY(100)
                .setPrivacyOffsetY_B(100)
                .setLogBtnOffsetY_B(30)
                .setDialogHeight(350)
                .setDialogWidth(350)
                .create();
        mPhoneNumberAuthHelper.setAuthUIConfig(config);
    }

    /**
     * The 6000 from oneKeyLogin is passed as the helper's timeout; either token callback hides the
     * dialog shown right after, the success one only for code 600000.
     */
    private void getLoginToken(int timeOut) {
        mPhoneNumberAuthHelper.getLoginToken(mActivity, timeOut);
        showLoadingDialog("正在唤起授权页");
    }

    public void hideLoadingDialog() {
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }

    /**
     * One dialog is created lazily and reused, with only its message changing; setCancelable(true)
     * lets the user dismiss it without any token callback.
     */
    public void showLoadingDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }
}
