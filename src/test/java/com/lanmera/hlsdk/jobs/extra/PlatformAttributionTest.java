package com.lanmera.hlsdk.jobs.extra;

import static com.lanmera.hlsdk.entity.PlatformInfo.PlatForm.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.lanmera.bkey.RequestAction;
import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.entity.PayParams;
import com.lanmera.hlsdk.entity.PlatformInfo;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.testkit.TapTapConfigured;
import com.lanmera.hlsdk.manger.PluginManger;
import com.lanmera.hlsdk.util.DeviceUtil;
import com.lanmera.hlsdk.util.Utils;
import com.lanmera.testkit.TestApp;
import com.qq.gdt.action.GDTAction;
import com.taptap.sdk.core.TapTapSdk;
import com.zentevia.demo.SDKDemoMainActivity;

import cn.gravity.android.GravityEngineSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** TapTap is configured here (the clientId and clientToken strings hold values, see TapTapConfigured). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TapTapConfigured.class)
public class PlatformAttributionTest {

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	@Test
	public void tapTapIsInitialisedWithTheConfiguredClient() {
		TestApp.startServer();
		TestApp.launch(SDKDemoMainActivity.class);
		// Advancing the clock lets start-up work queued after launch run before the call log is
		// polled.
		TestApp.advance(600);
		TestApp.waitFor("TapTap init", () -> !TapTapSdk.CALLS.isEmpty());
		// The first logged call must be init with the shadowed client id and token and the
		// compliance options.
		assertEquals("TapTapSdk.init clientId=test-clientId clientToken=test-clientToken region=0 enableLog=false"
				+ " compliance(showSwitchAccount=true useAgeRange=true)", TapTapSdk.CALLS.get(0));
	}

	/**
	 * Each platform the config may name: its params, what its stand-in gets from init, register,
	 * resume and destroy, and last its report of the checked pay ({o} order id, {d} device number).
	 */
	private static final Object[][] PLATFORMS = {
		{ BaiDu, "{actionsetid:'123',secretkey:'bk'}", "BaiduAction.init actionSetId=123 secretKey=bk",
				"BaiduAction.onRequestPermissionsResult requestCode=1024 [android.permission.READ_PHONE_STATE] [-1]",
				"BaiduAction.logAction REGISTER", "BaiduAction.logAction PURCHASE {\"purchase_money\":6}" },
		{ GDT, "{actionsetid:'456',secretkey:'gk'}", "GDTAction.init userActionSetId=456 appSecretKey=gk",
				"GDTAction.logAction REGISTER", "GDTAction.logAction START_APP",
				"GDTAction.logAction PURCHASE {\"currency\":\"CNY\",\"number\":1,\"id\":\"{o}\",\"value\":600}" },
		{ Toutiao, "{appid:'tt1',yinlitoken:'ge1'}", "AppLog.setUserUniqueID {d}",
				"GameReportHelper.onEventRegister method=normal success=true",
				"GravityEngineSDK.initialize clientId={d} name={d} channel=toutiao",
				"GameReportHelper.onEventPurchase type=gift name=元宝 id=6 num=1 channel=wechat currency=¥ success=true amount=600" },
		{ UC, "{appid:'uc1',appname:'Game'}", "GismSDK.init appID=uc1 appName=Game appChannel=1288", "GismSDK.onLaunchApp",
				"GismSDK.onEvent register success=true type=normal", "GismSDK.onExitApp",
				"GismSDK.onEvent pay success=true amount=6.0" },
		{ KuaiShou, "{appid:'ks1',appname:'Game'}", "TurboAgent.init appId=ks1 appName=Game appChannel=" + SdkComm.ChannelId + " debug=true",
				"TurboAgent.onRegister oaid=", "TurboAgent.onPay amount=6.0 oaid=" },
		{ Tap, "{}", "TapTapCompliance.submitPayment amount=600 monthTotal=600" } };

	@Test
	public void eachPlatformGetsInitRegisterResumeDestroyAndCheckedPay() throws Exception {
		TestApp.startServer().addAccount("player1", "secret1");
		Activity game = TestApp.launch(SDKDemoMainActivity.class);
		TestApp.advance(600);
		// Logging in through the request API directly yields the account id needed for the pay
		// requests, without going through the login views.
		Map<String, Object> login = answer(call -> RequestAction.Request_Login(game, "player1", "secret1", call));
		// The device number replaces {d} in the expected lines, since some platforms log it as a
		// user or client id.
		String device = DeviceUtil.GetFacNo(game);
		// mInfo is private, so reflection fetches it; the loop then changes that same object in
		// place, so the manager sees each platform without being rebuilt.
		Field field = PluginManger.class.getDeclaredField("mInfo");
		field.setAccessible(true);
		PlatformInfo info = (PlatformInfo) field.get(PluginManger.GetInstance());
		List<String> pays = new ArrayList<String>();
		for (Object[] p : PLATFORMS) {
			info.mPlatform = (PlatformInfo.PlatForm) p[0];
			info.mParams = Utils.GetMapForJsonString((String) p[1]);
			PluginManger.GetInstance().ApplicationInit(RuntimeEnvironment.getApplication());
			PluginManger.GetInstance().EventInit(game);
			ZenteVia.getInstance().OnReigsterSuccess(null);
			ZenteVia.getInstance().onResume(game);
			ZenteVia.getInstance().onDestroy(game);
			// The amount 6 appears in the expected lines as 6, 6.0 or 600 depending on the
			// platform. The order id uses the count of pays so far, giving cp0, cp1 and so on, one
			// per platform.
			PayParams pay = new PayParams(6, "元宝", "60元宝", "g1", "cp" + pays.size(), "", 10);
			pay.mPayType = 1;
			pay.mSdkOrderId = (String) answer(call -> RequestAction.Request_Pay(game, (String) login.get("account_id"), pay,
					new GameRoleInfo(), call)).get("hl_bill_no");
			TestApp.server.markPaid(pay.mSdkOrderId);
			ZenteVia.getInstance().OnPayClose(pay);
			// Columns from the third up to the one before last are lines that must already be
			// logged; the last is the pay report, which comes later. Tap's row has only params and
			// pay, so nothing is checked here for it.
			for (int j = 2; j < p.length - 1; j++)
				assertTrue(p[0] + " " + p[j] + " in " + calls(), calls().contains(((String) p[j]).replace("{d}", device)));
			pays.add(((String) p[p.length - 1]).replace("{o}", pay.mSdkOrderId).replace("{d}", device));
		}
		Thread.sleep(9000); // the order check first asks after 10 s
		TestApp.waitFor("pay reports " + pays, () -> calls().containsAll(pays));
	}

	private static List<String> calls() {
		List<String> all = new ArrayList<String>();
		for (List<String> c : List.of(BaiduAction.CALLS, GDTAction.CALLS, AppLog.CALLS, BDConvert.CALLS,
				GravityEngineSDK.CALLS, GismSDK.CALLS, TurboAgent.CALLS, TapTapSdk.CALLS))
			all.addAll(c);
		return all;
	}

	/**
	 * Lets a lambda hand the callback to any RequestAction call.
	 */
	interface Request {
		void send(IRequesCall call);
	}

	/** Sends a request the way the SDK's views do and waits for its answer data. */
	private static Map<String, Object> answer(Request request) {
		List<Map<String, Object>> got = new ArrayList<Map<String, Object>>();
		request.send(new IRequesCall() {
			public void OnApiSuccessCallback(int code, String info, Map<String, Object> data) { got.add(data); }
			public void OnUnKnowError(String info) { throw new AssertionError(info); }
			public void OnNetWorkErrCallback() { throw new AssertionError("network"); }
			public void OnApiFailueCallback(int code, String info, Map<String, Object> data) { throw new AssertionError(info); }
		});
		TestApp.waitFor("answer", () -> !got.isEmpty());
		return got.get(0);
	}
}
