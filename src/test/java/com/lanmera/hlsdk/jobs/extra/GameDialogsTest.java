/*
 * Shows each SDK dialog on a plain Activity, as a game would, and checks what its buttons do. The
 * gift dialog copies a code to the clipboard, and the tip and adult-tip dialogs end the process.
 * The phone-state dialog requests the permission and remembers either answer. The notice dialog
 * swaps between its web content and a reload layout. The helpers show a dialog and idle the
 * looper, look up the BiuDialog style by name, and turn a process exit into a checked
 * SecurityException.
 */
package com.lanmera.hlsdk.jobs.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.ui.AdultTipDialog;
import com.lanmera.hlsdk.ui.GetGiftDialog;
import com.lanmera.hlsdk.ui.NoticeDialog;
import com.lanmera.hlsdk.ui.PhoneStatesApplyDialog;
import com.lanmera.hlsdk.ui.TipDialog;
import com.lanmera.hlsdk.util.ResUtil;
import com.lanmera.testkit.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The dialogs a game may show from its own activity. */
@RunWith(RobolectricTestRunner.class)
public class GameDialogsTest {

	/**
	 * Idling the main looper after show lets the dialog's views attach so TestApp.view can find
	 * them; returning the argument keeps its own type for later calls.
	 */
	private static <T extends Dialog> T show(T dialog) {
		dialog.show();
		TestApp.idle();
		return dialog;
	}

	/**
	 * The theme is looked up by resource name at run time, the same way for every dialog here.
	 */
	private static int style(Activity a) {
		return ResUtil.GetStyleId(a, "BiuDialog");
	}

	@Test
	public void giftDialogShowsTheCodeAndCopiesIt() {
		Activity game = TestApp.launch(Activity.class);
		// The dialog reads the code from the static SdkComm field, so it is set before the dialog
		// is built.
		SdkComm.Current_GiftCode = "GIFT-8H2K";
		Dialog dialog = show(new GetGiftDialog(game, style(game)));
		assertEquals("GIFT-8H2K", ((TextView) TestApp.view("biu_giftcode")).getText().toString());
		TestApp.click("biu_getgift_commit");
		ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT-8H2K", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("拷贝成功，请到游戏中兑换", TestApp.latestToast());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void tipAndAdultTipExitButtonsEndTheProcess() {
		Activity game = TestApp.launch(Activity.class);
		TipDialog tip = show(new TipDialog(game, style(game)));
		tip.showDialogWithTip("服务器维护中");
		assertEquals("服务器维护中", ((TextView) TestApp.view("tip_content")).getText().toString());
		// The tip dialog's exit button uses the same view id as the adult tip's, so one lookup
		// serves both.
		assertExits(TestApp.view("biu_adult_clse"));
		tip.dismiss();
		show(new AdultTipDialog(game, style(game)));
		assertTrue(TestApp.screenTexts().contains("退出游戏"));
		assertExits(TestApp.view("biu_adult_clse"));
	}

	/**
	 * trapExit makes an exit throw a SecurityException whose message names the status, so a click
	 * that ends the process shows up as "exit 0". A click that returns normally fails the test,
	 * and releaseExit runs even when an assertion fails.
	 */
	private static void assertExits(View button) {
		TestApp.trapExit();
		try {
			button.performClick();
			fail("the button did not end the process");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			TestApp.releaseExit();
		}
	}

	@Test
	public void phoneStateDialogAsksOnAgreeAndRemembersEitherAnswer() {
		Activity game = TestApp.launch(Activity.class);
		String[] phoneState = { Manifest.permission.READ_PHONE_STATE };
		Dialog dialog = show(new PhoneStatesApplyDialog(game, style(game), phoneState));
		TestApp.click("biu_agree");
		// Agreeing starts the platform permission request as an activity for result; its intent
		// must name exactly the permission the dialog was given.
		ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(List.of(phoneState), List.of(request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
		// A denied result is fed back, and first init must still be marked as done, so a refusal
		// from the system is remembered too.
		shadowOf(game).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, phoneState)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { PackageManager.PERMISSION_DENIED }));
		TestApp.idle();
		// isFirstInit is read with a default of 1, so reading 0 proves the dialog wrote it.
		assertEquals(0, game.getSharedPreferences("PM", 0).getInt("isFirstInit", 1));
		assertFalse(dialog.isShowing());

		// The preferences are cleared so the second dialog starts as if never answered.
		game.getSharedPreferences("PM", 0).edit().clear().commit();
		dialog = show(new PhoneStatesApplyDialog(game, style(game), phoneState));
		TestApp.click("biu_disagree");
		assertEquals(0, game.getSharedPreferences("PM", 0).getInt("isFirstInit", 1));
		assertFalse(dialog.isShowing());
		// Disagreeing never asks the system for the permission.
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}

	@Test
	public void noticeDialogLoadsItsUrlAndReloadsAfterAnError() {
		Activity game = TestApp.launch(Activity.class);
		String url = "http://127.0.0.1/notice/1";
		Dialog dialog = show(new NoticeDialog(game, style(game), url));
		WebView web = TestApp.view("biu_notice_content");
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A host-lookup error shows the reload tip and replaces the scroll view with the reload
		// layout.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
		assertEquals(TestApp.string("biu_reload_tip"), TestApp.latestToast());
		assertNotNull(TestApp.view("biu_reload_layout"));
		assertNull(TestApp.view("biu_scrollview"));
		// A page finishing after the error leaves the reload layout in place.
		client.onPageFinished(web, url);
		assertNotNull(TestApp.view("biu_reload_layout"));
		// A successful load is simulated first; after the reload click the same url is loaded
		// again and the scroll view is back.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		TestApp.click("biu_reload_btn");
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertNotNull(TestApp.view("biu_scrollview"));
		assertNull(TestApp.view("biu_reload_layout"));
		TestApp.click("biu_notice_close");
		assertFalse(dialog.isShowing());
	}
}
