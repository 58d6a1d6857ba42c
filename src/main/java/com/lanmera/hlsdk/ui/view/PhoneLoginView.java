/*
 * Drives the phone-number login screen. The code button asks RequestAction to send a verification
 * code, and the login button passes the phone and code to ActivityInter.ToLogin as PhoneLogin. A
 * successful code request starts ResetCodeTimer, which disables the code button and shows the
 * remaining seconds until it enables it again. RefreshUi cancels that timer, clears the code,
 * restores the button and prefills the last phone saved under last_login_mobile. The protocol
 * checkbox writes the same ISAGREE preference as the account screen and blocks login through
 * mIsAgree.
 */
package com.lanmera.hlsdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmera.bkey.RequestAction;
import com.lanmera.hlsdk.entity.User;
import com.lanmera.hlsdk.inf.ActivityInter;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.ui.UiDeclare;
import com.lanmera.hlsdk.util.ResUtil;
import com.lanmera.hlsdk.util.Utils;

import java.util.List;
import java.util.Map;

/**
 * 手机登陆入口
 */
public class PhoneLoginView extends  BaseView {
    private EditText mUserEditor;
    private EditText mCodeEditor;
    private TextView mGetCode;
    private TextView mCommit;
    private CheckBox mProtocolBox;

    //是否同意登陆协议
    private boolean mIsAgree = false;
    /**
     * Null until the first successful code request; after that, each new success cancels the old
     * timer before replacing it, so only one countdown runs.
     */
    private ResetCodeTimer mTimer;
    private List<User> users;
    /**
     * Kept as its own field; it is used only for the last_login_mobile preference read in
     * RefreshUi.
     */
    private Activity mAc;

    public PhoneLoginView(Activity ac, ActivityInter inter){
        super(ac,inter, ResUtil.GetLayoutId(ac.getBaseContext(),"biu_phonelogin_layout"));
        mAc = ac;
        initView();
    }

    private void initView(){
        View button = null;
        button = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),"biu_phone_login_close_btn"));
        button.setOnClickListener(this);
        button = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),"biu_phone_login_fastregister_btn"));
        button.setOnClickListener(this);
        button = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),"biu_phone_login_accountlogin_btn"));
        button.setOnClickListener(this);
        button=findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_phone_login_codebtn"));
        button.setOnClickListener(this);
        // The code button is looked up a second time so it can be stored in mGetCode, which the
        // timer and RefreshUi change.
        mGetCode=findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_phone_login_codebtn"));
        mGetCode.setOnClickListener(this);
        mCommit=findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),"biu_phone_login_loginbtn"));
        mCommit.setOnClickListener(this);
        mUserEditor=findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),"biu_phone_login_account"));
        mCodeEditor=findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),"biu_phone_login_code"));

        mProtocolBox = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),"biu_phone_login_protocol"));
        ResUtil.SetCheckBoxBackGround(mLoginAc,mProtocolBox,"biu_radio_uncheck4","biu_radio_check4");
        mProtocolBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // These are fields of the listener: the preferences and editor are created once when
            // the listener is built and reused on every toggle.
            SharedPreferences sp = mLoginAc.getSharedPreferences("ISAGREE",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mIsAgree = true;
                    editor.putBoolean("isAgree",mIsAgree);
                    editor.apply();
                } else {
                    mIsAgree = false;
                    editor.putBoolean("isAgree",mIsAgree);
                    editor.apply();
                }
            }
        });

        button=findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_agreement_descment"));
        button.setOnClickListener(this);
        button=findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_secret_desc"));
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close button and the account-login button both return to the account login view.
        if(v.getId()==ResUtil.GetId(mLoginAc.getBaseContext(),"biu_phone_login_close_btn")){
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Login_View);
        }
        else if(v.getId()==ResUtil.GetId(mLoginAc.getBaseContext(),"biu_phone_login_fastregister_btn")){
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Register_View);
        }
        else if(v.getId()==ResUtil.GetId(mLoginAc.getBaseContext(),"biu_phone_login_accountlogin_btn")){
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Login_View);
        }
        else if(v.getId()==ResUtil.GetId(mLoginAc.getBaseContext(),"biu_phone_login_codebtn")){
            // Sending a code needs only a non-empty phone number; the agreement box is checked
            // only when logging in.
            String phone=mUserEditor.getText().toString();
            if(phone.length()==0)
            {
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_normal_phone_hit"));
                return;
            }
            // Each failure path only shows a message and starts no timer: a local string for
            // network errors, the raw text for unknown errors, and the server's description for
            // API failures.
            RequestAction.Request_FindGetCodeToPhoneLogin(mLoginAc, phone, new IRequesCall() {
                @Override
                public void OnNetWorkErrCallback() {
                    mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_net_error"));
                }

                @Override
                public void OnUnKnowError(String error) {
                    mInter.ShowMsg(error);
                }

                @Override
                public void OnApiSuccessCallback(int code, String api_desc, Map<String, Object> result) {
                    mInter.ShowMsg(api_desc);

                    // The 60 s countdown with 1 s ticks starts only after the server accepts the
                    // request, so a network or API failure leaves the button usable. Each success
                    // cancels the previous timer and creates a new one.
                    if(mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer = new ResetCodeTimer(1000*60,1000);
                    mTimer.start();
                }

                @Override
                public void OnApiFailueCallback(int api_code, String api_desc, Map<String, Object> result) {
                    mInter.ShowMsg(api_desc);
                }
            });
        }
        else if(v.getId()==ResUtil.GetId(mLoginAc.getBaseContext(),"biu_phone_login_loginbtn")){
            // Same check order as the account login: agreement, then an empty phone, then an empty
            // code; only length is tested.
            String phone=mUserEditor.getText().toString();
            String code=mCodeEditor.getText().toString();

            if (!mIsAgree) {
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_notagree"));
            } else {
                if (phone.length() == 0) {
                    mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_normal_phone_hit"));
                } else if (code.length() == 0) {
                    mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_code_nil"));
                } else
                    mInter.ToLogin(phone, code, LoginView.LoginType.PhoneLogin);
            }
        }
        else if(v.getId()==ResUtil.GetId(mLoginAc.getBaseContext(), "biu_agreement_descment")){
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_UserPr_View);
        }
        else if(v.getId()==ResUtil.GetId(mLoginAc.getBaseContext(), "biu_secret_desc")){
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Secret_View);
        }
    }

    /**
     * Runs on the outer view's mGetCode. Each tick disables the button again and prints the whole
     * seconds left with two digits. For example, 5400 ms becomes 5, shown as "05s", and 59000 ms
     * is shown as "59s".
     */
    private class ResetCodeTimer extends CountDownTimer{
        ResetCodeTimer(long millisInFuture,long countDownInterval){
            super(millisInFuture,countDownInterval);
        }
        public void onTick(long millseconds) {
           mGetCode.setEnabled(false);
           String text= String.format("%02ds",(millseconds/1000));
           mGetCode.setText(text);
        }
        /**
         * At the end of the countdown the send-code label comes back and the button is enabled for
         * another request.
         */
        public void onFinish() {
            mGetCode.setText(ResUtil.GetString(mLoginAc, "biu_normal_sendcode_desc"));
            mGetCode.setEnabled(true);
        }
    }

    @Override
    public void RefreshUi() {
        SharedPreferences sp;

        if (mProtocolBox != null) {
            sp = mLoginAc.getSharedPreferences("ISAGREE",Context.MODE_PRIVATE);
        }

        // A null or empty stored phone leaves the phone field as it was; the code field is always
        // cleared.
        String phone = Utils.GetPreferences(mAc, "last_login_mobile");
        if(phone!=null && !phone.equals("")) {
            if (mUserEditor != null)
                mUserEditor.setText(phone);
        }
        if(mCodeEditor!=null) {
            mCodeEditor.setText("");
        }
        if(mTimer != null) {
            mTimer.cancel();
        }
        if(mGetCode != null) {
            mGetCode.setText(ResUtil.GetString(mLoginAc, "biu_normal_sendcode_desc"));
            mGetCode.setEnabled(true);
        }
    }
}
