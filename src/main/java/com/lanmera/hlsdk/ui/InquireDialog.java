/*
 * Shows a username and asks whether to save an image of a given view. Agreeing requests the
 * permissions passed in and, once every one of them is granted, saves the view as a timestamped
 * PNG through Utils and then dismisses. Declining, or a denial reported by MdPermissionControl,
 * stores 0 under "isPer" in the "PM" preferences, shows a long toast and dismisses. The views and
 * listeners are bound in initView, which onCreate calls, so none of them exist before the dialog
 * is first created.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.hlsdk.permission.MdPermissionControl;
import com.lanmera.hlsdk.permission.MdPermissionRequestResult;
import com.lanmera.hlsdk.util.ResUtil;
import com.lanmera.hlsdk.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InquireDialog extends Dialog {
    private Activity activity;
    private TextView mAgree;
    private TextView mDisagree;
    private TextView mUsername;
    private View view;
    private String current_username;

    /**
     * Used both as the list to request and as the list checked before saving, so it must not be
     * null by the time agree is tapped, since the loop iterates it directly.
     */
    private String[] perssions;

    /**
     * view is the view whose image savePng captures, and username is the text placed in the
     * username field.
     */
    public InquireDialog(Activity activity, View view, int themeResId,String username,String[] perssions) {
        super(activity, themeResId);
        this.activity = activity;
        this.view = view;
        this.current_username = username;
        this.perssions = perssions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view id are resolved from their names through ResUtil, so those
        // names must exist in the app's resources.
        setContentView(ResUtil.GetLayoutId(activity.getBaseContext(), "biu_inquire_dialog_layout"));
        initView();

    }

    private void initView() {
        mAgree = findViewById(ResUtil.GetId(activity.getBaseContext(), "biu_agree"));
        mDisagree = findViewById(ResUtil.GetId(activity.getBaseContext(),"biu_disagree"));
        mUsername = findViewById(ResUtil.GetId(activity.getBaseContext(),"biu_inquire_username"));
        mUsername.setText(current_username);
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MdPermissionControl.RequestPermissionAsync(activity, new MdPermissionRequestResult() {
                    @Override
                    public void PermissionDenied(String permission) {
                        new StringBuilder().append("缺少权限:").append(permission);
                        // Does the same preference write, toast and dismissal as the disagree
                        // button, so both ways of refusing leave the same stored value.
                        SharedPreferences mSharedPreferences = activity.getSharedPreferences("PM", Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                        mEditor.putInt("isPer", 0);
                        mEditor.apply();
                        Toast.makeText(activity,"账户密码的图片保存需要存储权限，请先到设置中开启权限",Toast.LENGTH_LONG).show();
                        dismiss();
                    }

                    @Override
                    public void PermissionGranted(String permission) {
                    }

                    @Override
                    public void PermissinContinue() {
                        // Also called after a denial, which PermissionDenied has answered.
                        for (String p : perssions)
                            if (!MdPermissionControl.isPermissionGranted(activity, p)) return;
                        // Saves first and then closes, so the view is captured while the dialog is
                        // still open.
                        savePng(view);
                        dismiss();

                    }
                },perssions);
            }
        });
        mDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mSharedPreferences = activity.getSharedPreferences("PM", Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                mEditor.putInt("isPer", 0);
                mEditor.apply();
                Toast.makeText(activity,"账户密码的图片保存需要存储权限，请先到设置中开启权限",Toast.LENGTH_LONG).show();
                dismiss();
            }
        });
    }

    private void savePng(View v) {
        Date curDate = new Date();
        // The name is "sdkui" followed by year_month_day_hour_minute_second, so two saves within
        // the same second get the same file name.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String date = format.format(curDate);
        String filename = "sdkui" + date + ".png";
        // Uses the view's sizes from its last measure pass. The success toast appears only when
        // SaveAlbumWithView returns true, and nothing is shown on false.
        if( Utils.SaveAlbumWithView(activity,v,v.getMeasuredWidth(),v.getMeasuredHeight(),filename)){
            Toast.makeText(activity, ResUtil.GetString(activity,"biu_save_user_success"), Toast.LENGTH_LONG).show();
        }
    }
}
