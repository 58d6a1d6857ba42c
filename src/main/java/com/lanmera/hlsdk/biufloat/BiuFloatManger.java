/*
 * Owns the small floating button that sits over an Activity, added through that Activity's
 * WindowManager. One LayoutParams object is shared with the SmallFloat view, so the width set here
 * and the x/y the view writes while dragging act on the same params. As the FloatReceive, it
 * widens the window when the view reports a tap that opens its menu, and it shrinks the window
 * back when the menu closes.
 */
package com.lanmera.hlsdk.biufloat;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.lanmera.hlsdk.inf.FloatReceive;
import com.lanmera.hlsdk.util.PixValue;

public class BiuFloatManger implements FloatReceive {
	private static BiuFloatManger mInstance = null;
	private Activity mAc = null;
	private WindowManager mWindowManager = null;
	private int ScreenWidth = 0;
	private int ScreenHeight = 0;
	private LayoutParams mSmallParams = null;
	private SmallFloat mSmallFloat = null;


	/**
	 * The Activity is kept until it is destroyed; a later call with another Activity then starts
	 * anew on that one. Otherwise later arguments are ignored.
	 */
	public static BiuFloatManger GetInstance(Activity ac) {
		if (mInstance == null || (mInstance.mAc != ac && mInstance.mAc.isDestroyed()))
			mInstance = new BiuFloatManger(ac);
		return mInstance;
	}

	private BiuFloatManger(Activity ac) {
		mAc = ac;
		mWindowManager = mAc.getWindowManager();
		ScreenWidth = mAc.getResources().getDisplayMetrics().widthPixels;
		ScreenHeight = mAc.getResources().getDisplayMetrics().heightPixels;
	}

	public void ShowSmallFloatView() {
		// Hiding first cancels the pending edge tuck; each show then resets the button to 45dp at
		// the left edge.
		CloseSmallFloatView();
		if (mSmallParams == null)
			mSmallParams = new LayoutParams();
		mSmallParams.format = PixelFormat.TRANSLUCENT;
		mSmallParams.gravity = Gravity.LEFT | Gravity.TOP;
		mSmallParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		mSmallParams.width = PixValue.dip.valueOf(45.0f);
		mSmallParams.height = PixValue.dip.valueOf(45.0f);
		mSmallParams.x = 0;
		// Starts 200px above the bottom, e.g. y 1720 on a 1920px-tall screen; screens 200px tall
		// or shorter start at the top.
		int h = ScreenHeight - 200;
		if (h <= 0) {
			mSmallParams.y = 0;
		}
		else {
			mSmallParams.y = h;
		}
		if (mSmallFloat == null) {
			mSmallFloat = new SmallFloat(mAc, mWindowManager, mSmallParams, this);
			mWindowManager.addView(mSmallFloat, mSmallParams);
		} else {
			mSmallFloat.setVisibility(View.VISIBLE);
			mWindowManager.updateViewLayout(mSmallFloat, mSmallParams);
		}
	}

	public void CloseSmallFloatView() {
		if (mSmallFloat  != null && mWindowManager != null) {
			// Only an attached view is hidden, and it stays in the WindowManager, which is why a
			// later show just makes it visible again.
			if (mSmallFloat.getParent() != null) {
				mSmallFloat.ClearHandle();
				mSmallFloat.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void OnClickSmallFloat() {
		if (mSmallFloat != null) {
			mSmallFloat.menuVisibility();
			// 180dp gives room for the menu the view has just made visible.
			mSmallParams.width = PixValue.dip.valueOf(180.0f);
			mWindowManager.updateViewLayout(mSmallFloat,mSmallParams);
		}
	}

	@Override
	public void OnCloseExCenterFloat() {
		if (mSmallFloat != null) {
			mSmallFloat.MakeTouchActive(true);
		}
	}

	public void OnCloseMenu() {
		if (mSmallFloat != null) {
			mSmallParams.width = PixValue.dip.valueOf(45.0f);
			mWindowManager.updateViewLayout(mSmallFloat,mSmallParams);
		}
	}
}
