/*
 * Screen for binding a phone number to the account held in SdkComm. The code button checks the
 * phone field, requests a bind code, and on success starts a 60-second countdown that disables
 * that button. Commit checks both fields and sends the bind request; on success it writes the
 * number and bind status into SdkComm and reports the login through mInter. Cancel and close
 * either finish the login or return to the login view, depending on SdkComm.Current_BindStatus.
 * RefreshUi stops the countdown and empties both editors.
 */
package com.lanmera.hlsdk.ui.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmera.bkey.RequestAction;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.inf.ActivityInter;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.ui.UiDeclare;
import com.lanmera.hlsdk.util.ResUtil;

import java.util.Map;

public class BindPhoneView extends BaseView {

    private TextView    mBindCodeBtn = null;
    private ImageView   mLogo;
    private EditText    mPhoneEditor;
    private EditText    mCodeEditor;

    /**
     * Stays null until a bind-code request succeeds; RefreshUi relies on that null check.
     */
    private BindCodeTimer mCodeTimer = null;

    public BindPhoneView(Activity loginAc, ActivityInter activityInter) {
        super(loginAc, activityInter, ResUtil.GetLayoutId(loginAc.getBaseContext(), "biu_bindphone_layout"));
        InitView();
    }

    /**
     * Runs after the super constructor has inflated the layout, because every widget is looked up
     * by resource name in that inflated content.
     */
    private void InitView() {
        findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_bindphone_commit")).setOnClickListener(this);
        findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_bindphone_cancle_btn")).setOnClickListener(this);
        findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_bindphone_close_btn")).setOnClickListener(this);

        mBindCodeBtn = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_bindphone_codebtn"));
        mBindCodeBtn.setOnClickListener(this);

        mPhoneEditor = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_bindphone_phone"));
        mCodeEditor = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_bindphone_code"));
    }

    @Override
    public void onClick(View v) {
        // Each click resolves the ids by name through ResUtil and compares them, so one handler
        // serves all four buttons.
        if (v.getId() == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_bindphone_commit")) {
            final String phone = mPhoneEditor.getText().toString();
            String code = mCodeEditor.getText().toString();

            // Checks run in order: an empty phone is reported first, then an empty code, and the
            // request is sent only when both are non-empty.
            if (phone.length() == 0) {
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_normal_phone_hit"));
            } else if (code.length() == 0) {
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_code_nil"));
            } else {
                // Takes the user name and account id from SdkComm, so those must be set before
                // this screen is used.
                RequestAction.Request_Bind(mLoginAc, SdkComm.Current_UserName, phone, code,
                        SdkComm.Current_AccoutId, new IRequesCall() {

                            @Override
                            public void OnNetWorkErrCallback() {
                                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_net_error"));
                            }

                            @Override
                            public void OnUnKnowError(String reason) {
                                mInter.ShowMsg(reason);
                            }

                            @Override
                            public void OnApiSuccessCallback(int code, String desc, Map<String, Object> map) {
                                mInter.ShowMsg(desc);
                                // The phone is final so this callback can capture it; the bound
                                // number and a bind status of 0 are stored before the login is
                                // reported.
                                SdkComm.Current_Mobile = phone;
                                SdkComm.Current_BindStatus = 0;

                                // Builds the result from SdkComm's account id and token, which is
                                // the same result the cancel path builds.
                                LoginInfo info = new LoginInfo(SdkComm.Current_AccoutId, SdkComm.Current_Token);
                                mInter.LoginSuccess(info, false);
                            }

                            @Override
                            public void OnApiFailueCallback(int code, String desc, Map<String, Object> map) {
                                mInter.ShowMsg(desc);
                            }
                        });
            }
        } else if (v.getId() == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_bindphone_cancle_btn") || v.getId() == ResUtil
                .GetId(mLoginAc.getBaseContext(), "biu_bindphone_close_btn")) {

            // A bind status of 1 lets cancel still complete the login. Any other value shows an
            // error and returns to the login view without reporting a login.
            if (SdkComm.Current_BindStatus == 1) {
                LoginInfo info = new LoginInfo(SdkComm.Current_AccoutId, SdkComm.Current_Token);
                mInter.LoginSuccess(info, false);
            } else {
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_bind_cancle_error"));
                mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Login_View);
            }
        } else if (v.getId() == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_bindphone_codebtn")) {
            // Sending a code needs only the phone; the code field is not checked here.
            final String account = mPhoneEditor.getText().toString();
            if (account.length() == 0) {
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_normal_phone_hit"));
            } else {
                RequestAction.Request_BindCode(mLoginAc, SdkComm.Current_UserName, account, new IRequesCall() {

                    @Override
                    public void OnNetWorkErrCallback() {
                        mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_net_error"));
                    }

                    @Override
                    public void OnUnKnowError(String reason) {
                        mInter.ShowMsg(reason);
                    }

                    @Override
                    public void OnApiSuccessCallback(int code, String desc, Map<String, Object> map) {
                        mInter.ShowMsg(desc);

                        // Counts 60000 ms down in 1000 ms steps. Every successful request assigns
                        // a new timer to mCodeTimer.
                        mCodeTimer = new BindCodeTimer(60 * 1000, 1000);
                        mCodeTimer.start();
                    }

                    @Override
                    public void OnApiFailueCallback(int code, String desc, Map<String, Object> map) {
                        mInter.ShowMsg(desc);
                    }
                });
            }
        }
    }

    /**
     * Drives the label of the code button during the wait: it is disabled while ticking and
     * restored when the countdown finishes.
     */
    private class BindCodeTimer extends CountDownTimer {

        BindCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBindCodeBtn.setEnabled(false);
            // Shows the whole seconds left, padded to two digits; for example, 9500 ms left gives
            // 9, which is shown as "09s".
            String text = String.format("%02ds", millisUntilFinished / 1000);
            mBindCodeBtn.setText(text);
        }

        @Override
        public void onFinish() {
            mBindCodeBtn.setText(ResUtil.GetString(mLoginAc, "biu_normal_sendcode_desc"));
            mBindCodeBtn.setEnabled(true);
        }
    }

    @Override
    public void RefreshUi() {
        // Resets only if a countdown was ever created. cancel stops further ticks and onFinish
        // will not run, so the label is restored here.
        if (null != mBindCodeBtn && null != mCodeTimer) {
            mBindCodeBtn.setText(ResUtil.GetString(mLoginAc, "biu_normal_sendcode_desc"));
            mBindCodeBtn.setEnabled(true);
            mCodeTimer.cancel();
        }

        // Clears the fields so the screen reopens empty.
        if (null != mPhoneEditor) {
            mPhoneEditor.setText("");
        }

        if (null != mCodeEditor) {
            mCodeEditor.setText("");
        }
    }
}
