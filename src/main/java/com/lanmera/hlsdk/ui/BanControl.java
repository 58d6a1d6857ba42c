/*
 * Shows a single shared ban-countdown dialog that runs a caller's ExitCutDownCall once the
 * 30-second countdown ends or its commit button is pressed. ShowDialog first finishes any earlier
 * countdown, stores the new callback, replaces the dialog and restarts the reused BanCutDownTimer,
 * whose ticks write the remaining seconds into the number view. mExitCall is the shared state:
 * onFinish runs it at most once and clears it, so repeated finishes do nothing more.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.ExitCutDownCall;
import com.lanmera.hlsdk.util.ResUtil;

public class BanControl implements DialogInterface.OnCancelListener {
    private static BanControl mInstance;

    /**
     * Creates the instance lazily on first call and returns the same one afterwards.
     */
    public static BanControl getInstance() {
        if (mInstance == null) {
            mInstance = new BanControl();
        }

        return mInstance;
    }

    private static final int TimeOut = 30;


    private TextView mNumber = null;
    private TextView mCommitBtn = null;
    private TextView mTip = null;
    private Dialog mDialog;
    private BanCutDownTimer mTimer;
    private ExitCutDownCall mExitCall;

    /**
     * 显示封号倒计时弹窗
     */
    public void ShowDialog(Activity activity, ExitCutDownCall call) {

        // Cancels a countdown that is still running and runs the previous callback's Continue,
        // unless it already ran, before mExitCall is replaced.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.onFinish();
        }

        // Set before the finishing check, so if the activity is finishing the callback stays
        // pending until a later ShowDialog finishes it.
        mExitCall = call;

        synchronized (activity) {
            // Dismisses the previous dialog so only one ban dialog is on screen.
            HideLoading();
            if (activity instanceof Activity) {
                if (activity.isFinishing()) {
                    return;
                }
            }

            mDialog = new Dialog(activity, ResUtil.GetStyleId(activity, "BiuDialog"));
            // Hides the navigation bar at creation; the listener below reapplies immersive flags
            // whenever system UI visibility changes.
            mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            mDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    int uioption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    // Immersive sticky mode needs KitKat; older versions fall back to low-profile
                    // mode.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        uioption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        uioption |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }
                    mDialog.getWindow().getDecorView().setSystemUiVisibility(uioption);
                }

            }); //隐藏底部底航栏
            View view = ResUtil.GetLayout(activity, "biu_banuser_dialog");
            mDialog.setContentView(view);
            mDialog.setCancelable(false);
            mDialog.setOnCancelListener(this);
            mDialog.getWindow().setGravity(Gravity.CENTER);

            mNumber = mDialog.getWindow().findViewById(ResUtil.GetId(activity, "biu_ban_timenumber"));
            mCommitBtn = mDialog.getWindow().findViewById(ResUtil.GetId(activity, "biu_ban_commit"));
            mTip = mDialog.getWindow().findViewById(ResUtil.GetId(activity, "biu_ban_tip"));

            // Appends the customer contact value from SdkComm to the tip text already in the
            // layout; if the view is missing the tip is left alone.
            if (mTip != null) {
                String msg = mTip.getText().toString();
                msg += SdkComm.Current_CustomerQq;
                mTip.setText(msg);
            }

            mDialog.show();

            // Pressing commit ends the countdown early and continues the callback at once.
            mCommitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTimer.cancel();
                    mTimer.onFinish();
                }
            });


            // The timer is built once, for 30000 ms with 1000 ms ticks, and restarted for each new
            // dialog.
            if (mTimer == null) {
                mTimer = new BanCutDownTimer(30000, 1000);
            }
            mTimer.start();
        }
    }

    /**
     * 关闭弹窗
     */
    public synchronized void HideLoading() {
        // Exceptions from dismissing are logged rather than thrown, so ShowDialog can go on to
        // build the next dialog.
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            BiuLog.e("dimiss ban loading error " + e.getMessage(), e);
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {
    }

    private class BanCutDownTimer extends CountDownTimer {

        BanCutDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            if (mNumber != null) {
                // The cast applies before the division, giving whole seconds left: 29400 ms shows
                // 29.
                int time = (int) millisUntilFinished / 1000;
                mNumber.setText(time + "");
            }

        }


        @Override
        public void onFinish() {
            // Fires when the countdown ends, on the commit button and on the next ShowDialog. Only
            // the first call continues the callback, which is then dropped.
            if (mExitCall != null) {
                mExitCall.Continue();
                mExitCall = null;
            }
        }
    }
}
