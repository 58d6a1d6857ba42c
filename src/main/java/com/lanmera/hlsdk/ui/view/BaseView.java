/*
 * Abstract base for the SDK's screens: a LinearLayout that keeps the host activity, the callback
 * interface and an inflater for subclasses to use. Subclasses handle their own clicks through
 * onClick and override RefreshUi to reset their state.
 */
package com.lanmera.hlsdk.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanmera.hlsdk.inf.ActivityInter;

public abstract class BaseView extends LinearLayout implements View.OnClickListener {

    protected ActivityInter					mInter;
    public View								mCenterView;
    LayoutInflater							mInflater;
    protected Activity						mLoginAc;

    /**
     * Inflates resId with no parent and adds it as this view's child, filling both directions, so
     * subclasses can find their widgets with findViewById on this view.
     */
    public BaseView(Activity LoginAc, ActivityInter activityInter, int resId){
        
        super(LoginAc.getBaseContext());
        mLoginAc = LoginAc;
        mInter = activityInter;
        mInflater = LayoutInflater.from(LoginAc.getBaseContext());
        mCenterView = mInflater.inflate(resId, null);
        mCenterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mCenterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds no content and leaves mCenterView null; callers using this form must build the view
     * themselves.
     */
    public BaseView(Activity LoginAc, ActivityInter activityInter) {
        super(LoginAc.getBaseContext());
        mLoginAc = LoginAc;
        mInter = activityInter;
        mInflater = LayoutInflater.from(LoginAc.getBaseContext());
    }

    /**
     * Does nothing here; subclasses override it to clear their inputs and timers.
     */
    public void RefreshUi() {
    };

}
