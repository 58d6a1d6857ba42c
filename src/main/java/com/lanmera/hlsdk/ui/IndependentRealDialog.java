/*
 * Collects a real name and an ID number, submits them for verification and routes the result.
 * onCreate builds the form and picks its buttons from SdkComm flags; onClick checks the input,
 * calls RequestAction.Request_Real and, on success, writes the verified identity into SdkComm
 * before dismissing. A minor who may not log in, or a failure code of 201, gets the
 * AdultTipDialog; other successes reach the optional RealCall. Cancelling either happens at once
 * or, outside payment, asks for confirmation first.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.bkey.RequestAction;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.inf.RealCall;
import com.lanmera.hlsdk.util.ResUtil;

import java.util.Map;

public class IndependentRealDialog extends Dialog implements View.OnClickListener {

    private Activity mAc;
    private RealCall mRealCall;

    private TextView mCommit;
    private TextView mRealCancle;
    private TextView mNotCancleCommit;
    private TextView mGetGiftMessage;
    private EditText mRealNameEditor;
    private EditText mRealNumberEditor;
    private ImageView mLogo;

    /**
     * realcall may be null; every use below checks it first.
     */
    public IndependentRealDialog(Activity context, int resID, RealCall realcall) {
        super(context, resID);
        mAc = context;
        mRealCall = realcall;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_realname_layout"));
        InitView();
        setCancelable(false);
    }

    private void InitView() {

        mCommit = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_realname_commit"));
        mCommit.setOnClickListener(this);

        mRealCancle = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_realname_cancle"));
        mRealCancle.setOnClickListener(this);

        mNotCancleCommit = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_realname_notcancle_commit"));
        mNotCancleCommit.setOnClickListener(this);

        mRealNameEditor = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_realname_name"));
        mRealNumberEditor = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_realname_number"));

        mGetGiftMessage = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_getgift_tip"));

        // The gift tip is only made visible here; when the flag is off it keeps the layout's own
        // visibility.
        if (SdkComm.CurrentOpen_Gift) {
            mGetGiftMessage.setVisibility(View.VISIBLE);
        }

        // Status 2 hides the cancel and normal commit buttons and shows the commit-only button, so
        // the form cannot be left without submitting.
        if (SdkComm.Current_RealStatus == 2) {
            mRealCancle.setVisibility(View.GONE);
            mCommit.setVisibility(View.GONE);
            mNotCancleCommit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        int mId = v.getId();

        // Both commit buttons run the same submission.
        if (mId == ResUtil.GetId(mAc.getBaseContext(), "biu_realname_commit") || mId == ResUtil.GetId(mAc.getBaseContext(), "biu_realname_notcancle_commit")) {

            final String realName = mRealNameEditor.getText().toString() + "";
            final String realNumber = mRealNumberEditor.getText().toString() + "";

            // Only emptiness is checked, name before number, so one toast shows at a time and
            // nothing is sent until both fields have text.
            if (realName.length() == 0) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_peoplename_nil"));
            } else if (realNumber.length() == 0) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_idcard_nil"));
            } else {

                RequestAction.Request_Real(mAc, SdkComm.Current_AccoutId, realName, realNumber, new IRequesCall() {
                    @Override
                    public void OnNetWorkErrCallback() {
                        ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                    }

                    @Override
                    public void OnUnKnowError(String msg) {
                        ShowMsg(msg);
                    }

                    @Override
                    public void OnApiSuccessCallback(int code, String msg, Map<String, Object> turnvalues) {
                        ShowMsg(msg);

                        // Shared state is updated before the dialog closes: marked verified,
                        // status reset to 0 and the form flagged as no longer shown.
                        SdkComm.Current_PeopleName = realName;
                        SdkComm.Current_IdCard = realNumber;
                        SdkComm.Current_AlreadyReal = true;
                        SdkComm.Current_RealStatus = 0;
                        SdkComm.Current_ShowReal = false;

                        IndependentRealDialog.this.dismiss();

                        // Expects Integer values under is_adult and can_login in the returned map.
                        int currentUserAdult = (int) turnvalues.get("is_adult");
                        int currentUserCanLogin = (int) turnvalues.get("can_login");

                        // Both 0 leads to the tip dialog whose close exits the app; for example,
                        // is_adult 0 with can_login 1 still reaches OnRealSuccess.
                        if (currentUserAdult == 0 && currentUserCanLogin == 0) {
                            new AdultTipDialog(mAc, ResUtil.GetStyleId(mAc, "BiuDialog")).show();
                        } else {
                            if (mRealCall != null) {
                                mRealCall.OnRealSuccess();
                            }
                        }
                    }

                    @Override
                    public void OnApiFailueCallback(int code, String msg, Map<String, Object> turnvalues) {

                        // Code 201 is treated as a minor: the form closes and the tip dialog
                        // opens. Other failures only toast, keeping the form open for another try.
                        if (code == 201) {

                            IndependentRealDialog.this.dismiss();

                            // 未成年
                            new AdultTipDialog(mAc, ResUtil.GetStyleId(mAc, "BiuDialog")).show();

                        } else {
                            ShowMsg(msg);
                        }

                    }
                });
            }
        } else if (mId == ResUtil.GetId(mAc.getBaseContext(), "biu_realname_cancle")) {

            // During payment cancelling is immediate; with no RealCall set the dialog stays open.
            if (SdkComm.IsInPayCanCancleReal) {
                if (mRealCall != null) {
                    mRealCall.OnRealCancle();
                    SdkComm.Current_ShowReal = false;
                    IndependentRealDialog.this.dismiss();
                }
            } else {
                // Otherwise an alert built on the UI thread asks for confirmation before
                // cancelling.
                mAc.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mAc);
                        builder.setMessage("退出实名后将会受到限制，是否继续");

                        builder.setTitle("提示");

                        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // Continue does the same as the immediate cancel: notify, clear
                                // the shown flag, close the form.
                                if (mRealCall != null) {
                                    mRealCall.OnRealCancle();
                                    SdkComm.Current_ShowReal = false;
                                    IndependentRealDialog.this.dismiss();
                                }
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The negative button only closes the alert, leaving the form
                                // open.
                                dialog.dismiss();
                            }
                        });

                        builder.create().show();
                    }
                });
            }
        }
    }

    /**
     * Long toast on the activity, used for input checks and server messages.
     */
    private void ShowMsg(String msg) {
        Toast.makeText(mAc, msg, Toast.LENGTH_LONG).show();
    }
}
