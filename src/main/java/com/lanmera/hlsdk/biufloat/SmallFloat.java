/*
 * Draws the floating button and its menu in a window owned by the caller, moving by writing x/y
 * into the shared LayoutParams and calling updateViewLayout. A drag follows the finger and on
 * release snaps to the left or right edge; a tap either pulls a half-hidden button back or reports
 * to FloatReceive and opens the menu. A Handler timer tucks the button half off its edge after
 * five seconds without touch: touches cancel it, and releases and menu close start it again.
 */
package com.lanmera.hlsdk.biufloat;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.FloatReceive;
import com.lanmera.hlsdk.util.PixValue;
import com.lanmera.hlsdk.util.ResUtil;
import com.lanmera.hlsdk.util.Utils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

public class SmallFloat extends LinearLayout implements View.OnClickListener {
	private Activity mAc = null;
	private WindowManager mWindowManger = null;
	private ImageButton mFloatBtn = null;
	private int mFloatSize = 0;
	private float mStartX;
	private float mStartY;
	private float mX;
	private float mY;
	private float mTouchX;
	private float mTouchY;
	private int mScreenWidth;
	private int mScreenHeight;
	private boolean mIsMove = false;
	private WindowManager.LayoutParams mParams = null;

	public SmallFloat(Activity ac, WindowManager windowManager, WindowManager.LayoutParams params, FloatReceive receive) {
		super(ac);
		mAc = ac;
		mWindowManger = windowManager;
		mReceive = receive;
		LayoutInflater.from(mAc).inflate(ResUtil.GetLayoutId(mAc,"biu_float_view"), this);
		mFloatBtn = findViewById(ResUtil.GetId(mAc,"biu_float_img"));
		// Field initializers run before this body wherever they sit in the class, so
		// mTouchListener, mHandler and the runnable already exist here.
		mFloatBtn.setOnTouchListener(mTouchListener);
		mScreenWidth = mAc.getBaseContext().getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = mAc.getBaseContext().getResources().getDisplayMetrics().heightPixels;
		mHandler.postDelayed(mCheckNotTouchRunnable, DELAY_CHECK_FOR_DISAPPEAR);
		mParams = params;
		// Must match the 45dp window width the manager sets, since snapping and tucking use it as
		// the button's width.
		mFloatSize = PixValue.dip.valueOf(45.0f);

		menuLayout = findViewById(ResUtil.GetId (mAc,"biu_float_menu_layout"));
		userCenterBtn = findViewById(ResUtil.GetId (mAc,"biu_float_menu_usercenter_btn"));
		userCenterBtn.setOnClickListener(this);
		customerBtn = findViewById(ResUtil.GetId (mAc,"biu_float_menu_customer_btn"));
		customerBtn.setOnClickListener(this);
		closeBtn = findViewById(ResUtil.GetId (mAc,"biu_float_menu_close_btn"));
		closeBtn.setOnClickListener(this);
		menuLayout.setVisibility(View.GONE);
	}

	private static final int DELAY_CHECK_FOR_DISAPPEAR = 5 * 1000;
	private FloatReceive mReceive;

	// After a period without touch, tuck the float half off the nearest screen edge
	private Runnable mCheckNotTouchRunnable = new Runnable() {
		public void run() {
			// Tucks toward the nearer edge by half the float; e.g. a 135px float on a 1080px
			// screen gives x -67 or 1013. Not while the menu is open; closing it schedules the tuck.
			if (menuLayout.getVisibility() == View.VISIBLE)
				return;
			if (mParams.x <= mScreenWidth / 2)
				mParams.x = -(mFloatSize / 2);
			else {
				mParams.x = (mScreenWidth - mFloatSize / 2);
			}

			mWindowManger.updateViewLayout(SmallFloat.this, mParams);
		}
	};
	private Handler mHandler = new Handler();
	private RelativeLayout menuLayout;
	private ImageButton userCenterBtn;
	private ImageButton customerBtn;
	private ImageButton closeBtn;
	private UserCenterView userCenterView;

	public void UpdatePosition() {
		// mTouchX/Y is where the finger sits inside the button, so the window moves without
		// jumping; e.g. rawX 500 with the finger 20px into the button gives x 480.
		mParams.x = (int) (mX - mTouchX);
		mParams.y = (int) (mY - mTouchY);
		mWindowManger.updateViewLayout(this, mParams);
	}

	public void MakeTouchActive(boolean bActive) {
		// True reattaches the drag listener to the button.
		if (bActive && mFloatBtn != null) {
			mFloatBtn.setOnTouchListener(mTouchListener);
		} else {
			setOnTouchListener(null);
		}
	}

	private OnTouchListener mTouchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			ClearHandle();
			mX = event.getRawX();
			mY = event.getRawY() - Utils.GetBarHeigh(mAc);

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mTouchX = event.getX();
				mTouchY = event.getY();
				mStartX = mX;
				mStartY = mY;
				mIsMove = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int distance = (int) Math.sqrt(Math.abs((mStartX - mX) * (mStartX - mX)) + Math.abs((mStartY - mY) * (mStartY - mY)));
				// Moves shorter than half the double-tap slop still count as a tap; e.g. a 100px
				// slop needs over 50px before dragging starts.
				if (distance > ViewConfiguration.get(mAc).getScaledDoubleTapSlop() / 2) {
					mIsMove = true;
					UpdatePosition();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mIsMove) {// 滑动
					mIsMove = false;
					// Zeroing mTouchX makes UpdatePosition use mX as the final x: on a 1080px
					// screen with a 135px button, a release at 700 gives 945 and at 400 gives 0.
					mTouchX = 0;
					if (mX <= mScreenWidth / 2)
						mX = 0;
					else {
						mX = mScreenWidth - mFloatSize;
					}
					// y is held at or below Current_TopBar and, past the bottom, set to the last
					// full position minus Current_BottomBar.
					if (mY < SdkComm.Current_TopBar)
						mY = SdkComm.Current_TopBar;
					else if (mY > mScreenHeight - mFloatSize)
						mY = (mScreenHeight-mFloatSize) - SdkComm.Current_BottomBar;//减去底部虚拟按键高度
					UpdatePosition();
				}else{//点击
					/* 让小浮标贴近中间 */
					if(mParams.x < 0){
						mParams.x = 0;
						mWindowManger.updateViewLayout(SmallFloat.this, mParams);
					}
					else if(mParams.x > mScreenWidth-mFloatSize){
						mParams.x = mScreenWidth-mFloatSize;
						mWindowManger.updateViewLayout(SmallFloat.this, mParams);
					}else{
						MakeTouchActive(false);
						// The manager, as receiver, makes the menu visible and widens the window
						// to 180dp.
						mReceive.OnClickSmallFloat();
					}
				}
				// Restarted after every release; if the menu was just opened, the runnable returns
				// early.
				mHandler.postDelayed(mCheckNotTouchRunnable,DELAY_CHECK_FOR_DISAPPEAR);

				mTouchX = mTouchY = 0;
				break;
			}
			return true;
		}
	};

	public void ClearHandle() {
		if (mCheckNotTouchRunnable != null && mHandler != null)
			mHandler.removeCallbacks(mCheckNotTouchRunnable);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == ResUtil.GetId(mAc.getBaseContext(), "biu_float_menu_close_btn")){
			menuLayout.setVisibility(View.GONE);
			// The manager shrinks the window back to 45dp, and the tuck timer, skipped while the
			// menu was open, starts again.
			mReceive.OnCloseMenu();
			mHandler.postDelayed(mCheckNotTouchRunnable, DELAY_CHECK_FOR_DISAPPEAR);
		}else if(id == ResUtil.GetId(mAc.getBaseContext(), "biu_float_menu_customer_btn")){
			ConsultSource source = new ConsultSource(SdkComm.Current_AccoutId,SdkComm.Current_UserName,"");
			Unicorn.openServiceActivity(mAc,"",source);
		}else if(id == ResUtil.GetId(mAc.getBaseContext(), "biu_float_menu_usercenter_btn")){
			boolean reload = true;
			// The dialog is built once and reused, and reload is false only on its first show.
			if(userCenterView == null){
				userCenterView = new UserCenterView(mAc,ResUtil.GetStyleId(mAc,"BiuDialog"),this);
				reload = false;
			}
			userCenterView.viewReload(SdkComm.Current_AccoutId,reload);
			userCenterView.show();
		}
	}

	public void menuVisibility() {
		menuLayout.setVisibility(View.VISIBLE);
	}
}
