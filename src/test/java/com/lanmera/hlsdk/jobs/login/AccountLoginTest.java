/*
 * Opens the account view from the phone view and tries four refused logins, each identified by its
 * toast, before a good one. The refusals must reach neither the listener nor the stored accounts.
 * The good login must hand over a numeric account and a 32-hex-character token, store the name and
 * password, close the view and show the ball.
 */
package com.lanmera.hlsdk.jobs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanmera.hlsdk.biufloat.SmallFloat;
import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job: account login in LoginView, its refusals, and what a login leaves behind. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	private void loginClick(String account, String pwd, String message) {
		TestApp.type("biu_loginview_account", account);
		TestApp.type("biu_loginview_password", pwd);
		TestApp.click("biu_loginview_loginbtn");
		// A null message skips the wait; the successful login passes null because its result is
		// read from the listener instead.
		if (message != null)
			TestApp.waitFor(message, () -> message.equals(TestApp.latestToast()));
	}

	@Test
	public void accountLoginReachesTheGameStoresTheAccountAndShowsTheBall() {
		TestApp.startServer().addAccount("player1", "secret1");
		Game game = Game.start();
		game.login();
		Game.shows("biu_phone_login_accountlogin_btn");
		TestApp.click("biu_phone_login_accountlogin_btn");

		// The protocol box is still unticked, so even the right password is refused for that
		// reason first.
		loginClick("player1", "secret1", TestApp.string("biu_error_notagree"));
		Game.tick("biu_account_login_protocol");
		loginClick("", "secret1", TestApp.string("biu_login_account_error"));
		loginClick("player1", "", TestApp.string("biu_error_password_nil"));
		loginClick("player1", "wrong-pwd", "密码错误");
		assertTrue(game.logins.isEmpty());
		assertTrue(Game.storedAccounts().isEmpty());

		loginClick("player1", "secret1", null);
		LoginInfo info = game.waitLogin(1);
		assertTrue(info.getAccount().matches("\\d+"));
		assertTrue(info.getToken().matches("[0-9a-f]{32}"));
		assertEquals(Arrays.asList("player1:secret1"), Game.storedAccounts());
		assertNull(TestApp.view("biu_loginview_loginbtn"));
		assertTrue(TestApp.windows().stream().anyMatch(v -> v instanceof SmallFloat && v.isShown()));
	}
}
