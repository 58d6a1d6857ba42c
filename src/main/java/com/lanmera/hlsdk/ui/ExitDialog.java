/*
 * Shows a shared exit-confirmation dialog and, on confirmation, clears stored user info, closes
 * the floating view and tells the game. ShowDialog does nothing while a dialog is already showing;
 * otherwise it records the activity and listener that onClick later uses.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanmera.hlsdk.biufloat.BiuFloatManger;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.listener.SDKListener;
import com.lanmera.hlsdk.manger.NoticeManger;
import com.lanmera.hlsdk.util.ResUtil;

public class ExitDialog implements View.OnClickListener {

    private static ExitDialog mInstance;
    public static ExitDialog getInstance() {
        if (mInstance == null) {
            mInstance = new ExitDialog();
        }
        return mInstance;
    }

    private Activity mAc;
    private Dialog mDialog;

    private TextView mCommit;
    private TextView mCancel;

    private SDKListener mGameLister;


    public void ShowDialog(final Activity context, SDKListener lister) {

        // An open dialog blocks a second one, and the stored activity and listener stay those of
        // the first call.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        mAc = context;
        mGameLister = lister;

        mDialog = new Dialog(context, ResUtil.GetStyleId(context, "BiuDialog"));
        mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Reapplies immersive full-screen flags whenever system UI visibility changes, with sticky
        // immersion from KitKat on.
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

        View view = ResUtil.GetLayout(context, "biu_exit_dialog");

        mDialog.setContentView(view);
        // Cancelable, so a back press closes it without calling the listener.
        mDialog.setCancelable(true);
        mDialog.getWindow().setGravity(Gravity.CENTER);

        mCommit = view.findViewById(ResUtil.GetId(context, "biu_exit_commit"));
        mCancel = view.findViewById(ResUtil.GetId(context, "biu_exit_cancel"));

        mCommit.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        mDialog.show();
    }


    @Override
    public void onClick(View v) {
        // Commit dismisses first, then clears user info, closes the small float view, notifies the
        // listener if one was given, and stops the notice connection when that socket is enabled.
        if (v.equals(mCommit)) {
            // 退出 清除数据
            mDialog.dismiss();
            SdkComm.ReClearUserInfo();
            BiuFloatManger.GetInstance(mAc).CloseSmallFloatView();
            if (mGameLister != null) {
                mGameLister.onExitSuccess();
            }
            if (SdkComm.Open_Notice_Socket) {
                NoticeManger.GetInstance().stopConnect();
            }

        } else if (v.equals(mCancel)) {
            // Cancel only closes the dialog; the listener hears nothing.
            mDialog.dismiss();
        }
    }
}
