/*
 * Runs the SDK's login dialog: it picks a starting screen, signs the user in by one of four
 * request kinds, and then hands the result to the host. initCreate() decides between a silent
 * login of the last saved user, the Tap login screen, one-key phone login, or the account login
 * screen. Screen switches are posted as LoginUiAction ordinals to mUiHandel, and ReceiveAction()
 * swaps the dialog's content view and records each screen on a stack so "back" can return to it.
 * Every successful ToLogin() response is parsed into the static SdkComm fields, may detour to the
 * real-name or phone-binding screen, and otherwise ends in LoginSuccess(). LoginSuccess() notifies
 * mMiddleCall and starts the follow-up managers.
 */
package com.lanmera.hlsdk.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.bkey.RequestAction;
import com.lanmera.hlsdk.biufloat.BiuFloatManger;
import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.entity.User;
import com.lanmera.hlsdk.inf.ActivityInter;
import com.lanmera.hlsdk.inf.EventCall;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.inf.WaitLoginCall;
import com.lanmera.hlsdk.manger.BanManger;
import com.lanmera.hlsdk.manger.LimitManger;
import com.lanmera.hlsdk.manger.NoticeManger;
import com.lanmera.hlsdk.manger.OneKeyLoginManger;
import com.lanmera.hlsdk.manger.UserManger;
import com.lanmera.hlsdk.ui.UiDeclare.LoginUiAction;
import com.lanmera.hlsdk.ui.view.BindPhoneView;
import com.lanmera.hlsdk.ui.view.FindPwdView;
import com.lanmera.hlsdk.ui.view.LoginView;
import com.lanmera.hlsdk.ui.view.PhoneLoginView;
import com.lanmera.hlsdk.ui.view.ProtocalView;
import com.lanmera.hlsdk.ui.view.RealNameView;
import com.lanmera.hlsdk.ui.view.RegisterView;
import com.lanmera.hlsdk.ui.view.TapLoginView;
import com.lanmera.hlsdk.util.ParamStorageUtil;
import com.lanmera.hlsdk.util.ResUtil;
import com.lanmera.hlsdk.util.Utils;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Serves as the dialog and also as the ActivityInter callback that each child view and
 * OneKeyLoginManger receive, so they drive screen changes and logins through it.
 */
public class LoginUiControl extends Dialog implements View.OnClickListener, ActivityInter {

    /**
     * The host activity, used as the context for resources, storage, network requests and
     * overlays.
     */
    private Activity mAc;

    /**
     * Created in onCreate, so CallUiAction() and FinshWindow() can be used only after the dialog
     * has been created once. A non-negative what is a LoginUiAction ordinal, and a negative what
     * dismisses the dialog.
     */
    private Handler mUiHandel;

    /**
     * Each child view field below is built on first use in ReceiveAction() and reused afterwards,
     * so text typed into a screen persists unless RefreshUi() clears it.
     */
    private TapLoginView mTapLoginView;

    private LoginView mLoginView;

    private PhoneLoginView mPhoneLoginView;

    private RegisterView mRegisterView;

    private FindPwdView mFindPwdView;

    private ProtocalView mProtocalView;

    private BindPhoneView mBindView;

    private RealNameView mRealView;

    /**
     * History of shown screens, with the current one on top; Change_Last_View pops from it to go
     * back.
     */
    private Stack<LoginUiAction> mViewPushList;

    //当前UI是否刷新UI
    private boolean mNotRresh = false;
    /**
     * Set when the user taps "change" on the phone-token wait overlay; while true, initCreate()
     * returns without choosing a screen.
     */
    private boolean isSwitchAccount = false;

    //是否需要注册协议
    private static boolean isAgreePermissions = false;

    /**
     * Overwritten by every ShowMsg() call with the text view of the newest toast.
     */
    private TextView toastView;

    //静默登陆开关状态
    private static boolean UserAutoLogin = true;

    /**
     * Host-side listener that receives the OnReigsterSuccess and OnLoginSuccess events.
     */
    EventCall mMiddleCall;

    /**
     * Only stores the references; the views and the handler are not built until onCreate.
     */
    public LoginUiControl(Activity context, int theme,
                          EventCall middleCall) {
        super(context, theme);
        mAc = context;
        mMiddleCall = middleCall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(),
                "biu_login_activity"));

        mViewPushList = new Stack<LoginUiAction>();
        mUiHandel = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Turns the ordinal back into its action. Example: CallUiAction(Change_Login_View)
                // posts its ordinal, and values()[ordinal] yields Change_Login_View again.
                if (msg.what >= 0) {
                    LoginUiAction item = LoginUiAction.values()[msg.what];
                    ReceiveAction(item);
                    return;
                }

                // Only FinshWindow() posts a negative value (-1).
                if(msg.what < 0){
                    dismiss();
                }
            }
        };
        initCreate();
        setCancelable(false);
    }

    /**
     * Chooses the first screen or starts a silent login. Saved phone credentials or a pending
     * account switch skip this choice entirely. With no saved users, it goes to Tap login or
     * one-key phone login. The last saved user with a password is logged in silently once per
     * process, and every other case lands on the account login view.
     */
    private void initCreate() {

        // Registered first so that the result of TapTapCompliance.startup(), called in the
        // silent-login branch, reaches ToLogin().
        registerComplianceCallback();

        // Both values are written together, with the same lifetime, by a successful PhoneLogin
        // response.
        String phone = ParamStorageUtil.GetInstance().getStringStoreParam(mAc,"phone");
        String altoken = ParamStorageUtil.GetInstance().getStringStoreParam(mAc,"altoken");
        ParamStorageUtil.GetInstance().getStringStoreParam(mAc,"taptoken");
        //已保存手机号登录凭证或正在切换账户时，不在此处选择登录界面
        if (!phone.equals("") && !altoken.equals("") || isSwitchAccount) {
            return;
        }

        List<User> items = UserManger.GetInstance(mAc.getBaseContext()).GetUsers();

        // When there are no saved users, the choice rests on the clientId string resource. Any
        // value other than the literal "clientId" selects the Tap login view; otherwise one-key
        // phone login starts.
        if (items.size() == 0) {
            if (!ResUtil.GetString(mAc.getBaseContext(), "clientId").equals("clientId")) {
                ReceiveAction(LoginUiAction.Change_TapLogin_View);
                return;
            }
            ReceiveAction(LoginUiAction.Change_QuickPhoneLogin_View);
        } else if (items.size() > 0 && UserAutoLogin) {

            // The last entry of the saved-user list is the one logged in silently.
            final String userName = items.get(items.size() - 1).mUserName;
            final String passWord = items.get(items.size() - 1).mPassword;

            if (passWord != null && !passWord.equals("")) {

                // The dialog is hidden while the wait overlay runs, so the user sees only the
                // overlay.
                FinshWindow();

                // Fires 5 s after the overlay appears unless the user cancels it. It hides the
                // overlay, then logs in. If the stored password is the fixed value written by the
                // Tap login path, it starts the Tap compliance check instead; that check's
                // callback then calls ToLogin with TapLogin.
                final Handler disWatting = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        WaitLoginChangeControl.getInstance().HideLoading();

                        if (passWord.equals("taptaptap123456")) {
                            TapTapCompliance.startup(mAc, userName);
                            return;
                        }

                        ToLogin(userName, passWord, LoginView.LoginType.NormalLogin);
                    }
                };

                // Tapping "change" hides the overlay, reopens the dialog on the default screen
                // through ShowWindow(true), and removes the pending message so the delayed login
                // never runs.
                WaitLoginChangeControl.getInstance().ShowLoading(mAc, userName, new WaitLoginCall() {
                    @Override
                    public void OnclickChange() {
                        WaitLoginChangeControl.getInstance().HideLoading();
                        BiuLog.i("WaitLoginChangeControl-OnclickChange");

                        ShowWindow(true);
                        disWatting.removeMessages(0);
                    }

                    @Override
                    public void OnclickUser() {
                    }

                });

                disWatting.sendEmptyMessageDelayed(0, 5000);

                // Cleared before the delayed login fires, so any later initCreate() in this
                // process falls through to the login view instead of logging in silently again.
                UserAutoLogin = false;
                return;
            }
            // A saved user with no stored password cannot be logged in silently, so the manual
            // login view is shown.
            ReceiveAction(LoginUiAction.Change_Login_View);
            return;
        } else {
            // Reached when saved users exist but the silent login has already been used in this
            // process.
            ReceiveAction(LoginUiAction.Change_Login_View);
        }
    }

    //Taptap合规
    private void registerComplianceCallback(){
        // Bridges the Tap compliance result into the SDK login. Code 500 logs in through the
        // TapLogin request with the current Tap account's union id; the "1" is ignored because
        // that request uses only the id. Code 1001 logs the Tap account out. Other codes are
        // ignored.
        TapTapCompliance.registerComplianceCallback(new TapTapComplianceCallback() {
            @Override
            public void onComplianceResult(int code, Map<String, ?> extra) {
                if (code == 500) {
                    TapTapAccount tapAccount = TapTapLogin.getCurrentTapAccount();
                    ToLogin(tapAccount.getUnionId(), "1", LoginView.LoginType.TapLogin);
                } else if (code == 1001) {
                    TapTapLogin.logout();
                }
            }
        });
    }

    @Override
    public void ShowMsg(String msg) {
        Toast mToast = new Toast(mAc.getBaseContext());
        View toastRoot = LayoutInflater.from(mAc.getBaseContext()).inflate(
                ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_toast_layout"), null);
        toastView = toastRoot.findViewById(ResUtil.GetId(
                mAc.getBaseContext(), "toast_tv"));
        toastView.setText(msg);
        mToast.setView(toastRoot);
        mToast.show();
    }

    @Override
    public void CallUiAction(LoginUiAction action) {
        Message msg = new Message();
        msg.what = action.ordinal();
        mUiHandel.sendMessage(msg);
    }

    @Override
    public void ToLogin(final String userName, final String passWord, LoginView.LoginType type) {

        switch (type) {
            case NormalLogin:
                // Account and password login.
                RequestAction.Request_Login(mAc, userName, passWord,
                        new IRequesCall() {

                            @Override
                            public void OnNetWorkErrCallback() {
                                 ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                            }

                            @Override
                            public void OnUnKnowError(String msg) {
                                 ShowMsg(msg);
                            }

                            @Override
                            public void OnApiFailueCallback(int status, String msg,
                                                           Map<String, Object> data) {
                                ShowMsg(msg);
                            }

                            @Override
                            public void OnApiSuccessCallback(int status, String msg,
                                                            Map<String, Object> data) {
                                // A missing account_id, or a flag that is not an Integer, throws
                                // inside this block. The exception is only logged, so the dialog
                                // stays on its current screen and LoginSuccess() is never reached.
                                try {
                                    // Set before parsing, and only on this path; RegisterSuccess()
                                    // later reads these to render the credentials image.
                                    SdkComm.Current_UserName = userName;
                                    SdkComm.Current_PassWord = passWord;
                                    String accountId = data.get("account_id").toString();
                                    int student_check = 0;
                                    int real_status = 0;
                                    int gift = 0;
                                    // Each optional flag defaults to 0 when absent, and a value of
                                    // 1 turns the matching SdkComm switch on.
                                    if (data.get("open_limit") != null) {
                                        student_check = (Integer) data.get("open_limit");
                                    }
                                    if (data.get("real_status") != null) {
                                        real_status = (Integer) data.get("real_status");
                                    }

                                    if (data.get("effect_gift") != null) {
                                        gift = (Integer) data.get("effect_gift");
                                    }
                                    // Written only when present; otherwise the SdkComm value from
                                    // an earlier login stays as it was.
                                    if (data.get("is_user_check") != null) {
                                        int isCKBan = (Integer) data.get("is_user_check");
                                        SdkComm.CurrentOpenBan = isCKBan == 1;
                                    }
                                    //是否开启socket长连接
                                    if (data.get("open_online") != null) {
                                        Integer open_socket = (Integer) data.get("open_online");
                                        SdkComm.Open_Notice_Socket = open_socket == 1;
                                    }
                                    SdkComm.CurrentOpen_Gift = gift == 1;
                                    SdkComm.CurrentOpen_Limit = student_check == 1;
                                    SdkComm.Current_RealStatus = real_status;
                                    SdkComm.Current_AccoutId = accountId;
                                    String loginToken = (String) data.get("login_token");
                                    int bindStatus = 0;
                                    // Defaults to 3 when the response omits report_interval.
                                    int report_interval = 3;
                                    if (data.get("bind") != null) {
                                        bindStatus = (Integer) data.get("bind");
                                    }
                                    if (data.get("report_interval") != null) {
                                        report_interval = (Integer) data.get("report_interval");
                                        //上报间隔小于1时关闭限制上报
                                        if (report_interval < 1) {
                                            SdkComm.CurrentOpen_Limit = false;
                                        }
                                    }
                                    SdkComm.Current_BindStatus = bindStatus;
                                    SdkComm.Current_ReportInterval = report_interval;
                                    SdkComm.Current_Token = loginToken;

                                    // Saving the credentials here is what lets a later
                                    // initCreate() log this user in silently.
                                    UserManger.GetInstance(mAc).UpdateUser(userName, passWord);

                                    //实名和绑定
                                    if (SdkComm.Current_RealStatus == 1
                                            || SdkComm.Current_RealStatus == 2) {
                                        CallUiAction(LoginUiAction.Change_RealName_View);
                                        return;
                                    }
                                    if (SdkComm.Current_BindStatus == 1
                                            || SdkComm.Current_BindStatus == 2) {
                                        CallUiAction(LoginUiAction.Change_BindPhone_View);
                                        return;
                                    }

                                    // ge_token is optional and is attached only when the response
                                    // contains it.
                                    LoginInfo info = new LoginInfo(accountId, loginToken);

                                    if (data.get("ge_token") != null) {
                                        info.setGe_token(data.get("ge_token").toString());
                                    }

                                    LoginSuccess(info, false);
                                } catch (Exception e) {
                                    BiuLog.e("login receiver error:" + e.getMessage(), e);
                                }
                            }
                        });
                break;
            case PhoneLogin:
                // Phone-number login; passWord carries whatever credential the phone login view
                // supplies.
                RequestAction.Request_PhoneLogin(mAc, userName, passWord, new IRequesCall() {
                    @Override
                    public void OnNetWorkErrCallback() {
                         ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                    }

                    @Override
                    public void OnUnKnowError(String msg) {
                        ShowMsg(msg);
                    }

                    @Override
                    public void OnApiSuccessCallback(int status, String msg,
                                                    Map<String, Object> data) {
                        try {
                            String accountId = data.get("account_id").toString();
                            int student_check = 0;
                            int real_status = 0;
                            int gift = 0;
                            if (data.get("open_limit") != null) {
                                student_check = (Integer) data.get("open_limit");
                            }
                            if (data.get("real_status") != null) {
                                real_status = (Integer) data.get("real_status");
                            }

                            if (data.get("effect_gift") != null) {
                                gift = (Integer) data.get("effect_gift");
                            }

                            if (data.get("is_user_check") != null) {
                                int isCKBan = (Integer) data.get("is_user_check");
                                SdkComm.CurrentOpenBan = isCKBan == 1;
                            }
                            //是否开启socket长连接
                            if (data.get("open_online") != null) {
                                Integer open_socket = (Integer) data.get("open_online");
                                SdkComm.Open_Notice_Socket = open_socket == 1;
                            }

                            // Both the token and its lifetime must be present. Phone and token are
                            // stored with the same lifetime, which is why initCreate() sees them
                            // together.
                            if (data.get("altoken") != null && data.get("altoken_effective_time") != null) {
                                String altoken = data.get("altoken").toString();
                                Integer expired = (Integer) data.get("altoken_effective_time");
                                ParamStorageUtil.GetInstance().setStoreParam(mAc, "phone", userName, expired);
                                ParamStorageUtil.GetInstance().setStoreParam(mAc, "altoken", altoken, expired);

                            }

                            SdkComm.CurrentOpen_Gift = gift == 1;
                            SdkComm.CurrentOpen_Limit = student_check == 1;
                            SdkComm.Current_RealStatus = real_status;
                            SdkComm.Current_AccoutId = accountId;
                            String loginToken = (String) data.get("login_token");
                            int isBind = 0;
                            if (data.get("bind") != null) {
                                isBind = (Integer) data.get("bind");
                            }
                            int report_interval = 3;
                            if (data.get("report_interval") != null) {
                                report_interval = (Integer) data.get("report_interval");
                                //上报间隔小于1时关闭限制上报
                                if (report_interval < 1) {
                                    SdkComm.CurrentOpen_Limit = false;
                                }
                            }
                            SdkComm.Current_BindStatus = isBind;
                            SdkComm.Current_ReportInterval = report_interval;
                            SdkComm.Current_Token = loginToken;

                            // Remembers the number under "last_login_mobile" in the SDK
                            // preferences.
                            Utils.SetPreferences(mAc, "last_login_mobile", userName);

                            if (SdkComm.Current_RealStatus == 1
                                    || SdkComm.Current_RealStatus == 2) {
                                CallUiAction(LoginUiAction.Change_RealName_View);
                                return;
                            }
                            if (SdkComm.Current_BindStatus == 1
                                    || SdkComm.Current_BindStatus == 2) {
                                CallUiAction(LoginUiAction.Change_BindPhone_View);
                                return;
                            }

                            LoginInfo info = new LoginInfo(accountId, loginToken);

                            if (data.get("ge_token") != null) {
                                info.setGe_token(data.get("ge_token").toString());
                            }

                            LoginSuccess(info, false);
                        } catch (Exception e) {
                            BiuLog.e("login receiver error:" + e.getMessage(), e);
                        }
                    }

                    @Override
                    public void OnApiFailueCallback(int status, String msg,
                                                   Map<String, Object> data) {
                        ShowMsg(msg);
                    }
                });

                break;
            case PhoneLoginWithToken:
                // Token login; passWord holds the altoken saved by a PhoneLogin, as passed by
                // showPhoneLoginWindow(). Unlike PhoneLogin, it does not save a new token.
                RequestAction.Request_PhoneLoginWithToken(mAc, userName, passWord, new IRequesCall() {
                    @Override
                    public void OnNetWorkErrCallback() {
                        ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                    }

                    @Override
                    public void OnUnKnowError(String msg) {
                        ShowMsg(msg);
                    }

                    @Override
                    public void OnApiSuccessCallback(int status, String msg,
                                                     Map<String, Object> data) {
                        try {
                            String accountId = data.get("account_id").toString();
                            int student_check = 0;
                            int real_status = 0;
                            int gift = 0;
                            if (data.get("open_limit") != null) {
                                student_check = (Integer) data.get("open_limit");
                            }
                            if (data.get("real_status") != null) {
                                real_status = (Integer) data.get("real_status");
                            }

                            if (data.get("effect_gift") != null) {
                                gift = (Integer) data.get("effect_gift");
                            }

                            if (data.get("is_user_check") != null) {
                                int isCKBan = (Integer) data.get("is_user_check");
                                SdkComm.CurrentOpenBan = isCKBan == 1;
                            }
                            //是否开启socket长连接
                            if (data.get("open_online") != null) {
                                Integer open_socket = (Integer) data.get("open_online");
                                SdkComm.Open_Notice_Socket = open_socket == 1;
                            }

                            SdkComm.CurrentOpen_Gift = gift == 1;
                            SdkComm.CurrentOpen_Limit = student_check == 1;
                            SdkComm.Current_RealStatus = real_status;
                            SdkComm.Current_AccoutId = accountId;
                            String loginToken = (String) data.get("login_token");
                            int isBind = 0;
                            if (data.get("bind") != null) {
                                isBind = (Integer) data.get("bind");
                            }
                            int report_interval = 3;
                            if (data.get("report_interval") != null) {
                                report_interval = (Integer) data.get("report_interval");
                                //上报间隔小于1时关闭限制上报
                                if (report_interval < 1) {
                                    SdkComm.CurrentOpen_Limit = false;
                                }
                            }
                            SdkComm.Current_BindStatus = isBind;
                            SdkComm.Current_ReportInterval = report_interval;
                            SdkComm.Current_Token = loginToken;

                            if (SdkComm.Current_RealStatus == 1
                                    || SdkComm.Current_RealStatus == 2) {
                                CallUiAction(LoginUiAction.Change_RealName_View);
                                return;
                            }
                            if (SdkComm.Current_BindStatus == 1
                                    || SdkComm.Current_BindStatus == 2) {
                                CallUiAction(LoginUiAction.Change_BindPhone_View);
                                return;
                            }

                            LoginInfo info = new LoginInfo(accountId, loginToken);

                            if (data.get("ge_token") != null) {
                                info.setGe_token(data.get("ge_token").toString());
                            }

                            LoginSuccess(info, false);
                        } catch (Exception e) {
                            BiuLog.e("login receiver error:" + e.getMessage(), e);
                        }
                    }

                    @Override
                    public void OnApiFailueCallback(int status, String msg,
                                                    Map<String, Object> data) {
                        // A rejected token is deleted so initCreate() stops skipping screen
                        // selection, and the account login view is shown.
                        ShowMsg(msg);
                        ParamStorageUtil.GetInstance().removeStoreParam(mAc, "phone");
                        ParamStorageUtil.GetInstance().removeStoreParam(mAc, "altoken");
                        CallUiAction(LoginUiAction.Change_Login_View);
                    }
                });
                break;
            case TapLogin:
                // userName is the Tap union id and passWord is not sent.
                RequestAction.Request_TapLogin(mAc, userName, new IRequesCall() {
                    @Override
                    public void OnNetWorkErrCallback() {
                         ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                    }

                    @Override
                    public void OnUnKnowError(String msg) {
                        ShowMsg(msg);
                    }

                    @Override
                    public void OnApiSuccessCallback(int status, String msg,
                                                     Map<String, Object> data) {
                        try {
                            SdkComm.Current_tapUid = userName;
                            String accountId = data.get("account_id").toString();
                            int student_check = 0;
                            int real_status = 0;
                            int gift = 0;
                            if (data.get("open_limit") != null) {
                                student_check = (Integer) data.get("open_limit");
                            }
                            if (data.get("real_status") != null) {
                                real_status = (Integer) data.get("real_status");
                            }

                            if (data.get("effect_gift") != null) {
                                gift = (Integer) data.get("effect_gift");
                            }

                            if (data.get("is_user_check") != null) {
                                int isCKBan = (Integer) data.get("is_user_check");
                                SdkComm.CurrentOpenBan = isCKBan == 1;
                            }
                            //是否开启socket长连接
                            if (data.get("open_online") != null) {
                                Integer open_socket = (Integer) data.get("open_online");
                                SdkComm.Open_Notice_Socket = open_socket == 1;
                            }

                            SdkComm.CurrentOpen_Gift = gift == 1;
                            SdkComm.CurrentOpen_Limit = student_check == 1;
                            SdkComm.Current_RealStatus = real_status;
                            SdkComm.Current_AccoutId = accountId;
                            String loginToken = (String) data.get("login_token");
                            int isBind = 0;
                            if (data.get("bind") != null) {
                                isBind = (Integer) data.get("bind");
                            }
                            int report_interval = 3;
                            if (data.get("report_interval") != null) {
                                report_interval = (Integer) data.get("report_interval");
                                //上报间隔小于1时关闭限制上报
                                if (report_interval < 1) {
                                    SdkComm.CurrentOpen_Limit = false;
                                }
                            }
                            SdkComm.Current_BindStatus = isBind;
                            SdkComm.Current_ReportInterval = report_interval;
                            SdkComm.Current_Token = loginToken;

                            // The stored lifetime is 60*60*24*30 = 2592000, the number of seconds
                            // in thirty days.
                            Utils.SetPreferences(mAc, "last_tap_login_uid", userName);
                            ParamStorageUtil.GetInstance().setStoreParam(mAc, "taptoken", userName, 60 * 60 * 24 * 30);
                            // The fixed password marks this saved user as a Tap account;
                            // initCreate() checks for it and routes its silent login through the
                            // compliance check.
                            UserManger.GetInstance(mAc).UpdateUser(userName, "taptaptap123456");

                            // The Tap path checks only the bind status; it has no real-name
                            // detour.
                            if (SdkComm.Current_BindStatus == 1
                                    || SdkComm.Current_BindStatus == 2) {
                                CallUiAction(LoginUiAction.Change_BindPhone_View);
                                return;
                            }

                            LoginInfo info = new LoginInfo(accountId, loginToken);
                            // Login type 1 marks a Tap login, and LoginSuccess() skips the small
                            // float view for it.
                            info.setLogin_type(1);
                            LoginSuccess(info, false);
                        } catch (Exception e) {
                            BiuLog.e("login receiver error:" + e.getMessage(), e);
                        }
                    }

                    @Override
                    public void OnApiFailueCallback(int status, String msg,
                                                    Map<String, Object> data) {
                        ShowMsg(msg);
                    }
                });
                break;
        }
    }

    @Override
    public void FinshWindow() {
        Message msg = new Message();
        msg.what = -1;
        mUiHandel.sendMessage(msg);

        dismiss();
    }

    @Override
    public void LoginSuccess(LoginInfo info,boolean show) {
            String alreadyReg = Utils.GetPreferences(mAc, "biualreadyreg");
            if (alreadyReg == null || alreadyReg.equals("")) {
                Utils.SetPreferences(mAc, "biualreadyreg", "already");
                mMiddleCall.OnReigsterSuccess(info);
            }

            mMiddleCall.OnLoginSuccess(info);

        FinshWindow();

        //登陆获取用户信息
        SdkComm.ToGetBaseUserInfo(mAc, SdkComm.Current_AccoutId);

        // Tap logins (type 1) do not get the small float view.
        if(info.getLogin_type() != 1){
            BiuFloatManger.GetInstance(mAc).ShowSmallFloatView();
        }
        // When requested, shows a welcome overlay for 5 s. Tapping the user on it opens the float
        // panel, and "change" does nothing.
        if(show) {
            final Handler disWatting = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    RequestWaitLoginControl.getInstance().HideLoading();
                }
            };

            RequestWaitLoginControl.getInstance().ShowLoading(mAc, SdkComm.Current_UserName, new WaitLoginCall() {
                @Override
                public void OnclickUser() {
                    BiuFloatManger.GetInstance(mAc).OnClickSmallFloat();
                }

                @Override
                public void OnclickChange() {

                }
            });
            disWatting.sendEmptyMessageDelayed(0, 5000);
        }

        // Limit reporting takes precedence; ban reporting starts only when limit reporting is off.
        if (SdkComm.CurrentOpen_Limit) {
            LimitManger.GetInstance().StartReport(SdkComm.Current_AccoutId, SdkComm.Current_ReportInterval);
        } else if (SdkComm.CurrentOpenBan) {
            BanManger.GetInstance().ReStoreReport(0, SdkComm.Current_ReportInterval);
        }

        if (SdkComm.Open_Notice_Socket) {
            NoticeManger.GetInstance().StartConnect();
        }
    }

    @Override
    public void RegisterSuccess(LoginInfo info) {
        String alreadyReg = Utils.GetPreferences(mAc, "biualreadyreg");
        if (alreadyReg == null || alreadyReg.equals("")) {
            Utils.SetPreferences(mAc, "biualreadyreg", "already");
        }
        mMiddleCall.OnReigsterSuccess(info);
        CutRegisteUserPng(SdkComm.Current_UserName, SdkComm.Current_PassWord);
    }

    @Override
    public void ShowWindow(boolean changeView) {
        if (isShowing()) {
            return;
        }
        if (changeView) {
            if (!ResUtil.GetString(mAc.getBaseContext(),"clientId").equals("clientId")) {
                CallUiAction(LoginUiAction.Change_TapLogin_View);
            } else {
                CallUiAction(LoginUiAction.Change_Login_View);
            }
        }
        show();
    }

    //快速登录成功 重新唤起登录窗
    public void showPhoneLoginWindow(final String phone, final String altoken) {
        if (isShowing()) {
            return;
        }

        final Handler disWatting = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                WaitLoginChangeControl.getInstance().HideLoading();
                show();
                ToLogin(phone, altoken, LoginView.LoginType.PhoneLoginWithToken);
            }
        };

        WaitLoginChangeControl.getInstance().ShowLoading(mAc, phone, new WaitLoginCall() {
            @Override
            public void OnclickChange() {
                WaitLoginChangeControl.getInstance().HideLoading();
                isSwitchAccount = true;
                show();
                // The test is the inverse of the one in ShowWindow(), with the branches swapped,
                // so the choice is the same.
                if (ResUtil.GetString(mAc,"clientId").equals("clientId")) {
                    CallUiAction(LoginUiAction.Change_Login_View);
                } else {
                    CallUiAction(LoginUiAction.Change_TapLogin_View);
                }
                disWatting.removeMessages(0);
            }

            @Override
            public void OnclickUser() {

            }
        });
        disWatting.sendEmptyMessageDelayed(0, 3000);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) mAc.getSystemService(Context.INPUT_METHOD_SERVICE);

        if(imm != null && this.getCurrentFocus() != null){
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        return super.onTouchEvent(event);
    }

    /**
     * Swaps the dialog content to the requested screen and records it on mViewPushList. Each view
     * is built once and then reused. isAdd is turned off only for the back action, whose recursive
     * call pushes the screen it returns to.
     */
    private void ReceiveAction(LoginUiAction action) {
        getWindow().setGravity(Gravity.CENTER);
        boolean isAdd = true;
        switch (action) {
            case Change_TapLogin_View:
                if (mTapLoginView == null) {
                    mTapLoginView = new TapLoginView(mAc, LoginUiControl.this);
                }
                mTapLoginView.RefreshUi();
                setContentView(mTapLoginView);
                break;
            case Change_Login_View:
                if (mLoginView == null)
                    mLoginView = new LoginView(mAc, LoginUiControl.this);
                mLoginView.RefreshUi();

                setContentView(mLoginView);
                break;
            case Change_Register_View:
                if (mRegisterView == null)
                    mRegisterView = new RegisterView(mAc, LoginUiControl.this);
                setContentView(mRegisterView);
                // mNotRresh is set when a protocol page opens, so returning to the register or
                // phone login screen keeps the typed input. The flag is cleared after one use.
                if(!mNotRresh)
                    mRegisterView.RefreshUi();
                mNotRresh = false;
                break;
            case Change_FindPwd_View:
                 if (mFindPwdView == null)
                     mFindPwdView = new FindPwdView(mAc, LoginUiControl.this);
                 setContentView(mFindPwdView);
                 mFindPwdView.RefreshUi();
                break;
            // Both protocol actions share one ProtocalView and only switch its type.
            case Change_UserPr_View:
                if (mProtocalView == null)
                    mProtocalView = new ProtocalView(mAc, LoginUiControl.this);
                mProtocalView.ChangeType(ProtocalView.ProtocalType.UserPr);
                setContentView(mProtocalView);
                mProtocalView.RefreshUi();
                mNotRresh = true;
                break;
            case Change_Secret_View:
                if (mProtocalView == null)
                    mProtocalView = new ProtocalView(mAc, LoginUiControl.this);
                mProtocalView.ChangeType(ProtocalView.ProtocalType.Secret);
                setContentView(mProtocalView);
                mProtocalView.RefreshUi();
                mNotRresh = true;
                break;
            case Change_BindPhone_View:
                if (mBindView == null)
                    mBindView = new BindPhoneView(mAc, LoginUiControl.this);
                setContentView(mBindView);
                mBindView.RefreshUi();
                break;
            case Change_RealName_View:
                if (mRealView == null)
                    mRealView = new RealNameView(mAc, LoginUiControl.this);
                setContentView(mRealView);
                mRealView.RefreshUi();
                break;
            // The top of the stack is the current screen, so it is popped first. The previous
            // screen is then popped and re-entered, which pushes it again. Example: [Login,
            // Register, UserPr] pops UserPr, then pops Register, and ReceiveAction(Register)
            // leaves [Login, Register]. If nothing remains after the first pop, the login view is
            // shown.
            case Change_Last_View:
                if(mViewPushList == null || mViewPushList.isEmpty())
                    break;
                mViewPushList.pop();
                if(mViewPushList.empty()){
                    ReceiveAction(LoginUiAction.Change_Login_View);
                    break;
                }
                // 返回上一界面时，由递归调用负责入栈
                isAdd = false;
                ReceiveAction(mViewPushList.pop());
                break;
            case Change_PhoneLogin_View:
                if (mPhoneLoginView == null)
                    mPhoneLoginView = new PhoneLoginView(mAc, LoginUiControl.this);
                setContentView(mPhoneLoginView);
                if(!mNotRresh)
                    mPhoneLoginView.RefreshUi();
                mNotRresh = false;
                break;
            // Does not change the content view; one-key login is handed to OneKeyLoginManger, with
            // this dialog as its callback.
            case Change_QuickPhoneLogin_View:
                OneKeyLoginManger.GetInstance().init(mAc, LoginUiControl.this);
                OneKeyLoginManger.GetInstance().oneKeyLogin();
                break;
        }
        if (isAdd) {
            mViewPushList.push(action);
        }
    }

    @SuppressLint("InlinedApi")
    private void CutRegisteUserPng(String loginName, String password) {
        LayoutInflater inflater = LayoutInflater.from(mAc.getBaseContext());
        int w_screen = mAc.getBaseContext().getResources()
                .getDisplayMetrics().widthPixels;
        int h_screen = mAc.getBaseContext().getResources()
                .getDisplayMetrics().heightPixels;

        View view = inflater.inflate(
                ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_login_layout"), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        EditText accountTxt = view.findViewById(ResUtil.GetId(
                mAc.getBaseContext(), "biu_loginview_account"));
        EditText pwdTxt = view.findViewById(ResUtil.GetId(
                mAc.getBaseContext(), "biu_loginview_password"));

        if (accountTxt != null)
            accountTxt.setText(loginName);
        if (pwdTxt != null) {
            pwdTxt.setText(password);
            // HideReturnsTransformationMethod shows the password as plain text, so it is readable
            // in the saved image.
            pwdTxt.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }

        requestPermissions(mAc, view);
    }

    /**
     * When targetSdkVersion is 23 or higher, the image is handed to InquireDialog only while the
     * "isPer" value in the "PM" preferences is 1 (the default when unset); otherwise nothing is
     * saved here. Lower targets save directly.
     */
    private void requestPermissions(Activity activity, View view) {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // targetSdk >= 23 才需要适配 Android6.0 权限机制
        if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            SharedPreferences sharedPreferences= activity.getSharedPreferences("PM", Context.MODE_PRIVATE);
            if (sharedPreferences.getInt("isPer", 1) == 1) {
                new InquireDialog(activity, view, ResUtil.GetStyleId(activity, "BiuDialog"),
                        SdkComm.Current_UserName,permissions).show();
            }
        } else {//targetSdk低于安卓6.0
            savePng(view);
        }
    }

    /**
     * The file name is "sdkui" followed by the current time to the second. The result toast
     * appears only when the save reports success; a failure is silent.
     */
    private void savePng(View view) {
        Date date = new Date();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String dateTime = format.format(date);
        String fileName = "sdkui" + dateTime + ".png";
        boolean result = Utils.SaveAlbumWithView(mAc, view, view.getMeasuredWidth(), view.getMeasuredHeight(),fileName);
        if (result) {
            ShowMsg(ResUtil.GetString(mAc, "biu_save_user_success"));
        }

    }

    /**
     * The dialog-level click listener is empty; each child view handles its own clicks.
     */
    @Override
    public void onClick(View view) {
    }

}
