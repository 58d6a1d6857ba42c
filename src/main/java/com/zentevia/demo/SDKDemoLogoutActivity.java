/*
 * Demo screen that stands for the running game. Its layout, title and button are all looked up by
 * resource name, and its single button hands logout to the ZenteVia singleton. The result of the
 * logout is reported to the listener given to init, not to this activity.
 */
package com.zentevia.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanmera.hlsdk.ZenteVia;

/**
 * Demo "enter game" screen: stands for the game itself, with one button that logs out through
 * the SDK. The result comes back to the listener given to init.
 */
public class SDKDemoLogoutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resources are looked up by name at runtime; a name that is missing gives id 0, and
		// inflating it then fails.
		setContentView(getResources().getIdentifier("activity_sdkdemo_logout_layout", "layout", getPackageName()));
		// The title is the app name followed by an in-game suffix.
		setTitle(getString(getResources().getIdentifier("app_name", "string", getPackageName())) + "：游戏中");
		Button logoutBtn = findViewById(getResources().getIdentifier("logout_game_btn", "id", getPackageName()));
		logoutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ZenteVia.getInstance().logout(SDKDemoLogoutActivity.this);
			}
		});
	}
}
