/*
 * Registers a new account with a user name and password, then steers the login flow to real-name
 * verification, phone binding or login success. The agreement checkbox sets mIsAgree and writes
 * the same flag to the ISAGREE preferences. Commit sends nothing until that flag is true and both
 * fields are non-empty. A successful register response is unpacked into many SdkComm statics, the
 * credentials are saved through UserManger, and RegisterSuccess is reported before routing.
 * RefreshUi resets the form and asks the server for a suggested account name and password to
 * prefill it.
 */
package com.lanmera.hlsdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmera.bkey.RequestAction;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.inf.ActivityInter;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.manger.UserManger;
import com.lanmera.hlsdk.ui.UiDeclare;
import com.lanmera.hlsdk.util.ResUtil;

import java.util.Map;

public class RegisterView extends BaseView {
    private CheckBox mAgree;
    private TextView mNormalCommit;
    /**
     * Starts false and changes only through the checkbox listener; RefreshUi does not touch the
     * checkbox, so agreement given earlier survives a refresh.
     */
    private boolean mIsAgree = false;
    private EditText mUserEd;
    private EditText mNormalPwdEd;
    private CheckBox mNormalPwdBox;

    public RegisterView(Activity ac, ActivityInter inter) {
        super(ac, inter, ResUtil.GetLayoutId(ac.getBaseContext(), "biu_register_layout"));
        InitView();
    }

    private void InitView() {
        this.findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_account_register_close_btn")).setOnClickListener(this);
        this.findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_account_register_phonelogin_btn")).setOnClickListener(this);
        this.findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_account_register_accountlogin_btn")).setOnClickListener(this);
        mAgree = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_protocal_protocal_check"));
        ResUtil.SetCheckBoxBackGround(mLoginAc, mAgree, "biu_radio_uncheck4", "biu_radio_check4");
        mAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The preferences and a single editor are created once, when the listener is built,
            // and reused for every toggle; apply writes in the background without blocking the
            // click.
            SharedPreferences sp = mLoginAc.getSharedPreferences("ISAGREE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Both branches store the new checked state, so the field and the saved flag match
                // the box after every change.
                if (isChecked) {
                    mIsAgree = true;
                    editor.putBoolean("isAgree", mIsAgree);
                    editor.apply();
                } else {
                    mIsAgree = false;
                    editor.putBoolean("isAgree", mIsAgree);
                    editor.apply();
                }
            }
        });
        mUserEd = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_normaluser"));
        mNormalPwdEd = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_normal_pwd"));
        mNormalPwdBox = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_normal_eyecl"));
        ResUtil.SetCheckBoxBackGround(mLoginAc, mNormalPwdBox, "biu_pwd_hide", "biu_pwd_show");
        mNormalPwdBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    mNormalPwdEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mNormalPwdEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        mNormalCommit = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_normal_commit"));
        mNormalCommit.setOnClickListener(this);
        this.findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_agreement_descment")).setOnClickListener(this);
        this.findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_secret_desc")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close returns to the previous view; the next two buttons switch straight to phone login
        // or account login.
        if (id == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_account_register_close_btn")) {
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Last_View);
        } else if (id == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_account_register_phonelogin_btn")) {
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_PhoneLogin_View);
        } else if (id == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_account_register_accountlogin_btn")) {
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Login_View);
        } else if (id == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_normal_commit")) {
            final String user = mUserEd.getText().toString();
            final String pwd = mNormalPwdEd.getText().toString();
            // Checks run in a fixed order, agreement first, then user name, then password, and
            // stop at the first failure with a single message.
            if (!mIsAgree) {
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_notagree"));
            } else if (user.length() == 0) {
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_login_account_error"));
            } else if (pwd.length() == 0) {
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_password_nil"));
            } else {
                RequestAction.Request_NormalRegister(mLoginAc, user, pwd, new IRequesCall() {
                    @Override
                    public void OnNetWorkErrCallback() {
                        mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_net_error"));
                    }

                    @Override
                    public void OnUnKnowError(String msg) {
                        mInter.ShowMsg(msg);
                    }

                    @Override
                    public void OnApiSuccessCallback(int code, String msg, Map<String, Object> results) {
                        // The typed credentials are stored before the response is parsed, so
                        // SdkComm holds them even if a later step throws.
                        SdkComm.Current_UserName = user;
                        SdkComm.Current_PassWord = pwd;
                        // account_id is required, since a missing value makes toString throw,
                        // while the numeric flags below default to 0 when absent.
                        String accountId = results.get("account_id").toString();
                        int open_limit = results.get("open_limit") != null ? (Integer) results.get("open_limit") : 0;
                        int realstatus = results.get("real_status") != null ? (Integer) results.get("real_status") : 0;
                        int effectgift = results.get("effect_gift") != null ? (Integer) results.get("effect_gift") : 0;
                        // Unlike the other flags, is_user_check and open_online overwrite SdkComm
                        // only when present, so a missing key keeps the earlier value.
                        if (results.get("is_user_check") != null) {
                            SdkComm.CurrentOpenBan = (Integer) results.get("is_user_check") == 1;
                        }
                        SdkComm.CurrentOpen_Gift = effectgift == 1;
                        SdkComm.CurrentOpen_Limit = open_limit == 1;
                        SdkComm.Current_RealStatus = realstatus;
                        SdkComm.Current_AccoutId = accountId;
                        String token = (String) results.get("login_token");
                        int bindstatus = results.get("bind") != null ? (Integer) results.get("bind") : 0;
                        // Defaults to 3 when the response has no report_interval. A value below 1
                        // is still stored but turns off CurrentOpen_Limit; for example, open_limit
                        // 1 with report_interval 0 ends with the limit off and an interval of 0.
                        int reportinterval = 3;
                        if (results.get("report_interval") != null) {
                            reportinterval = (Integer) results.get("report_interval");
                            if (reportinterval < 1) {
                                SdkComm.CurrentOpen_Limit = false;
                            }
                        }
                        if (results.get("open_online") != null) {
                            SdkComm.Open_Notice_Socket = (Integer) results.get("open_online") == 1;
                        }
                        SdkComm.Current_BindStatus = bindstatus;
                        SdkComm.Current_ReportInterval = reportinterval;
                        SdkComm.Current_Token = token;
                        // The account is saved locally and the register event is reported before
                        // any routing, so both happen whichever screen comes next.
                        UserManger.GetInstance(mLoginAc).UpdateUser(user, pwd);
                        LoginInfo info = new LoginInfo(accountId, token);
                        mInter.RegisterSuccess(info);
                        // Real-name status 1 or 2 shows verification first, and RealNameView later
                        // decides between binding and login; only status 1 lets the user skip it
                        // there.
                        if (SdkComm.Current_RealStatus == 1 || SdkComm.Current_RealStatus == 2) {
                            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_RealName_View);
                        } else {
                            // Without verification, bind status 1 or 2 leads to phone binding, and
                            // anything else completes login with the new token.
                            if (SdkComm.Current_BindStatus == 1 || SdkComm.Current_BindStatus == 2) {
                                mInter.CallUiAction(UiDeclare.LoginUiAction.Change_BindPhone_View);
                            } else {
                                mInter.LoginSuccess(info, false);
                            }
                        }
                    }

                    @Override
                    public void OnApiFailueCallback(int code, String msg, Map<String, Object> results) {
                        // A failure only shows the server message and leaves the entered user name
                        // and password for another attempt.
                        mInter.ShowMsg(msg);
                    }
                });
            }
        } else if (id == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_agreement_descment")) {
            // The agreement and privacy links ask the host to switch to the matching protocol
            // view.
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_UserPr_View);
        } else if (id == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_secret_desc")) {
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Secret_View);
        }
    }

    @Override
    public void RefreshUi() {
        if (mAgree != null) {
            mLoginAc.getSharedPreferences("ISAGREE", Context.MODE_PRIVATE);
        }
        // If the eye box was checked, unchecking it masks the password again through its listener.
        if (mNormalPwdBox != null) {
            mNormalPwdBox.setChecked(false);
        }
        if (mUserEd != null) {
            mUserEd.setText("");
        }
        if (mNormalPwdEd != null) {
            mNormalPwdEd.setText("");
        }
        // Each refresh requests a suggested account name and password. Network and unknown errors
        // are ignored silently, while an API failure shows its message.
        RequestAction.Request_Pregister(mLoginAc, new IRequesCall() {
            @Override
            public void OnNetWorkErrCallback() {

            }

            @Override
            public void OnUnKnowError(String msg) {

            }

            @Override
            public void OnApiSuccessCallback(int code, String msg, Map<String, Object> results) {
                String accoutname = (String) results.get("account_name");
                // A field is filled only when the server returns a value for it, so a missing key
                // leaves the field empty from the clearing above.
                if (accoutname != null && mUserEd != null) {
                    mUserEd.setText(accoutname);
                }
                if (results.get("pwd") != null) {
                    String pwd = (String) results.get("pwd");
                    if (pwd != null && mNormalPwdEd != null) {
                        mNormalPwdEd.setText(pwd);
                    }
                }
            }

            @Override
            public void OnApiFailueCallback(int code, String msg, Map<String, Object> results) {
                mInter.ShowMsg(msg);
            }
        });
    }

    private class RegisterCodeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        RegisterCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {

        }
    }
}
