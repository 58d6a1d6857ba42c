/*
 * Builds the demo's main screen and drives the ZenteVia singleton from it. onCreate inflates a
 * layout found by resource name, wires the buttons in InitView, then StartInit schedules the
 * splash-to-menu switch and starts SDK and ad initialisation. Results come back through one
 * SDKListener that mostly shows toasts. A logout success starts a fresh login, and an exit success
 * ends the process. The back key leads to that exit: it asks the SDK to exit instead of closing
 * the screen.
 */
package com.zentevia.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.hlsdk.entity.InitParams;
import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.listener.AdEventListener;
import com.lanmera.hlsdk.listener.SDKListener;

/**
 * Demo entry screen. It shows a splash image for three seconds, starts the SDK and its ads,
 * connects each button to an SDK call, and passes lifecycle events on to ZenteVia.
 */
public class SDKDemoMainActivity extends Activity {
	/**
	 * Splash image shown first; the delayed runnable in StartInit hides it.
	 */
	private ImageView mSplash;
	/**
	 * Button area kept hidden until the same runnable makes it visible three seconds after
	 * onCreate.
	 */
	private LinearLayout mCenterLayout;
	private long mExitTime;
	/******************************部分Activity生命周期方法需要调用SDK的对应生命周期方法！*******************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//全屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Every resource here is resolved by name at runtime, so a renamed or missing layout or id
		// makes getIdentifier return 0 and fails when the app runs rather than when it compiles.
		setContentView(getResources().getIdentifier("activity_sdkdemo_layout", "layout", getPackageName()));
		TextView text = findViewById(getResources().getIdentifier("tvSdkName", "id", getPackageName()));
		text.setText("必游");
		setTitle("SDKDemo测试"+"：必游");
		//获取闪屏图片和主布局
		mSplash = findViewById(getResources().getIdentifier("mj_demo_splash_img", "id", getPackageName()));
		mCenterLayout = findViewById(getResources().getIdentifier("mj_demo_mainlayout", "id", getPackageName()));
		// Buttons are wired before StartInit runs, so they already respond while SDK
		// initialisation is still pending.
		InitView();
		StartInit();
	}

	private void StartInit(){
		//延时展示控件
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only mSplash is checked; mCenterLayout is used as found in onCreate.
				if (mSplash != null) {
					mSplash.setVisibility(View.GONE);
					mCenterLayout.setVisibility(View.VISIBLE);
				}
			}
		}, 3000);
		InitParams params = new InitParams("YOUR_GAME_ID","YOUR_GAME_KEY");
		// This one SDKListener receives the init, login, logout, pay, extend and exit outcomes
		// handled below.
		ZenteVia.getInstance().init(this, params, new SDKListener() {
			@Override
			public void onInitSuccess() {
				showTip("初始化成功");
			}

			@Override
			public void onInitFailed(int mainCode, int subCode, String errorInfo) {
				// mainCode and subCode are not shown; only errorInfo reaches the toast.
				showTip("初始化失败：" + errorInfo);
			}

			@Override
			public void onLoginSuccess(LoginInfo loginInfo) {
				showTip("登录成功：" + loginInfo.getAccount());
			}

			@Override
			public void onLoginFailed(int mainCode, int subCode, String errorInfo) {
				showTip("登录失败：" + errorInfo);
			}

			@Override
			public void onLogoutSuccess() {
				//账号登出后，SDK会回调该方法，游戏下线玩家账号，需要【游戏方】调用SDK的登录方法进行账号的重新登录
				showTip("登出成功");
				ZenteVia.getInstance().login(SDKDemoMainActivity.this);
			}

			@Override
			public void onLogoutFailed(int mainCode, int subCode, String errorInfo) {
				showTip("登出失败：" + errorInfo);
			}

			@Override
			public void onPaySuccess() {

			}

			@Override
			public void onPayFailed(int mainCode, int subCode, String errorInfo) {

			}

			@Override
			public void onExtendResult(int code, String errorInfo) {
			}

			@Override
			public void onExitSuccess() {
				// System.exit ends the whole process at once, so the lifecycle forwarding further
				// down may not run for this shutdown.
				System.exit(0);
			}
		});

		//必游sdk广告初始化：configId，bannerToken，propToken（广告id数组）
		String []propToken = {"YOUR_REWARD_AD_TOKEN"};
		String bannerToken="YOUR_BANNER_AD_TOKEN";
		String configId="YOUR_AD_CONFIG_ID";
		// Ad initialisation starts right after init is requested, without waiting for
		// onInitSuccess. The reward token listed in propToken is the same one adShow passes in
		// InitView.
		ZenteVia.getInstance().adSdkInit(this,configId,bannerToken,propToken);
	}
	/**
	 * 初始化控件的基础信息
	 */
	private void InitView() {
		Button btnLogin = findViewById(getResources().getIdentifier("login_btn", "id", getPackageName()));
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login outcomes arrive in onLoginSuccess or onLoginFailed of the listener given
				// to init.
				ZenteVia.getInstance().login(SDKDemoMainActivity.this);
			}
		});

		Button btnLogout = findViewById(getResources().getIdentifier("logout_btn", "id", getPackageName()));
		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZenteVia.getInstance().logout(SDKDemoMainActivity.this);
			}
		});

		Button btnSubmitGameInfo = findViewById(getResources().getIdentifier("submit_game_info_btn", "id", getPackageName()));
		btnSubmitGameInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This activity is not finished, so it stays on the back stack and goes on
				// forwarding its own lifecycle to the SDK.
				Intent intent = new Intent(SDKDemoMainActivity.this, SDKDemoSubmitGameInfoActivity.class);
				SDKDemoMainActivity.this.startActivity(intent);
			}
		});

		Button btnPayTest = findViewById(getResources().getIdentifier("paytest_btn", "id", getPackageName()));
		btnPayTest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SDKDemoMainActivity.this, SDKDemoPayActivity.class);
				SDKDemoMainActivity.this.startActivity(intent);
			}
		});

		Button btnEnterGame = findViewById(getResources().getIdentifier("enter_game", "id", getPackageName()));
		btnEnterGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The enter_game button opens SDKDemoLogoutActivity.
				Intent intent = new Intent(SDKDemoMainActivity.this, SDKDemoLogoutActivity.class);
				SDKDemoMainActivity.this.startActivity(intent);
			}
		});
		//广告展示
		Button btnBannerAd = findViewById(getResources().getIdentifier("ad_show_btn", "id", getPackageName()));
		btnBannerAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String propToken = "YOUR_REWARD_AD_TOKEN";
				// The second argument is null. Results only go to logcat under the tag BiuLog:
				// onFailed as an error and onReward as info.
				ZenteVia.getInstance().adShow(propToken,null,new AdEventListener(){
					@Override
					public void onFailed() {
						Log.e("BiuLog", "onFailed: ad show Failed" );
					}

					@Override
					public void onReward() {
						Log.i("BiuLog", "onReward: ad show Success" );
						//根据广告类型添加其他需要操作 （如：观看金币广告奖励金币、道具广告等）
					}
				});
			}
		});
	}


	/**
	 * Each lifecycle override calls super first, then the ZenteVia method of the same name.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		ZenteVia.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ZenteVia.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZenteVia.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ZenteVia.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZenteVia.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZenteVia.getInstance().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code, result code and data reach the SDK unchanged, together with this activity.
		ZenteVia.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ZenteVia.getInstance().onSaveInstanceState(outState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ZenteVia.getInstance().onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true and never finishes the activity itself. The app only
		// closes if the SDK then calls onExitSuccess, which exits the process.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mExitTime = System.currentTimeMillis();
			ZenteVia.getInstance().exit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//展示Toast提示
	private void showTip(String tip){
		Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
	}
}
