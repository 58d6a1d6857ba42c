/*
 * A non-cancelable dialog that shows a tip text, and whose close control ends the whole process
 * through System.exit(0). Views are bound only in onCreate, so text given earlier through
 * showDialogWithTip waits in content until InitView applies it.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.util.ResUtil;

public class TipDialog extends Dialog implements View.OnClickListener{
    private TextView mAultiClose;
    private TextView tip_content;
    private Activity mAc;
    private String content;


    /**
     * content starts empty, so InitView keeps the layout's own text unless a tip was supplied.
     */
    public TipDialog(Activity context,int resid) {
        super(context,resid);
        this.mAc = context;
        content = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name against the activity's base context.
        setContentView(ResUtil.GetLayoutId(this.mAc.getBaseContext(), "biu_tip_layout"));
        InitView();
        setCancelable(false);
    }

    private void InitView(){
        BiuLog.i("onCreate");
        mAultiClose = findViewById(ResUtil.GetId(this.mAc.getBaseContext(), "biu_adult_clse"));
        tip_content = findViewById(ResUtil.GetId(this.mAc.getBaseContext(), "tip_content"));
        // Empty content leaves the text view as laid out.
        if (!this.content.isEmpty()){
            tip_content.setText(this.content);
        }
        mAultiClose.setOnClickListener(this);
    }

    /**
     * The text is kept for InitView and, once onCreate has bound the views, shown at once. Empty
     * text is ignored; null throws.
     */
    public void showDialogWithTip(String content){
        if (!content.isEmpty()){
            this.content = content;
            if (this.tip_content!=null){
                this.tip_content.setText(content);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the control by its resolved id, not by reference to mAultiClose. System.exit(0)
        // stops the process at once.
        if (v.getId() == ResUtil.GetId(this.mAc.getBaseContext(), "biu_adult_clse")) {
            System.exit(0);
        }
    }

    /**
     * Shows msg as a long toast on the activity.
     */
    public void ShowMsg(String msg) {
        Toast.makeText(mAc, msg, Toast.LENGTH_LONG).show();
    }
}
