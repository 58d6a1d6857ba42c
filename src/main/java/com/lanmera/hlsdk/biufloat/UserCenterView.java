/*
 * Builds and runs the floating-ball user center dialog, which switches between one main panel and
 * four sub-panels: bind phone, reset password, real-name info, and a prompt to bind a phone.
 * Layouts, view IDs and strings are looked up by name through ResUtil at runtime. Account state is
 * read from and written to the static fields of SdkComm. Every click goes to the single onClick
 * dispatcher, which either flips panel visibility or starts a RequestAction call whose IRequesCall
 * callbacks show a toast and may update state or dismiss. Two CountDownTimer subclasses lock the
 * two send-code buttons for 60 seconds after a code request succeeds, and RefreshUi cancels them
 * whenever a form is reopened.
 */
package com.lanmera.hlsdk.biufloat;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.bkey.RequestAction;
import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.manger.UserManger;
import com.lanmera.hlsdk.util.ResUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.Map;

/**
 * A themed, non-cancelable dialog that acts as its own click listener. Only one panel is meant to
 * be visible at a time, so each branch sets the visibility of all panels.
 */
public class UserCenterView extends Dialog implements View.OnClickListener {
    /**
     * The main panel. It shows the account ID and the buttons that open the other panels.
     */
    private RelativeLayout usercenterLy;
    private TextView mAccountId;
    private SmallFloat mFloat;
    private Activity mAc;

    /**
     * The bind-phone panel. It shows either the masked bound number (bindPhoneLy_bindInfo) or the
     * bind form (bindPhoneLy_toBind), depending on whether SdkComm.Current_Mobile is empty.
     */
    private RelativeLayout bindPhoneLy;
    private LinearLayout bindPhoneLy_bindInfo;
    private TextView bindPhoneLy_bindInfo_phone;
    private LinearLayout bindPhoneLy_toBind;

    /**
     * The bind form's send-code button and inputs. mCodeTimer is null until the first successful
     * bind-code request and is replaced on each later one.
     */
    private TextView mBindCodeBtn;
    private EditText mPhoneEditor;
    private EditText mCodeEditor;
    /**
     * Created only in the bind-code success callback. RefreshUi uses its non-null state to decide
     * whether the bind button needs resetting.
     */
    private BindCodeTimer mCodeTimer = null;

    /**
     * The reset-password panel. mPhoneEd is pre-filled and locked when a phone is bound (see
     * RefreshUi), and mTimer plays the same role for mGetCode that mCodeTimer plays for
     * mBindCodeBtn.
     */
    private  RelativeLayout findPwLy;
    private TextView mGetCode;
    private TextView mCommit;
    private CheckBox mPwdCheck;
    private EditText mPwdEd;
    private EditText mCodeEd;
    private EditText mPhoneEd;
    private ResetCodeTimer mTimer = null;

    /**
     * The prompt shown at creation when no phone is bound. Its two buttons lead either back to the
     * main panel or into the bind panel.
     */
    private RelativeLayout toBindPhoneDialog;

    /*
        实名信息
     */
    private RelativeLayout realnameLy;
    /**
     * Text views filled with the masked name and ID number when the real-name panel opens.
     */
    private TextView realnameLy_name;
    private TextView realnameLy_id;

    /**
     * sf may be null; the exit branch of onClick checks it before use. The activity is kept for
     * resource lookups, toasts and the logout call.
     */
    public UserCenterView(Activity context, int themeResId, SmallFloat sf)
    {
        super(context, themeResId);
        mAc = context;
        mFloat = sf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is found by resource name at runtime. initView must follow this call, because
        // the findViewById lookups need the content view to be set.
        setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_float_usercenter_layout"));
        initView();

        // Back presses and outside touches do not close the dialog. It closes only through
        // dismiss() in the close, exit, successful bind and successful reset paths.
        setCancelable(false);
    }


    private void initView()
    {
        // Each view is resolved by name through ResUtil. onClick resolves the same names again to
        // match the clicked view, so the two sets of names must stay in step.
        usercenterLy = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_usercenterLy"));
        bindPhoneLy = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_bindPhoneLy"));
        findPwLy = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_findPwLy"));
        toBindPhoneDialog = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_usercenter_bindphone_dialog"));
        bindPhoneLy_toBind = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_bindPhoneLy_tobind"));
        bindPhoneLy_bindInfo = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_bindPhoneLy_bindInfo"));
        realnameLy = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_realname_info"));

        //关闭按钮
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_usercenter_close_btn")).setOnClickListener(this);
        //退出游戏账号
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_usercenter_exit_btn")).setOnClickListener(this);
        //账号ID
        mAccountId = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_usercenter_accountid"));
        // Filled once at creation from SdkComm. viewReload changes it later if the account changes
        // while the dialog object is reused.
        mAccountId.setText(SdkComm.Current_AccoutId);
        //更新密码
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_usercenter_update_pw")).setOnClickListener(this);
        //实名信息
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_usercenter_realname")).setOnClickListener(this);
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_usercenter_bindphone")).setOnClickListener(this);
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_usercenter_customer_btn")).setOnClickListener(this);

        //绑定手机
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_bindphone_commit")).setOnClickListener(this);
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_bindphone_cancle_btn")).setOnClickListener(this);
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_bindphone_close_btn")).setOnClickListener(this);
        mBindCodeBtn = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_bindphone_codebtn"));
        mBindCodeBtn.setOnClickListener(this);
        mPhoneEditor = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_bindphone_phone"));
        mCodeEditor = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_bindphone_code"));

        bindPhoneLy_bindInfo_phone = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_bindPhoneLy_bindInfo_phone"));

        //找回密码
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_findpwd_cancle_btn")).setOnClickListener(this);
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_findpwd_close_btn")).setOnClickListener(this);
        mGetCode = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_findpwd_codebtn"));
        mGetCode.setOnClickListener(this);
        mCommit = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_findpwd_commit"));
        mCommit.setOnClickListener(this);
        mPwdEd = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_findpwd_pwd"));
        mPhoneEd = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_findpwd_phone"));
        mCodeEd = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_findowd_code"));

        //可见CLick StateListDrawable
        mPwdCheck = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_findpwd_eyecl"));
        // Gives the checkbox two background drawables chosen by name, one for the hidden state and
        // one for the shown state.
        ResUtil.SetCheckBoxBackGround(mAc, mPwdCheck, "biu_pwd_hide", "biu_pwd_show");
        mPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked shows the new password as plain text; unchecked masks it again.
                // RefreshUi unchecks the box, so the password is masked each time the panel opens.
                if(isChecked)
                {
                    mPwdEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else {
                    mPwdEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        //未绑定手机号
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_usercenter_bindphone_dialog_cancel")).setOnClickListener(this);
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_usercenter_bindphone_dialog_commit")).setOnClickListener(this);

        //用户实名信息
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_realname_info_cancle_btn")).setOnClickListener(this);
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_realname_info_close_btn")).setOnClickListener(this);
        realnameLy_name = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_realname_info_name"));
        realnameLy_id = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_realname_info_id"));


        //初次绑定手机绑定检测
        if(SdkComm.Current_Mobile.equals(""))
        {
            // This check runs only in onCreate, so once per dialog instance. With no bound phone,
            // only the prompt is visible until its cancel or commit button is pressed.
            toBindPhoneDialog.setVisibility(View.VISIBLE);
            usercenterLy.setVisibility(View.GONE);
            bindPhoneLy.setVisibility(View.GONE);
            findPwLy.setVisibility(View.GONE);
            realnameLy.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the shown account ID whenever the view exists. Only when reload is true does it return
     * to the main panel. It never changes the bind prompt's visibility.
     */
    public void viewReload(String id, boolean reload)
    {
        // mAccountId stays null until onCreate has run, so this guard lets viewReload be called
        // before the dialog is first shown.
        if(mAccountId != null)
        {
            mAccountId.setText(id);
        }

        if(reload)
        {
            usercenterLy.setVisibility(View.VISIBLE);
            bindPhoneLy.setVisibility(View.GONE);
            findPwLy.setVisibility(View.GONE);
            realnameLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's ID is compared against each name-resolved ID in turn, and the first
        // match wins. A click on an unlisted view does nothing.
        if(v.getId() == ResUtil.GetId(mAc.getBaseContext(), "biu_usercenter_close_btn"))
        {
            dismiss();
        }
        else if(v.getId() == ResUtil.GetId(mAc.getBaseContext(), "biu_usercenter_customer_btn"))
        {
            // Passes the current account ID and user name as the consult source to Unicorn's
            // service activity. The user center stays open underneath it.
            ConsultSource source = new ConsultSource(SdkComm.Current_AccoutId, SdkComm.Current_UserName, "");
            Unicorn.openServiceActivity(this.mAc, "", source);
        }
        else if(v.getId() == ResUtil.GetId(mAc.getBaseContext(), "biu_usercenter_exit_btn"))
        {
            // The order matters. The shown ID is cleared and the dialog dismissed first, then the
            // float's handle is cleared and the float hidden, and only then is logout started on
            // ZenteVia with the activity.
            mAccountId.setText("");
            dismiss();
            if(mFloat != null) {
                mFloat.ClearHandle();
                mFloat.setVisibility(View.GONE);
            }
            ZenteVia.getInstance().logout(mAc);
        }
        else if(v.getId() == ResUtil.GetId(mAc.getBaseContext(), "biu_usercenter_update_pw"))
        {
            realnameLy.setVisibility(View.GONE);
            usercenterLy.setVisibility(View.GONE);
            bindPhoneLy.setVisibility(View.GONE);
            findPwLy.setVisibility(View.VISIBLE);
            // Clears every input and stops both countdowns before the reset panel is used. This
            // also fills and locks the phone field when a phone is bound.
            RefreshUi();
        }
        else if(v.getId() == ResUtil.GetId(mAc.getBaseContext(), "biu_usercenter_realname"))
        {
            //已经实名
            if(SdkComm.Current_AlreadyReal)
            {
                // Only runs when SdkComm marks the user as already verified. When not verified,
                // the click does nothing.
                StringBuilder name = new StringBuilder(SdkComm.Current_PeopleName);
                StringBuilder id = new StringBuilder(SdkComm.Current_IdCard);

                //保密名字 和 身份证号
                name.replace(1, 3, "**");
                // Example: an 18-character ID keeps its first 6 and last 4 characters, with
                // indices 6 to 13 replaced by eight asterisks.
                id.replace(6, 14, "********");

                realnameLy_name.setText(name);
                realnameLy_id.setText(id);

                realnameLy.setVisibility(View.VISIBLE);
                usercenterLy.setVisibility(View.GONE);
                bindPhoneLy.setVisibility(View.GONE);
                findPwLy.setVisibility(View.GONE);
            }
        }
        else if(v.getId() == ResUtil.GetId(mAc.getBaseContext(), "biu_usercenter_bindphone"))
        {
            if(!SdkComm.Current_Mobile.equals(""))
            {
                StringBuilder phone = new StringBuilder(SdkComm.Current_Mobile);
                // Example: the 11-digit number 13812345678 is shown as 138****5678, keeping the
                // first three and last four digits.
                phone.replace(3, 7, "****");
                bindPhoneLy_bindInfo_phone.setText(phone);

                bindPhoneLy_bindInfo.setVisibility(View.VISIBLE);
                bindPhoneLy_toBind.setVisibility(View.GONE);

                realnameLy.setVisibility(View.GONE);
                usercenterLy.setVisibility(View.GONE);
                bindPhoneLy.setVisibility(View.VISIBLE);
                findPwLy.setVisibility(View.GONE);
            }
            else {
                bindPhoneLy_bindInfo.setVisibility(View.GONE);
                bindPhoneLy_toBind.setVisibility(View.VISIBLE);

                realnameLy.setVisibility(View.GONE);
                usercenterLy.setVisibility(View.GONE);
                bindPhoneLy.setVisibility(View.VISIBLE);
                findPwLy.setVisibility(View.GONE);
                // Only the bind-form branch resets the inputs and timers. The bound-number view
                // needs no input state.
                RefreshUi();
            }
        }
        else if(v.getId() == ResUtil.GetId(mAc.getBaseContext(), "biu_bindphone_cancle_btn") || v.getId() == ResUtil.GetId(mAc.getBaseContext(), "biu_bindphone_close_btn")) //绑定取消
        {
            realnameLy.setVisibility(View.GONE);
            usercenterLy.setVisibility(View.VISIBLE);
            bindPhoneLy.setVisibility(View.GONE);
            findPwLy.setVisibility(View.GONE);
        }
        else if(v.getId() == ResUtil.GetId(mAc.getBaseContext(), "biu_bindphone_codebtn"))
        {
            String phone = mPhoneEditor.getText().toString();
            // Only an empty field is rejected here. Any other text goes straight into the request.
            if(phone.length() == 0)
            {
                ShowMsg(ResUtil.GetString(mAc, "biu_normal_phone_hit"));
            }
            else
            {
                // The code request uses the current user name and the typed phone. Each of the
                // four callback outcomes ends in a toast, and only success starts the countdown.
                RequestAction.Request_BindCode(mAc, SdkComm.Current_UserName, phone, new IRequesCall() {
                    @Override
                    public void OnNetWorkErrCallback() {
                        ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                    }

                    @Override
                    public void OnUnKnowError(String err) {
                        ShowMsg(err);
                    }

                    @Override
                    public void OnApiSuccessCallback(int resultCode, String msg, Map<String, Object> respData) {
                        ShowMsg(msg);
                        // A new 60 s timer with 1 s ticks is made for each successful request,
                        // after the previous one is cancelled.
                        if(mCodeTimer != null) {
                            mCodeTimer.cancel();
                        }
                        mCodeTimer = new BindCodeTimer(60000, 1000);
                        mCodeTimer.start();
                    }

                    @Override
                    public void OnApiFailueCallback(int code, String msg, Map<String, Object> respData) {
                        ShowMsg(msg);
                    }
                });
            }
        }
        else if(v.getId() == ResUtil.GetId(mAc.getBaseContext(), "biu_bindphone_commit"))
        {
            String phone = mPhoneEditor.getText().toString();
            String code = mCodeEditor.getText().toString();
            if(phone.length() == 0)
            {
                ShowMsg(ResUtil.GetString(mAc, "biu_normal_phone_hit"));
            }
            else if(code.length() == 0)
            {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_code_nil"));
            }
            else
            {
                // The bind request sends the user name, typed phone, code and current account ID.
                RequestAction.Request_Bind(mAc, SdkComm.Current_UserName, phone, code, SdkComm.Current_AccoutId, new IRequesCall() {
                    @Override
                    public void OnNetWorkErrCallback() {
                        ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                    }

                    @Override
                    public void OnUnKnowError(String err) {
                        ShowMsg(err);
                    }

                    @Override
                    public void OnApiSuccessCallback(int resultCode, String msg, Map<String, Object> respData) {
                        ShowMsg(msg);
                        // Recording the number in SdkComm makes later bind-panel openings show the
                        // masked number. It also makes RefreshUi pre-fill and lock the reset
                        // panel's phone field.
                        SdkComm.Current_Mobile = phone;
                        dismiss();
                    }

                    @Override
                    public void OnApiFailueCallback(int code, String msg, Map<String, Object> respData) {
                        ShowMsg(msg);
                    }
                });
            }
        }
        else if(v.getId() == ResUtil.GetId(mAc.getBaseContext(), "biu_findpwd_cancle_btn") || v.getId() == ResUtil.GetId(mAc.getBaseContext(), "biu_findpwd_close_btn"))
        {
            realnameLy.setVisibility(View.GONE);
            usercenterLy.setVisibility(View.VISIBLE);
            bindPhoneLy.setVisibility(View.GONE);
            findPwLy.setVisibility(View.GONE);
        }
        else if(v.getId() == ResUtil.GetId(mAc.getBaseContext(), "biu_findpwd_codebtn"))
        {
            // The phone comes from mPhoneEd. When a phone is bound, RefreshUi has already set this
            // field to the bound number and disabled it.
            String phone = mPhoneEd.getText().toString();
            if(phone.length() == 0)
            {
                ShowMsg(ResUtil.GetString(mAc, "biu_normal_phone_hit"));
            }
            else
            {
                RequestAction.Request_FindGetCode(mAc, phone, new IRequesCall() {
                    @Override
                    public void OnNetWorkErrCallback() {
                        ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                    }

                    @Override
                    public void OnUnKnowError(String err) {
                        ShowMsg(err);
                    }

                    @Override
                    public void OnApiSuccessCallback(int resultCode, String msg, Map<String, Object> respData) {
                        ShowMsg(msg);

                        if(mTimer != null) {
                            mTimer.cancel();
                        }
                        mTimer = new ResetCodeTimer(60000, 1000);
                        mTimer.start();
                    }

                    @Override
                    public void OnApiFailueCallback(int code, String msg, Map<String, Object> respData) {
                        ShowMsg(msg);
                    }
                });
            }
        }
        else if(v.getId() == ResUtil.GetId(mAc.getBaseContext(), "biu_findpwd_commit"))
        {
            // The checks run in this order: phone, then password, then code. Only the first empty
            // field is reported.
            String phone = mPhoneEd.getText().toString();
            String pwd = mPwdEd.getText().toString();
            String code = mCodeEd.getText().toString();
            if(phone.length() == 0)
            {
                ShowMsg(ResUtil.GetString(mAc, "biu_normal_phone_hit"));
            }
            else if(pwd.length() == 0)
            {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_password_nil"));
            }
            else if(code.length() == 0)
            {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_code_nil"));
            }
            else
            {
                RequestAction.Request_FindPwdByPhone(mAc, phone, pwd, code, new IRequesCall() {
                    @Override
                    public void OnNetWorkErrCallback() {
                        ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                    }

                    @Override
                    public void OnUnKnowError(String err) {
                        ShowMsg(err);
                    }

                    @Override
                    public void OnApiSuccessCallback(int resultCode, String msg, Map<String, Object> respData) {
                        // On success, the stored user for this phone is updated with the new
                        // password through UserManger before the dialog closes.
                        ShowMsg(msg);

                        //更新本地配置
                        UserManger.GetInstance(mAc).UpdateUser(phone, pwd);

                        dismiss();
                    }

                    @Override
                    public void OnApiFailueCallback(int code, String msg, Map<String, Object> respData) {
                        ShowMsg(msg);
                    }
                });
            }
        }
        else if(v.getId() == ResUtil.GetId(mAc.getBaseContext(), "biu_usercenter_bindphone_dialog_cancel"))
        {
            // Leaving the prompt shows the main panel without binding. The prompt does not come
            // back for this dialog instance.
            toBindPhoneDialog.setVisibility(View.GONE);
            realnameLy.setVisibility(View.GONE);
            usercenterLy.setVisibility(View.VISIBLE);
            bindPhoneLy.setVisibility(View.GONE);
            findPwLy.setVisibility(View.GONE);
        }

        else if(v.getId() == ResUtil.GetId(mAc.getBaseContext(), "biu_usercenter_bindphone_dialog_commit"))
        {
            // Opens the bind panel directly, without RefreshUi. The bind panel's two sub-views
            // keep whatever visibility they had.
            toBindPhoneDialog.setVisibility(View.GONE);
            realnameLy.setVisibility(View.GONE);
            usercenterLy.setVisibility(View.GONE);
            bindPhoneLy.setVisibility(View.VISIBLE);
            findPwLy.setVisibility(View.GONE);
        }

        else if(v.getId() == ResUtil.GetId(mAc.getBaseContext(), "biu_realname_info_cancle_btn") || v.getId() == ResUtil.GetId(mAc.getBaseContext(), "biu_realname_info_close_btn"))
        {
            // Also hides the bind prompt, so any panel closed this way returns to the plain main
            // panel.
            toBindPhoneDialog.setVisibility(View.GONE);
            realnameLy.setVisibility(View.GONE);
            usercenterLy.setVisibility(View.VISIBLE);
            bindPhoneLy.setVisibility(View.GONE);
            findPwLy.setVisibility(View.GONE);
        }
    }

    /**
     * Every result and validation message goes through here as a short toast on the activity.
     */
    private void ShowMsg(String msg)
    {
        Toast.makeText(mAc, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Public, and called from the update-password and bind-phone branches. It resets both
     * send-code buttons, empties all inputs and re-masks the password.
     */
    public void RefreshUi()
    {
        // The bind button is reset only if a timer has ever been created. Cancelling stops further
        // ticks from overwriting the restored label.
        if(mBindCodeBtn != null && mCodeTimer != null)
        {
            mBindCodeBtn.setText(ResUtil.GetString(mAc, "biu_normal_sendcode_desc"));
            mBindCodeBtn.setEnabled(true);
            mCodeTimer.cancel();
        }

        if(mPhoneEditor != null)
        {
            mPhoneEditor.setText("");
        }

        if(mCodeEditor != null)
        {
            mCodeEditor.setText("");
        }

        // Does the same as the bind-button reset above, but for the reset panel's send-code button
        // and its timer.
        if(mGetCode != null && mTimer != null)
        {
            mGetCode.setText(ResUtil.GetString(mAc, "biu_normal_sendcode_desc"));
            mGetCode.setEnabled(true);
            mTimer.cancel();
        }

        if(mPwdCheck != null)
        {
            mPwdCheck.setChecked(false);
        }

        // When a phone is bound, the reset field is filled with it and disabled, so the reset code
        // can only go to the bound number. With no bound phone the field is cleared and enabled.
        if(mPhoneEd != null)
        {
            // Current_Mobile is compared with equals, so it must not be null when a form is
            // refreshed.
            if(!SdkComm.Current_Mobile.equals("")) {
                mPhoneEd.setText(SdkComm.Current_Mobile);
                mPhoneEd.setEnabled(false);
            }
            else {
                mPhoneEd.setText("");
                mPhoneEd.setEnabled(true);
            }
        }

        if(mPwdEd != null)
        {
            mPwdEd.setText("");
        }

        if(mCodeEd != null)
        {
            mCodeEd.setText("");
        }
    }


    /**
     * Counts down on mBindCodeBtn. onClick creates each instance with 60000 ms and 1000 ms ticks.
     */
    private class BindCodeTimer extends CountDownTimer
    {
        BindCodeTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // The button is disabled again on every tick, so it stays locked for the whole
            // countdown.
            mBindCodeBtn.setEnabled(false);
            // Whole seconds left, two digits wide. For example, 9500 ms shows "09s" and 59000 ms
            // shows "59s".
            String msg = String.format("%02ds", millisUntilFinished/1000);
            mBindCodeBtn.setText(msg);
        }

        @Override
        public void onFinish()
        {
            // When the countdown ends, the send-code label is restored and the button enabled so a
            // new code can be requested.
            mBindCodeBtn.setText(ResUtil.GetString(mAc, "biu_normal_sendcode_desc"));
            mBindCodeBtn.setEnabled(true);
        }
    }


    /**
     * Works like BindCodeTimer, but drives the reset panel's send-code button mGetCode.
     */
    private class  ResetCodeTimer extends CountDownTimer
    {
        ResetCodeTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            mGetCode.setEnabled(false);
            // Uses the same format as the bind timer. For example, 30000 ms left shows "30s".
            String msg = String.format("%02ds", millisUntilFinished/1000);
            mGetCode.setText(msg);
        }

        @Override
        public void onFinish()
        {
            // Restores mGetCode at the end of the countdown. RefreshUi does the same when it
            // cancels the timer early.
            mGetCode.setText(ResUtil.GetString(mAc, "biu_normal_sendcode_desc"));
            mGetCode.setEnabled(true);
        }
    }
}
