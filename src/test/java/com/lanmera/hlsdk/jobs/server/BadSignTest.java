/*
 * Logs in through the account view while the server holds a key for the app id that differs from
 * the key the SDK signs with. It then checks that the refusal toast shows and that no account id
 * was set.
 */
package com.lanmera.hlsdk.jobs.server;

import static org.junit.Assert.assertTrue;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.standin.SdkServerStandIn;
import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A request whose sign does not match the key the server holds for the app is refused. */
@RunWith(RobolectricTestRunner.class)
public class BadSignTest {

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	@Test
	public void aRequestSignedWithAnotherKeyIsRefused() {
		SdkServerStandIn server = TestApp.startServer().addAccount("player1", "secret1");
		server.addApp("YOUR_GAME_ID", "ANOTHER_KEY");
		ServerSettingTest.loginWith(server, "player1", "secret1");
		TestApp.waitFor("refusal", () -> "签名错误".equals(TestApp.latestToast()));
		assertTrue(SdkComm.Current_AccoutId.isEmpty());
	}
}
