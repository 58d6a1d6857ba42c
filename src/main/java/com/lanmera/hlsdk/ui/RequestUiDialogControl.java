/*
 * Keeps one process-wide loading dialog, a full-screen translucent Dialog with a custom layout
 * that cannot be cancelled by the user. ShowLoading always dismisses the previous dialog before
 * creating a new one, so only the most recent dialog is tracked, and HideLoading dismisses it.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.util.ResUtil;

public class RequestUiDialogControl implements DialogInterface.OnCancelListener {

	private Dialog mRequestDialog;
	private static RequestUiDialogControl mInstance;

	public static RequestUiDialogControl getInstance() {
		if (mInstance == null) {
			mInstance = new RequestUiDialogControl();
		}
		return mInstance;
	}

	public synchronized void ShowLoading(Activity activity) {
		synchronized (activity) {
			HideLoading();
			// The old dialog has already been hidden; nothing new is shown for a finishing
			// activity.
			if (activity instanceof Activity && activity.isFinishing()) {
				return;
			}
			mRequestDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			View view = ResUtil.GetLayout(activity, "biu_customer_dialog");
			mRequestDialog.setContentView(view);
			// The dialog is not cancelable, so only HideLoading or a later ShowLoading removes it.
			mRequestDialog.setCancelable(false);
			mRequestDialog.setOnCancelListener(this);
			mRequestDialog.getWindow().setGravity(Gravity.CENTER);
			mRequestDialog.show();
		}
	}

	public synchronized void HideLoading() {
		try {
			if (mRequestDialog != null && mRequestDialog.isShowing()) {
				mRequestDialog.dismiss();
			}
		} catch (Exception e) {
			BiuLog.e("dimiss loading error " + e.getMessage(), e);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}


}
