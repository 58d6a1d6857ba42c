/*
 * A listener that records every onLoginSuccess in logins, used together with the demo activity it
 * starts. start launches the demo, waits for the demo's own init toast, then inits the SDK again
 * with this object as listener. The static helpers wait for views, tick boxes, and read what the
 * SDK stored through UserDataDbManger and ParamStorageUtil.
 */
package com.lanmera.hlsdk.jobs.login;

import android.widget.CompoundButton;

import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.hlsdk.entity.InitParams;
import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.entity.User;
import com.lanmera.hlsdk.listener.SDKListener;
import com.lanmera.hlsdk.manger.UserDataDbManger;
import com.lanmera.hlsdk.util.ParamStorageUtil;
import com.lanmera.testkit.TestApp;
import com.zentevia.demo.SDKDemoMainActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The demo started as a game starts it, with a listener of its own that keeps the logins it is told of. */
class Game implements SDKListener {
	final List<LoginInfo> logins = new ArrayList<LoginInfo>();
	SDKDemoMainActivity activity;

	static Game start() {
		Game game = new Game();
		game.activity = TestApp.launch(SDKDemoMainActivity.class);
		TestApp.waitFor("init", () -> "初始化成功".equals(TestApp.latestToast()));
		// This second init passes the game as listener, which is how later logins reach the logins
		// list.
		ZenteVia.getInstance().init(game.activity, new InitParams("YOUR_GAME_ID", "YOUR_GAME_KEY"), game);
		return game;
	}

	void login() {
		ZenteVia.getInstance().login(activity);
		TestApp.idle();
	}

	LoginInfo waitLogin(int count) {
		TestApp.waitFor("login " + count, () -> logins.size() >= count);
		// count is 1-based, so waitLogin(2) waits for a second login and returns that one.
		return logins.get(count - 1);
	}

	static void shows(String idName) {
		TestApp.waitFor(idName, () -> TestApp.view(idName) != null);
	}

	static void tick(String idName) {
		// Clicking only an unticked box keeps repeated calls from unticking it.
		if (!TestApp.<CompoundButton>view(idName).isChecked())
			TestApp.click(idName);
	}

	/** Logs in through the phone-code view the dialog opens on. */
	static void phoneLogin(String phone) {
		shows("biu_phone_login_codebtn");
		TestApp.type("biu_phone_login_account", phone);
		TestApp.click("biu_phone_login_codebtn");
		// The code is read from the server only once the server has one for this phone.
		TestApp.waitFor("captcha", () -> TestApp.server.lastCaptcha(phone) != null);
		TestApp.type("biu_phone_login_code", TestApp.server.lastCaptcha(phone));
		tick("biu_phone_login_protocol");
		TestApp.click("biu_phone_login_loginbtn");
	}

	static List<String> storedAccounts() {
		List<String> names = new ArrayList<String>();
		// Each stored user becomes name:password, the form the tests compare against.
		for (User u : UserDataDbManger.GetInstance(RuntimeEnvironment.getApplication()).GetUsers())
			names.add(u.mUserName + ":" + u.mPassword);
		return names;
	}

	static String stored(String name) {
		return ParamStorageUtil.GetInstance().getStringStoreParam(RuntimeEnvironment.getApplication(), name);
	}

	public void onLoginSuccess(LoginInfo info) { logins.add(info); }
	public void onInitSuccess() {}
	public void onInitFailed(int m, int s, String msg) {}
	public void onLoginFailed(int m, int s, String msg) {}
	public void onLogoutSuccess() {}
	public void onLogoutFailed(int m, int s, String msg) {}
	public void onExitSuccess() {}
	public void onPaySuccess() {}
	public void onPayFailed(int m, int s, String msg) {}
	public void onExtendResult(int code, String msg) {}
}
