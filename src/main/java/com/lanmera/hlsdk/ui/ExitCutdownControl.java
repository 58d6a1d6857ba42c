/*
 * Manages one shared exit-countdown dialog that continues a caller's ExitCutDownCall when 60
 * seconds run out or the commit button is tapped. Each ShowDialog finishes the previous countdown,
 * takes the new callback, swaps in a fresh dialog and restarts one reused ExitCutDownTimer that
 * shows the remaining seconds on every tick. Because onFinish clears mExitCall after continuing
 * it, the callback runs at most once however the countdown ends.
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
import com.lanmera.hlsdk.inf.ExitCutDownCall;
import com.lanmera.hlsdk.util.ResUtil;

public class ExitCutdownControl implements DialogInterface.OnCancelListener {
    private static ExitCutdownControl mInstance;

    /**
     * Lazily builds the instance on first use; later calls return it.
     */
    public static ExitCutdownControl getInstance() {
        if (mInstance == null) {
            mInstance = new ExitCutdownControl();
        }

        return mInstance;
    }

    private static final int TimeOut = 60;

    private TextView mNumber = null;
    private TextView mCommitBtn = null;
    private Dialog mDialog;
    private ExitCutDownTimer mTimer;
    private ExitCutDownCall mExitCall;

    /**
     * 显示退出倒计时弹窗
     */
    public void ShowDialog(Activity activity, ExitCutDownCall call) {

        // Stops the old countdown and runs the pending callback's Continue, unless it already ran,
        // before the new one replaces it.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.onFinish();
        }

        // Stored before the finishing check: when the activity is finishing no dialog or timer
        // starts, and the callback waits for the next ShowDialog to finish it.
        mExitCall = call;

        synchronized (activity) {
            // Dismisses any dialog left from an earlier call before a new one is made.
            HideLoading();
            if (activity instanceof Activity) {
                if (activity.isFinishing()) {
                    return;
                }
            }

            mDialog = new Dialog(activity, ResUtil.GetStyleId(activity, "BiuDialog"));
            // Hides the navigation bar now; the listener restores immersive flags each time system
            // UI visibility changes, using sticky immersion from KitKat on and low profile before
            // it.
            mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            mDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    int uioption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        uioption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        uioption |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }
                    mDialog.getWindow().getDecorView().setSystemUiVisibility(uioption);
                }
            });

            View view = ResUtil.GetLayout(activity, "biu_exitcutdown_layout");
            mDialog.setContentView(view);
            mDialog.setCancelable(false);
            mDialog.setOnCancelListener(this);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            mNumber = mDialog.getWindow().findViewById(ResUtil.GetId(activity, "biu_exit_cutdown_number"));
            mCommitBtn = mDialog.getWindow().findViewById(ResUtil.GetId(activity, "biu_exit_commit"));

            mDialog.show();

            // Tapping commit cancels the remaining countdown and continues the callback
            // immediately.
            mCommitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTimer.cancel();
                    mTimer.onFinish();
                }
            });

            // Built once with 60000 ms and 1000 ms ticks; start() restarts it from the full
            // minute.
            if (mTimer == null) {
                mTimer = new ExitCutDownTimer(60000, 1000);
            }
            mTimer.start();
        }
    }

    /**
     * 关闭弹窗
     */
    public synchronized void HideLoading() {
        // Dismiss failures are only logged so the caller keeps going.
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            BiuLog.e("dimiss exitcutdown loading error " + e.getMessage(), e);
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * Countdown whose ticks update mNumber and whose finish hands control to the stored callback.
     */
    private class ExitCutDownTimer extends CountDownTimer {

        ExitCutDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            if (mNumber != null) {
                // The cast binds before the division, so this is whole seconds: 59800 ms left
                // shows 59.
                int time = (int) millisUntilFinished / 1000;
                mNumber.setText(time + "");
            }

        }


        @Override
        public void onFinish() {
            // Called at the end of the 60 s, by the commit button and by the next ShowDialog. Only
            // the first call continues the callback, which is then dropped.
            if (mExitCall != null) {
                mExitCall.Continue();
                mExitCall = null;
            }
        }
    }
}
