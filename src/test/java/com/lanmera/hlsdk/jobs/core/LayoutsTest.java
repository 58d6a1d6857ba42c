/*
 * Opens every SDK screen, dialog and view through its own show path and waits until a view id that
 * the code looks up is present, which proves that each layout inflates with the ids it needs. A
 * table of label, id and opener drives most of the checks; the loading dialog, the toast layout
 * and the account list row are checked on their own at the end, by window count, toast text and a
 * row's text.
 */
package com.lanmera.hlsdk.jobs.core;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.lanmera.hlsdk.PrivacyActivity;
import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.hlsdk.adapter.AccountAdatper;
import com.lanmera.hlsdk.biufloat.BiuFloatManger;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.entity.PayParams;
import com.lanmera.hlsdk.entity.User;
import com.lanmera.hlsdk.inf.RealCall;
import com.lanmera.hlsdk.inf.WaitLoginCall;
import com.lanmera.hlsdk.ui.AdultTipDialog;
import com.lanmera.hlsdk.ui.BanControl;
import com.lanmera.hlsdk.ui.ExitCutdownControl;
import com.lanmera.hlsdk.ui.ExitDialog;
import com.lanmera.hlsdk.ui.GetGiftDialog;
import com.lanmera.hlsdk.ui.IndependentRealDialog;
import com.lanmera.hlsdk.ui.InquireDialog;
import com.lanmera.hlsdk.ui.LoginUiControl;
import com.lanmera.hlsdk.ui.NoticeDialog;
import com.lanmera.hlsdk.ui.PayUiControl;
import com.lanmera.hlsdk.ui.PhoneStatesApplyDialog;
import com.lanmera.hlsdk.ui.RequestUiDialogControl;
import com.lanmera.hlsdk.ui.RequestWaitLoginControl;
import com.lanmera.hlsdk.ui.SaoMaPayDialog;
import com.lanmera.hlsdk.ui.TipDialog;
import com.lanmera.hlsdk.ui.UiDeclare.LoginUiAction;
import com.lanmera.hlsdk.ui.WaitLoginChangeControl;
import com.lanmera.hlsdk.util.ResUtil;
import com.lanmera.testkit.TestApp;
import com.zentevia.demo.SDKDemoLogoutActivity;
import com.zentevia.demo.SDKDemoMainActivity;
import com.zentevia.demo.SDKDemoPayActivity;
import com.zentevia.demo.SDKDemoSubmitGameInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Each layout inflates with the views the code looks up: each screen, dialog and view opens by its own show path. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyScreenDialogAndViewOpens() {
		TestApp.startServer();
		SDKDemoMainActivity a = CoreSteps.startDemo();
		// The dialog theme is looked up by name, and every dialog below is built with this one
		// style.
		int style = ResUtil.GetStyleId(a, "BiuDialog");
		LoginUiControl login = new LoginUiControl(a, style, ZenteVia.getInstance());
		String[] perms = { Manifest.permission.READ_PHONE_STATE };
		// The callbacks do nothing because the test only checks that the views appear.
		WaitLoginCall waitCall = new WaitLoginCall() {
			public void OnclickUser() {
			}

			public void OnclickChange() {
			}
		};
		RealCall realCall = new RealCall() {
			public void OnRealSuccess() {
			}

			public void OnRealCancle() {
			}
		};
		// The scan-to-pay dialog is a singleton whose URL, type and amount must be set before
		// ShowDialog, which reads them.
		SaoMaPayDialog.getInstance().setPayUrl("http://127.0.0.1/pay/1");
		SaoMaPayDialog.getInstance().setmType("微信");
		SaoMaPayDialog.getInstance().setmSaomaMoney("6.00");
		// Each row holds a layout label used only in the wait message, the view id that proves the
		// layout is showing, and the action that opens it.
		Object[][] screens = {
				screen("activity_sdkdemo_layout", "login_btn", () -> { }),
				screen("activity_testpay_layout", "pay_sdk_btn", () -> TestApp.launch(SDKDemoPayActivity.class)),
				screen("activity_submitgameinfo_layout", "ext_tasklevel_et", () -> TestApp.launch(SDKDemoSubmitGameInfoActivity.class)),
				screen("activity_sdkdemo_logout_layout", "logout_game_btn", () -> TestApp.launch(SDKDemoLogoutActivity.class)),
				screen("biu_privacy_activity, biu_privacy_layout", "biu_btn_disagree", () -> TestApp.launch(PrivacyActivity.class)),
				screen("biu_login_activity, biu_phonelogin_layout", "biu_phone_login_codebtn", login::show),
				screen("biu_login_layout", "biu_account_login_popwindow", () -> login.CallUiAction(LoginUiAction.Change_Login_View)),
				screen("biu_login_layout_tap", "biu_secret_desc", () -> login.CallUiAction(LoginUiAction.Change_TapLogin_View)),
				screen("biu_register_layout", "biu_register_normal_commit", () -> login.CallUiAction(LoginUiAction.Change_Register_View)),
				screen("biu_findpwd_layout", "biu_findpwd_commit", () -> login.CallUiAction(LoginUiAction.Change_FindPwd_View)),
				screen("biu_protocal_layout", "biu_protocal_webview", () -> login.CallUiAction(LoginUiAction.Change_Secret_View)),
				screen("biu_bindphone_layout", "biu_bindphone_commit", () -> login.CallUiAction(LoginUiAction.Change_BindPhone_View)),
				screen("biu_realname_layout", "biu_realname_customer", () -> login.CallUiAction(LoginUiAction.Change_RealName_View)),
				screen("biu_realname_layout", "biu_realname_cancle", () -> new IndependentRealDialog(a, style, realCall).show()),
				screen("biu_pay_layout", "biu_pay_weixin_layout", () -> openPay(a, style, false)),
				screen("biu_pay_layout2", "biu_radiobtn_wechat_native", () -> openPay(a, style, true)),
				screen("biu_pay_saoma_layout", "biu_saoma_code_iv", () -> SaoMaPayDialog.getInstance().ShowDialog(a)),
				screen("biu_exit_dialog", "biu_exit_cancel", () -> ExitDialog.getInstance().ShowDialog(a, null)),
				screen("biu_exitcutdown_layout", "biu_exit_cutdown_number", () -> ExitCutdownControl.getInstance().ShowDialog(a, () -> { })),
				screen("biu_banuser_dialog", "biu_ban_timenumber", () -> BanControl.getInstance().ShowDialog(a, () -> { })),
				screen("biu_tip_layout", "tip_content", () -> new TipDialog(a, style).show()),
				screen("biu_adulttip_layout", "biu_adult_clse", () -> new AdultTipDialog(a, style).show()),
				screen("biu_inquire_dialog_layout", "biu_inquire_username", () -> new InquireDialog(a, new View(a), style, "player1", perms).show()),
				screen("biu_phone_states_apply_layout", "biu_agree", () -> new PhoneStatesApplyDialog(a, style, perms).show()),
				screen("biu_getgift_layout", "biu_giftcode", () -> new GetGiftDialog(a, style).show()),
				screen("biu_login_waitting", "biu_loginwait_user", () -> RequestWaitLoginControl.getInstance().ShowLoading(a, "player1", waitCall)),
				screen("biu_fast_login_dialog", "biu_fast_login_cancle", () -> WaitLoginChangeControl.getInstance().ShowLoading(a, "player1", waitCall)),
				screen("biu_notice_layout", "biu_notice_content", () -> new NoticeDialog(a, style, "http://127.0.0.1/notice").show()),
				screen("biu_float_view", "biu_float_img", () -> BiuFloatManger.GetInstance(a).ShowSmallFloatView()),
				screen("biu_float_usercenter_layout", "biu_usercenter_bindphone_dialog_commit", () -> {
					// The user center has no direct opener: the ball is clicked to open its menu,
					// and the menu's user-center button is clicked after that.
					BiuFloatManger.GetInstance(a).OnClickSmallFloat();
					TestApp.click("biu_float_menu_usercenter_btn");
				}) };
		// Rows run in order and none of them is closed, so later windows open on top of earlier
		// ones and each check finds its id among all the windows.
		for (Object[] screen : screens) {
			((Runnable) screen[2]).run();
			TestApp.waitFor(screen[0] + " showing " + screen[1], () -> TestApp.view((String) screen[1]) != null);
		}

		int windows = TestApp.windows().size();
		// This layout looks up no ids, so the only proof that it opened is one more window.
		RequestUiDialogControl.getInstance().ShowLoading(a); // biu_customer_dialog, no ids looked up
		assertEquals(windows + 1, TestApp.windows().size());
		// The message is expected as the latest toast.
		login.ShowMsg("提示文字"); // biu_toast_layout
		assertEquals("提示文字", TestApp.latestToast());
		AccountAdatper users = new AccountAdatper(a, name -> { });
		users.RefreshUsers(Arrays.asList(new User("player1", "secret1")));
		// Passing a null convertView makes the adapter inflate a fresh row, whose name view must
		// show the user that was set.
		View row = users.getView(0, null, null); // biu_user_item
		assertEquals("player1", ((TextView) row.findViewById(TestApp.id("biu_username"))).getText().toString());
		TestApp.stopServer();
	}

	/**
	 * Packs one table row as label, id and opener, in the order the loop reads them.
	 */
	private static Object[] screen(String layout, String shownId, Runnable open) {
		return new Object[] { layout, shownId, open };
	}

	/** The sim-device flag picks the layout. */
	private static void openPay(SDKDemoMainActivity a, int style, boolean sim) {
		// IsEmulator is cleared so that only the sim-device flag decides which pay layout opens.
		SdkComm.IsEmulator = false;
		SdkComm.Current_Is_simdevice = sim;
		PayParams pay = new PayParams(6.0, "6元礼包", "描述", "p6", "o6", "o6", 60);
		GameRoleInfo role = new GameRoleInfo("r1", "剑客", 1, 1L, 1, "一区", 2, 1);
		// ShowWindow is given the same order and role that built the control.
		new PayUiControl(a, style, pay, role, ZenteVia.getInstance()).ShowWindow(false, pay, role);
	}
}
