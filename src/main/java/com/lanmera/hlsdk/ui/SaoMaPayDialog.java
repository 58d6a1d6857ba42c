/*
 * Shows a scan-to-pay dialog with a QR code built from the payment URL, plus the amount and
 * payment-type text the caller set beforehand. setmSaomaMoney, setPayUrl and setmType must be
 * called before ShowDialog, because ShowDialog reads those fields while building the views. The QR
 * bitmap is built on a new background thread and handed to the handle Handler, which puts it into
 * mSaomaCode. getInstance returns one shared object, so the inputs, the current dialog and the
 * activity are shared by every caller. Pressing the close button clears the three inputs.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.util.ResUtil;
import com.lanmera.hlsdk.util.ZXingUtils;

/**
 * @Description 扫码支付
 */
public class SaoMaPayDialog implements View.OnClickListener {

    private static SaoMaPayDialog mInstance;
    private Activity mActivity;
    private TextView mTitle;
    private TextView mPayMoney;
    private TextView mPayType;
    private Dialog mDialog;
    private ImageView mDialogCloseBtn;
    /**
     * Amount text, shown exactly as given. It is set to null when the close button is pressed.
     */
    private String mSaomaMoney;
    /**
     * Content encoded into the QR image. It is read on the worker thread, not when ShowDialog
     * starts.
     */
    private String payUrl;
    private ImageView mSaomaCode;
    /**
     * Payment type name, used both as the title prefix and in the type label.
     */
    private String mType;
    /**
     * Bound to the looper of the thread that first calls getInstance, and mSaomaCode is changed on
     * that thread. So the first call must come from a thread with a looper, normally the UI
     * thread. A message with what 0 carries the QR Bitmap.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Bitmap bitmap = (Bitmap) msg.obj;
                mSaomaCode.setImageBitmap(bitmap);
            }
        }
    };

    public static SaoMaPayDialog getInstance() {
        if (mInstance == null) {
            mInstance = new SaoMaPayDialog();
        }
        return mInstance;
    }

    public void setmSaomaMoney(String mSaomaMoney) {
        this.mSaomaMoney = mSaomaMoney;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public void ShowDialog(final Activity context) {
        synchronized (context) {
            // Dismisses any previous dialog first, then returns without building anything if the
            // activity is finishing.
            HideLoading();
            if (context instanceof Activity) {
                if (context.isFinishing()) {
                    return;
                }
            }
            mActivity = context;
            mDialog = new Dialog(context,
                    ResUtil.GetStyleId(context, "BiuDialog"));
            mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            mDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            int mUIFlag;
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
            View v = ResUtil.GetLayout(context, "biu_pay_saoma_layout");
            mDialog.setContentView(v);
            // Unlike the login waiting dialogs, back and outside touches may cancel this one.
            // Cancelling does not run onClick, so the inputs are kept in that case.
            mDialog.setCancelable(true);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            // Sizes the window before show, using the display's orientation.
            setLayoutParams(context);
            mTitle = mDialog.getWindow().findViewById(ResUtil.GetId(context, "biu_saoma_title"));
            // The title is the type string followed by the biu_pay_saoma string resource. A null
            // mType is concatenated as the text null.
            mTitle.setText(mType + ResUtil.GetString(context, "biu_pay_saoma"));
            mDialogCloseBtn = mDialog.getWindow().findViewById(ResUtil.GetId(context, "biu_pay_close"));
            mDialogCloseBtn.setOnClickListener(this);

            mPayMoney = mDialog.getWindow().findViewById(ResUtil.GetId(context, "biu_pay_money"));
            mPayMoney.setText(mSaomaMoney);
            mPayType = mDialog.getWindow().findViewById(ResUtil.GetId(context, "biu_pay_type_tv"));
            mPayType.setText(mType);

            mSaomaCode = mDialog.getWindow().findViewById(ResUtil.GetId(context, "biu_saoma_code_iv"));

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Asks for a 130 by 130 QR image of whatever payUrl holds when this thread
                    // runs.
                    Bitmap bitmap = ZXingUtils.createQRImage(payUrl, 130, 130);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = bitmap;
                    // Posts the bitmap to handle, because views may only be changed on the thread
                    // that owns them.
                    handle.sendMessage(msg);
                    BiuLog.i("loading code");
                }
            }).start();
            // Shows the dialog without waiting for the QR image, which appears once the message is
            // handled.
            mDialog.show();
        }
    }

    /**
     * In landscape the dialog takes 40% of the width and 80% of the height, and otherwise the
     * reverse. A 1920 by 1080 display gives 768 by 864, and a 1080 by 1920 display gives 864 by
     * 768. A square display takes the second branch.
     */
    private void setLayoutParams(final Activity context) {
        WindowManager.LayoutParams wmLP = mDialog.getWindow().getAttributes();
        final Display display = context.getWindowManager().getDefaultDisplay();
        if (display.getWidth() > display.getHeight()) {
            wmLP.width = (int) (display.getWidth() * 0.4D);
            wmLP.height = (int) (display.getHeight() * 0.80D);
        } else {
            wmLP.width = (int) (display.getWidth() * 0.80D);
            wmLP.height = (int) (display.getHeight() * 0.4D);
        }
        mDialog.getWindow().setAttributes(wmLP);
    }

    /**
     * Dismisses only a showing dialog. Exceptions are logged and swallowed so callers need no try
     * block.
     */
    public synchronized void HideLoading() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            BiuLog.e("dimiss ban loading error " + e.getMessage(), e);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered here. Clearing the three inputs means they must be
        // set again before the next ShowDialog.
        if (v == mDialogCloseBtn) {
            payUrl = null;
            mSaomaMoney = null;
            mType = null;
            mDialog.dismiss();
        }
    }


}
