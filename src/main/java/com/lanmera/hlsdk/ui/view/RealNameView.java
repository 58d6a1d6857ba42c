/*
 * Collects a real name and an ID number and submits them for identity verification, then continues
 * the login flow. A commit click checks that both fields are non-empty and sends them with
 * SdkComm.Current_AccoutId. On success it records the result in SdkComm and then either closes the
 * window, moves to phone binding or reports login success. Cancel and close let the user skip only
 * when SdkComm.Current_RealStatus is 1; otherwise they go back to the login view.
 */
package com.lanmera.hlsdk.ui.view;

import android.app.Activity;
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
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.Map;

public class RealNameView extends BaseView {

    private ImageView mLogo;
    private EditText mRealNameEditor;
    private EditText mRealNumberEditor;
    private TextView mCustomer;
    /**
     * Activity kept for opening the customer service screen.
     */
    private Activity mAc;
    private TextView mRealCancle;
    private TextView mRealClose;

    public RealNameView(Activity ac, ActivityInter inter) {
        super(ac, inter, ResUtil.GetLayoutId(ac.getBaseContext(), "biu_realname_layout"));
        mAc = ac;
        InitView();
    }

    private void InitView() {
        this.findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_realname_commit")).setOnClickListener(this);
        mRealCancle = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_real_name_cancle_btn"));
        mRealCancle.setOnClickListener(this);
        mRealClose = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_real_name_close_btn"));
        mRealClose.setOnClickListener(this);
        mCustomer = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_realname_customer"));
        mCustomer.setOnClickListener(this);
        mRealNameEditor = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_realname_name"));
        mRealNumberEditor = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_realname_number"));
        if (SdkComm.CurrentOpen_Gift) {

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_realname_commit")) {
            String realname = mRealNameEditor.getText().toString();
            String number = mRealNumberEditor.getText().toString();
            // The name is checked before the number, so only one error message shows at a time;
            // whitespace-only input passes because only the length is tested.
            if (realname.length() == 0) {
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_peoplename_nil"));
            } else if (number.length() == 0) {
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_idcard_nil"));
            } else {
                RequestAction.Request_Real(mLoginAc, SdkComm.Current_AccoutId, realname, number, new IRequesCall() {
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
                        mInter.ShowMsg(msg);
                        // Setting status 0 after a successful submission means a later cancel on
                        // this view no longer counts as skippable, since the cancel branch needs
                        // status 1.
                        SdkComm.Current_PeopleName = realname;
                        SdkComm.Current_IdCard = number;
                        SdkComm.Current_AlreadyReal = true;
                        SdkComm.Current_RealStatus = 0;
                        // A can_login value of 0 closes the window and returns before the bind or
                        // login step; the value is cast to Integer, so it must arrive as one.
                        if (results.containsKey("can_login") && (Integer) results.get("can_login") == 0) {
                            mInter.FinshWindow();
                            return;
                        }
                        // Bind status 1 or 2 sends the user to phone binding; any other value
                        // finishes login with the current account id and token.
                        if (SdkComm.Current_BindStatus == 1 || SdkComm.Current_BindStatus == 2) {
                            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_BindPhone_View);
                        } else {
                            LoginInfo info = new LoginInfo(SdkComm.Current_AccoutId, SdkComm.Current_Token);
                            mInter.LoginSuccess(info, false);
                        }
                    }

                    @Override
                    public void OnApiFailueCallback(int code, String msg, Map<String, Object> results) {
                        mInter.ShowMsg(msg);
                        // Code 201 also sends the user back to the login view; other failure codes
                        // leave the form in place after the message.
                        if (code == 201) {
                            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Login_View);
                        }
                    }
                });
            }
        } else if (id == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_real_name_cancle_btn") || id == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_real_name_close_btn")) {
            // Status 1 means verification may be skipped, so cancel continues the same way a
            // successful submission would, through phone binding or login success.
            if (SdkComm.Current_RealStatus == 1) {//选择忽略实名
                if (SdkComm.Current_BindStatus == 1 || SdkComm.Current_BindStatus == 2) {
                    mInter.CallUiAction(UiDeclare.LoginUiAction.Change_BindPhone_View);
                } else {
                    LoginInfo info = new LoginInfo(SdkComm.Current_AccoutId, SdkComm.Current_Token);
                    mInter.LoginSuccess(info, false);
                }
            } else {
                // Any other status makes cancel end the flow: the error text is shown and the
                // login view replaces this one.
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_real_cancle_error"));
                mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Login_View);
            }


        } else if (id == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_realname_customer")) {
            // The consult source is built from the current account id and user name, with an empty
            // third argument, and the service screen opens over mAc.
            ConsultSource source = new ConsultSource(SdkComm.Current_AccoutId, SdkComm.Current_UserName, "");
            Unicorn.openServiceActivity(mAc, "", source);
        }
    }

    @Override
    public void RefreshUi() {
        // Only the text is cleared; the SdkComm values written by an earlier submission stay as
        // they are.
        if (mRealNameEditor != null) {
            mRealNameEditor.setText("");
        }

        if (mRealNumberEditor != null) {
            mRealNumberEditor.setText("");
        }
    }
}
