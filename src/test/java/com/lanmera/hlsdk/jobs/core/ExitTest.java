/*
 * Checks the back-key exit dialog of a logged-in game with an open notice socket. Cancel must only
 * close the dialog and leave the ball and the login as they were. Confirm must report exitSuccess,
 * hide the ball, clear the user and stop further notice messages.
 */
package com.lanmera.hlsdk.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.entity.InitParams;
import com.lanmera.standin.SdkServerStandIn;
import com.lanmera.testkit.TestApp;
import com.zentevia.demo.SDKDemoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The demo's back key opens the exit dialog: cancel only closes it; confirm exits and closes socket and ball. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	@Test
	public void cancelOnlyClosesAndConfirmExits() throws Exception {
		SdkServerStandIn server = TestApp.startServer().onlineOpen(true).addAccount("player1", "secret1");
		SDKDemoMainActivity main = CoreSteps.startDemo();
		CoreSteps.Recorder game = new CoreSteps.Recorder();
		ZenteVia sdk = ZenteVia.getInstance();
		// A second init with the recorder lets the test see each callback from here on, in order.
		sdk.init(main, new InitParams("YOUR_GAME_ID", "YOUR_GAME_KEY"), game);
		CoreSteps.login("player1", "secret1");
		String account = SdkComm.Current_AccoutId;
		GameRoleInfo role = new GameRoleInfo("r-1", "剑客", 1, 1L, 1, "一区", 1, 1);
		// Waits until the socket is really delivering messages, so that the later check can tell a
		// closed socket apart from one that never connected.
		CoreSteps.sendUntilNoticed(server, () -> sdk.reportOnline(main, role));

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestApp.click("biu_exit_cancel");
		// A null view means the exit dialog has been dismissed.
		assertEquals(null, TestApp.view("biu_exit_cancel"));
		assertTrue(CoreSteps.floatBallShown());
		assertEquals(account, SdkComm.Current_AccoutId);

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestApp.click("biu_exit_commit");
		// The list must be exact: cancelling adds no callback, and confirming adds only
		// exitSuccess.
		assertEquals(Arrays.asList("initSuccess", "loginSuccess " + account, "exitSuccess"), game.events);
		assertFalse(CoreSteps.floatBallShown());
		assertEquals("", SdkComm.Current_AccoutId);
		int received = server.noticeMessages().size();
		sdk.reportOnline(main, role);
		// Waits half a second of real time so that a message still reaching the server would be
		// counted.
		Thread.sleep(500);
		assertEquals(received, server.noticeMessages().size());
		TestApp.stopServer();
	}
}
