/*
 * Shows a consent dialog before requesting the runtime permissions passed to its constructor.
 * Agree requests them through MdPermissionControl, but only when both the app's target SDK and the
 * device are at API 23 or higher; otherwise the tap does nothing and the dialog stays open. A
 * denial, the continue callback and the Disagree button each write isFirstInit = 0 to the "PM"
 * preferences and dismiss the dialog.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmera.hlsdk.permission.MdPermissionControl;
import com.lanmera.hlsdk.permission.MdPermissionRequestResult;
import com.lanmera.hlsdk.util.ResUtil;

public class PhoneStatesApplyDialog extends Dialog{
    private String[] perssions;
    private TextView mAgree,mDisagree;
    private Activity activity;
    /**
     * The permissions array is held as given and passed to RequestPermissionAsync on Agree.
     */
    public PhoneStatesApplyDialog(Activity context, int theme,String [] perssions) {
        super(context, theme);
        this.activity=context;
        this.perssions=perssions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.GetLayoutId(activity.getBaseContext(),"biu_phone_states_apply_layout"));
        initView();

    }

    private void initView() {
        mAgree=findViewById(ResUtil.GetId(activity.getBaseContext(),"biu_agree"));
        mDisagree=findViewById(ResUtil.GetId(activity.getBaseContext(),"biu_disagree"));
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the app's target SDK and the running OS must be at least M for runtime
                // requests to happen.
                if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    MdPermissionControl.RequestPermissionAsync(activity, new MdPermissionRequestResult() {

                        @Override
                        public void PermissionDenied(String permssion) {
                            //用户拒绝权限时记录下
                            SharedPreferences.Editor editor=activity.getSharedPreferences("PM", Context.MODE_PRIVATE).edit();
                            editor.putInt("isFirstInit",0);
                            editor.apply();
                            dismiss();

                        }

                        // A single granted permission does nothing here; the dialog is dismissed
                        // only through PermissionDenied or PermissinContinue.
                        @Override
                        public void PermissionGranted(String permssion) {


                        }

                        @Override
                        public void PermissinContinue() {
                            SharedPreferences.Editor editor=activity.getSharedPreferences("PM", Context.MODE_PRIVATE).edit();
                            editor.putInt("isFirstInit",0);
                            editor.apply();
                            dismiss();
                        }

                    },perssions);
                }
            }
        });
        mDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refusing writes the same flag value as a completed request, so a reader of
                // isFirstInit sees 0 after either outcome.
                SharedPreferences.Editor editor=activity.getSharedPreferences("PM", Context.MODE_PRIVATE).edit();
                editor.putInt("isFirstInit",0);
                editor.apply();
                dismiss();
            }
        });
    }
}
