/*
 * Process-wide static state of the SDK, held in public fields that any code reads and writes
 * directly. InitBaseParamss and initActivityName fill the game parameters, the server settings are
 * filled as responses arrive, and the user fields are filled at login and emptied again by
 * ReClearUserInfo. ToGetBaseUserInfo is asynchronous: it returns at once, and the user fields
 * change later inside the request callback. ServerUrl rewrites request and socket addresses from a
 * system property at the moment each call is made.
 */
package com.lanmera.hlsdk.comm;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.lanmera.bkey.RequestAction;
import com.lanmera.hlsdk.inf.IRequesCall;

import java.util.Map;

/**
 * The SDK's shared state: the game's parameters, the settings the server hands out at login and
 * the logged-in user.
 */
public class SdkComm {

	/**
	 * Setting that points the server addresses the code names at another host, as "host:port":
	 * the API requests then go to http://host:port and the notice socket to ws://host:(port+1).
	 * Unset, the code keeps its own addresses.
	 */
	public static final String SERVER_SETTING = "zentevia.server";

	/**
	 * Stay empty until InitBaseParamss accepts a non-empty id and key.
	 */
	public static String Appid = "";
	public static String Appkey = "";
	public static int GameId = 0;
	public static int ChannelId = 0;
	public static int PlatformId = 0;

	/** Class name of the game's activity, from the manifest's game_activity meta-data. */
	public static String Current_activity = "";

	public static String Current_Oaid = "";
	public static boolean IsEmulator = false;
	public static int Current_TopBar = 0;
	public static int Current_BottomBar = 0;

	// Settings from the server
	public static boolean CurrentOpen_Limit = false;
	public static boolean CurrentOpenBan = false;
	public static boolean CurrentOpen_Gift = false;
	public static boolean Open_Notice_Socket = false;
	public static int Current_ReportInterval = 0;
	public static String Current_CustomerQq = "";
	public static String Current_CustomerUrl = "";
	/**
	 * Null until a response fills it, so readers must check for null before indexing; InitTest
	 * waits for it to become non-null and then reads element 0.
	 */
	public static Bitmap[] Current_bm = null;
	public static int Current_AliH5 = 0;
	public static int Current_WechatH5 = 0;
	public static int Current_AliSaoma = 0;
	public static int Current_WechatSaoma = 0;
	public static boolean Current_Is_simdevice = false;
	public static boolean IsInPayCanCancleReal = false;

	// The logged-in user
	public static String Current_AccoutId = "";
	public static String Current_Token = "";
	public static String Current_UserName = "";
	public static String Current_PassWord = "";
	public static String Current_tapUid = "";
	public static String Current_Mobile = "";
	public static String Current_GiftCode = "";
	public static int Current_RealStatus = 0;
	public static int Current_BindStatus = 0;
	public static boolean Current_ShowReal = false;
	public static boolean Current_AlreadyReal = false;
	public static String Current_PeopleName = "";
	public static String Current_IdCard = "";

	/**
	 * Rejects a null or empty id or key and returns false, leaving any earlier Appid and Appkey
	 * untouched; on success it only stores both values and returns true.
	 */
	public static boolean InitBaseParamss(Activity activity, String appId, String appKey) {
		if (appId == null || appId.equals("") || appKey == null || appKey.equals(""))
			return false;
		Appid = appId;
		Appkey = appKey;
		return true;
	}

	/**
	 * Reads the game_activity entry from the application's manifest meta-data. When the entry or
	 * the whole meta-data block is missing, Current_activity keeps its earlier value, which starts
	 * as the empty string.
	 */
	public static void initActivityName(Application app) {
		try {
			ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.getString("game_activity") != null)
				Current_activity = info.metaData.getString("game_activity");
		} catch (PackageManager.NameNotFoundException e) {
			// The package looked up is the app's own, so this branch is not expected in practice;
			// it is only logged, and Current_activity is left as it was.
			BiuLog.e("game_activity not found", e);
		}
	}

	/**
	 * Empties only the logged-in user's fields; the game parameters and the server settings in
	 * this class keep their values.
	 */
	public static void ReClearUserInfo() {
		Current_AccoutId = "";
		Current_Token = "";
		Current_UserName = "";
		Current_PassWord = "";
		Current_tapUid = "";
		Current_Mobile = "";
		Current_GiftCode = "";
		Current_RealStatus = 0;
		Current_BindStatus = 0;
		Current_ShowReal = false;
		Current_AlreadyReal = false;
		Current_PeopleName = "";
		Current_IdCard = "";
	}

	/**
	 * Starts an asynchronous request and returns at once. Only the success callback changes state,
	 * and only the mobile, real name, id card and real-name flag; every failure path only logs and
	 * leaves the fields as they were.
	 */
	public static void ToGetBaseUserInfo(Activity activity, String accountId) {
		RequestAction.Request_BaseUserInfo(activity, accountId, new IRequesCall() {
			@Override
			public void OnApiSuccessCallback(int code, String info, Map<String, Object> data) {
				// A success with no data keeps the earlier user fields rather than clearing them.
				if (data == null)
					return;
				Current_Mobile = TextOf(data.get("mobile"));
				Current_PeopleName = TextOf(data.get("true_name"));
				Current_IdCard = TextOf(data.get("idcard"));
				// The real-name flag is derived from the id card alone: an id card that comes back
				// as JSON null becomes "" through TextOf, which gives false.
				Current_AlreadyReal = !Current_IdCard.equals("");
			}

			@Override
			public void OnUnKnowError(String info) {
				BiuLog.e("account_baseinfo: " + info);
			}

			@Override
			public void OnNetWorkErrCallback() {
				BiuLog.e("account_baseinfo: network error");
			}

			@Override
			public void OnApiFailueCallback(int code, String info, Map<String, Object> data) {
				BiuLog.e("account_baseinfo: " + code + " " + info);
			}
		});
	}

	/**
	 * Maps both Java null and JSONObject.NULL to "". The JSON null case matters because
	 * Utils.GetMapForJsonString stores JSONObject.get values unchanged, and without this check the
	 * text "null" would end up in the fields.
	 */
	private static String TextOf(Object value) {
		return value == null || value == org.json.JSONObject.NULL ? "" : value.toString();
	}

	/** The address a request or the notice socket really goes to, under SERVER_SETTING. */
	public static String ServerUrl(String url) {
		// The system property is read on every call, so setting or clearing it takes effect on the
		// next request without a restart.
		String host = System.getProperty(SERVER_SETTING);
		if (host == null || host.equals(""))
			return url;
		// The port is everything after the last colon; the ws branch parses it as an int, so the
		// setting needs a numeric port after a colon.
		int colon = host.lastIndexOf(':');
		if (url.startsWith("ws://")) {
			host = host.substring(0, colon) + ":" + (Integer.parseInt(host.substring(colon + 1)) + 1);
			return url.replaceFirst("^ws://[^/?]+", "ws://" + host);
		}
		return url.replaceFirst("^https?://(sdk-api\\.example|api\\.example)", "http://" + host);
	}
}
