/*
 * Shows a tip dialog that cannot be cancelled and whose close view ends the app. onCreate sets the
 * layout found by resource name, wires the close view, then turns off cancelling, so back presses
 * cannot dismiss it.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.hlsdk.util.ResUtil;

public class AdultTipDialog extends Dialog implements View.OnClickListener {

    private Activity mAc;

    private TextView mAultiClose;


    public AdultTipDialog(Activity context, int resID) {
        super(context, resID);
        mAc = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_adulttip_layout"));
        InitView();
        setCancelable(false);
    }

    private void InitView() {
        // Uses the same resource name as onClick, which matches the clicked view's id against it.
        mAultiClose = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_adult_clse"));
        mAultiClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int mID = v.getId();
        if (mID == ResUtil.GetId(mAc.getBaseContext(), "biu_adult_clse")) {
            // Terminates the whole process, not just this dialog.
            System.exit(0);
        }
    }

    private void ShowMsg(String msg) {
        Toast.makeText(mAc, msg, Toast.LENGTH_LONG).show();
    }
}
