/*
 * Shows a dialog that cannot be cancelled, holding the current gift code; on commit it copies that
 * code to the clipboard, shows a toast and closes. The code is read from SdkComm once when the
 * view is built and again at click time.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.util.ResUtil;

public class GetGiftDialog extends Dialog implements View.OnClickListener {
    private Activity mAc;
    private TextView mCode;


    public GetGiftDialog(Activity context, int resID) {
        super(context, resID);
        mAc = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_getgift_layout"));
        InitView();
        setCancelable(false);
    }

    private void InitView() {
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_getgift_commit")).setOnClickListener(this);
        mCode = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_giftcode"));
        // Shows the value held when onCreate runs; later changes to the shared code are not
        // reflected here.
        mCode.setText(SdkComm.Current_GiftCode);
    }

    @Override
    public void onClick(View v) {
        int mId = v.getId();
        if (mId == ResUtil.GetId(mAc.getBaseContext(), "biu_getgift_commit")) {

            ClipboardManager cm = (ClipboardManager) mAc.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clipboard receives the code as read now, as plain text.
            ClipData mClipData = ClipData.newPlainText("Label", SdkComm.Current_GiftCode);
            cm.setPrimaryClip(mClipData);

            Toast.makeText(mAc, "拷贝成功，请到游戏中兑换", Toast.LENGTH_LONG).show();

            // Dismisses only after the copy; with cancelling off, this is the dialog's way to
            // close.
            GetGiftDialog.this.dismiss();
        }
    }
}
