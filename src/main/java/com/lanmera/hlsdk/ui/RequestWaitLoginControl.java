/*
 * Shows one shared login waiting dialog. It is pinned to the top centre of the screen and shows
 * the account name and an animated image, and a tap on a logo view is handed to the caller's
 * WaitLoginCall. getInstance lazily creates the controller, and the mLoginWaitDialog field holds
 * the dialog it last built. ShowLoading first dismisses any earlier dialog through HideLoading
 * before building and showing a new one, so an old dialog is never left showing after its
 * reference is overwritten. HideLoading may be called at any time, even before anything was shown.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.inf.WaitLoginCall;
import com.lanmera.hlsdk.util.PixValue;
import com.lanmera.hlsdk.util.ResUtil;

/**
 * 登录等待界面
 */
public class RequestWaitLoginControl implements DialogInterface.OnCancelListener {

    /**
     * Holds the dialog from the latest ShowLoading. It stays set after dismissal, so HideLoading
     * checks isShowing as well as null.
     */
    private Dialog mLoginWaitDialog;
    private static RequestWaitLoginControl mInstance;

    /**
     * Creates the controller on the first call and returns that same object on every later call.
     */
    public static RequestWaitLoginControl getInstance() {
        if (mInstance == null) {
            mInstance = new RequestWaitLoginControl();
        }
        return mInstance;
    }

    //显示等待界面 不可取消
    public synchronized void ShowLoading(Activity context, String username, final WaitLoginCall call) {
        // Locks both this controller and the activity. The old dialog is dismissed before the
        // finishing check, so a finishing activity still loses its old dialog but gets no new one
        // attached to a window being torn down.
        synchronized (context) {
            HideLoading();
            if (context instanceof Activity) {
                if (context.isFinishing()) {
                    return;
                }
            }

            mLoginWaitDialog = new Dialog(context,
                    ResUtil.GetStyleId(context, "BiuDialog"));
            // Hides the navigation bar as soon as the window exists. The listener below hides the
            // bars again whenever the system reports a visibility change.
            mLoginWaitDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            mLoginWaitDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener (
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            int mUIFlag;
                            // On API 19 and later, IMMERSIVE_STICKY keeps the bars hidden after a
                            // swipe reveals them for a moment. Older versions use LOW_PROFILE
                            // instead.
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
                            mLoginWaitDialog.getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
                        }
                    });
            View v = ResUtil.GetLayout(context, "biu_login_waitting");
            mLoginWaitDialog.setContentView(v);
            // Back key and outside touches cannot close this dialog. Within this class it is
            // removed only by HideLoading or by the next ShowLoading.
            mLoginWaitDialog.setCancelable(false);
            mLoginWaitDialog.setOnCancelListener(this);
            mLoginWaitDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            ImageView loadingImage = mLoginWaitDialog.getWindow()
                    .findViewById(ResUtil.GetId(context, "biu_login_wait_relogo"));
            // The image's drawable in the layout must be an AnimationDrawable or this cast throws
            // ClassCastException. start runs its frames.
            AnimationDrawable AniDrawable = (AnimationDrawable) loadingImage.getDrawable();
            AniDrawable.start();

            TextView txt = mLoginWaitDialog.getWindow()
                    .findViewById(ResUtil.GetId(context, "biu_loginwait_user"));
            txt.setText(username);
            View btn = mLoginWaitDialog.getWindow()
                    .findViewById(ResUtil.GetId(context, "biu_login_wait_logo"));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null call is accepted and then the tap does nothing. Either way the tap
                    // leaves the dialog open.
                    if (call!=null){

                        call.OnclickUser();
                    }
                }
            });

            mLoginWaitDialog.show();
            // The 350 by 150 size, passed through PixValue.dip, is applied once the window is
            // showing.
            mLoginWaitDialog.getWindow().setLayout(PixValue.dip.valueOf(350),PixValue.dip.valueOf(150));
        }
    }

    /**
     * Dismisses only a dialog that is still showing. Any exception from dismiss is logged and
     * swallowed, so callers need no try block.
     */
    public synchronized void HideLoading() {
        try {
            if (mLoginWaitDialog != null && mLoginWaitDialog.isShowing()) {
                mLoginWaitDialog.dismiss();
            }
        } catch (Exception e) {
            BiuLog.e("dimiss login loading error " + e.getMessage(), e);
        }
    }

    /**
     * Cancelling is turned off above, and this registered listener takes no action.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }
}
