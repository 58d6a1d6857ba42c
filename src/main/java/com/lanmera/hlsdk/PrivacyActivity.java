/*
 * Gates the game launch behind a first-run consent dialog. initView reads an int flag from the
 * "SP" preferences and either shows the privacy dialog or goes straight to startGame, which
 * agreeing also reaches. startGame calls OaidUtil.getOaid, ignoring any exception, then loads the
 * Activity class named in SdkComm.Current_activity, starts it and finishes this screen.
 */
package com.lanmera.hlsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.ui.ClickEvent;
import com.lanmera.hlsdk.ui.PrivacyDialog;
import com.lanmera.hlsdk.util.OaidUtil;

//用户协议隐私政策界面
public class PrivacyActivity extends Activity {
	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this.getResources().getIdentifier("biu_privacy_activity", "layout", getPackageName()));
		activity = PrivacyActivity.this;
		initView();
	}

	private void initView() {
		SharedPreferences sp = activity.getSharedPreferences("SP", MODE_PRIVATE);
		// A missing key reads as 1, so a fresh install shows the dialog; any other stored value
		// skips it.
		if (sp.getInt("isFirst", 1) == 1) {
			PrivacyDialog.getInstance().showDialog(this, new ClickEvent() {
				public void onAgree() {
					startGame();
				}

				public void onDisagree() {
					finish();
					// Declining ends the whole process, not only this Activity.
					System.exit(0);
				}
			});
		} else {
			startGame();
		}
	}

	private void startGame() {

		try {
			BiuLog.d("init oaid...");
			OaidUtil.getOaid(activity.getApplication(),true,false,false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Class game = null;
		try {
			game = Class.forName(SdkComm.Current_activity);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			// If the class cannot be loaded, a toast asks to check the game_activity value in the
			// manifest.
			Toast.makeText(this,"请检查manifest中的game_activity参数是否正确",Toast.LENGTH_SHORT).show();
		}
		if (game != null){
			Intent intent = new Intent(activity, game);
			startActivity(intent);
		}else {
			Toast.makeText(this,"请检查manifest中的game_activity参数是否正确",Toast.LENGTH_SHORT).show();
		}

		finish();
		BiuLog.i("privacyAC finish");
	}

	/**
	 * Back is swallowed, so this screen is left only through the dialog or startGame.
	 */
	public void onBackPressed() {}
}
