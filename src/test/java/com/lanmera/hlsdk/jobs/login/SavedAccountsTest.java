/*
 * Drives the login window end to end. It logs two accounts in by name and password, then checks
 * that the saved-account drop-down lists them newest first, that picking a row fills both fields
 * and that deleting a row removes it from storage. Last, it checks that UpdateUser both changes a
 * stored password and adds an unknown account. Each stage reuses the game and storage state left
 * by the stage before, so the steps must run in this order.
 */
package com.lanmera.hlsdk.jobs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmera.hlsdk.manger.UserDataDbManger;
import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Job: the saved-account list of LoginView. */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountsTest {

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	private static String text(String idName) {
		return TestApp.<TextView>view(idName).getText().toString();
	}

	/**
	 * Opens the drop-down and takes the newest window as its popup. The list must be the first
	 * child of that window's root, so a different popup layout breaks every list lookup here.
	 */
	private static ListView openList() {
		TestApp.click("biu_loginview_usermore");
		List<View> windows = TestApp.windows();
		return (ListView) ((ViewGroup) windows.get(windows.size() - 1)).getChildAt(0);
	}

	@Test
	public void listShowsStoredAccountsNewestFirstPicksAndDeletes() {
		TestApp.startServer().addAccount("player1", "secret1").addAccount("player2", "secret2");
		Game game = Game.start();
		game.login();
		Game.shows("biu_phone_login_accountlogin_btn");
		TestApp.click("biu_phone_login_accountlogin_btn");
		Game.tick("biu_account_login_protocol");
		String[][] accounts = { { "player1", "secret1" }, { "player2", "secret2" } };
		for (int i = 0; i < 2; i++) {
			TestApp.type("biu_loginview_account", accounts[i][0]);
			TestApp.type("biu_loginview_password", accounts[i][1]);
			TestApp.click("biu_loginview_loginbtn");
			// The expected login count grows by one per pass, 1 then 2. The following login()
			// reopens the window for the next pass or for the list check.
			game.waitLogin(i + 1);
			game.login();
		}

		ListView list = openList();
		assertEquals(2, list.getChildCount());
		// player2 logged in last, so it is row 0 and player1 is row 1.
		assertEquals("player2", ((TextView) list.getChildAt(0).findViewById(TestApp.id("biu_username"))).getText().toString());
		assertEquals("player1", ((TextView) list.getChildAt(1).findViewById(TestApp.id("biu_username"))).getText().toString());
		// Clicking row 1 (player1) must fill both the account and the password field from the
		// stored pair.
		list.performItemClick(list.getChildAt(1), 1, 1);
		TestApp.idle();
		assertEquals("player1", text("biu_loginview_account"));
		assertEquals("secret1", text("biu_loginview_password"));

		list = openList();
		// Deleting row 0 removes player2, which leaves only player1:secret1 in storage.
		list.getChildAt(0).findViewById(TestApp.id("biu_account_delete")).performClick();
		TestApp.idle();
		assertEquals(Arrays.asList("player1:secret1"), Game.storedAccounts());

		UserDataDbManger store = UserDataDbManger.GetInstance(RuntimeEnvironment.getApplication());
		assertTrue("a changed password is stored", store.UpdateUser("player1", "secret9"));
		assertTrue("a new account is stored", store.UpdateUser("player3", "secret3"));
		assertEquals(new HashSet<String>(Arrays.asList("player1:secret9", "player3:secret3")), new HashSet<String>(Game.storedAccounts()));
	}
}
