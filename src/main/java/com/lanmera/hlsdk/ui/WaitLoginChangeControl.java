/*
 * Shows one non-cancelable dialog at the top centre during fast login, with the account name and a
 * button to switch accounts. When a WaitLoginCall was given, pressing that button removes the
 * stored phone, altoken and taptoken parameters and then calls OnclickChange, so the callback runs
 * with those values already removed. getInstance supplies one shared controller. Each ShowLoading
 * first dismisses the previous mDialog through HideLoading and then replaces it.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.inf.WaitLoginCall;
import com.lanmera.hlsdk.util.ParamStorageUtil;
import com.lanmera.hlsdk.util.PixValue;
import com.lanmera.hlsdk.util.ResUtil;

public class WaitLoginChangeControl implements DialogInterface.OnCancelListener {

    /**
     * Holds the dialog from the latest ShowLoading. It stays set after dismissal.
     */
    private Dialog mDialog;
    private static WaitLoginChangeControl mInstance;

    /**
     * Creates the controller on first use and returns that same object afterwards.
     */
    public static WaitLoginChangeControl getInstance() {
        if (mInstance == null) {
            mInstance = new WaitLoginChangeControl();
        }
        return mInstance;
    }

    public synchronized void ShowLoading(final Activity context, String username, final WaitLoginCall call) {
        synchronized (context) {
            // Clears the old dialog before the finishing check, so a finishing activity ends up
            // with no dialog at all.
            HideLoading();
            if (context instanceof Activity) {
                if (context.isFinishing()) {
                    return;
                }
            }

            mDialog = new Dialog(context,
                    ResUtil.GetStyleId(context, "BiuDialog"));
            mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            mDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    int mUIFlag;
                    // From API 19, IMMERSIVE_STICKY hides the bars again after a swipe. Earlier
                    // versions use LOW_PROFILE instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }
                    mDialog.getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
                }
            });

            View v = ResUtil.GetLayout(context, "biu_fast_login_dialog");
            mDialog.setContentView(v);
            // Back key and outside touches cannot close this dialog.
            mDialog.setCancelable(false);
            mDialog.setOnCancelListener(this);
            mDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

            View btn = mDialog.getWindow()
                    .findViewById(ResUtil.GetId(context, "biu_fast_login_cancle"));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a null call the tap does nothing, and nothing is removed from storage.
                    // The button never dismisses the dialog itself.
                    if (call != null) {
                        ParamStorageUtil.GetInstance().removeStoreParam(context, "phone");
                        ParamStorageUtil.GetInstance().removeStoreParam(context, "altoken");
                        ParamStorageUtil.GetInstance().removeStoreParam(context, "taptoken");
                        call.OnclickChange();
                    }
                }
            });

            TextView txt = mDialog.getWindow()
                    .findViewById(ResUtil.GetId(context, "biu_fast_login_account"));
            txt.setText(username);

            mDialog.show();
            // The 350 by 150 size, passed through PixValue.dip, is applied after show.
            mDialog.getWindow().setLayout(PixValue.dip.valueOf(350),PixValue.dip.valueOf(150));
        }
    }

    /**
     * Dismisses only a showing dialog, and logs and swallows any exception from dismiss.
     */
    public synchronized void HideLoading() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            BiuLog.e("dimiss waitlogin loading error " + e.getMessage(), e);
        }
    }

    /**
     * Cancelling is turned off above, and this listener takes no action.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }
}
