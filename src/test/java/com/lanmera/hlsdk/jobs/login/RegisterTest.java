/*
 * Registers twice, once from each login view, and checks the account image that follows each
 * registration. With storage granted, one PNG lands in the pictures folder and a success toast
 * shows. With storage denied, the permission request is answered with refusals and no PNG appears.
 * The platform is set to KuaiShou by reflection on PluginManger.mInfo before login, and the
 * register must then appear in TurboAgent.CALLS.
 */
package com.lanmera.hlsdk.jobs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import com.kwai.monitor.log.TurboAgent;
import com.lanmera.hlsdk.entity.PlatformInfo;
import com.lanmera.hlsdk.manger.PluginManger;
import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/** Job: register in RegisterView, then the account image, saved only with the storage permission. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * Read and write external storage, granted or denied together and answered together in one
	 * request.
	 */
	private static final String[] STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	/**
	 * Opens the register view from the given button, waits for the offered name, checks that a
	 * password of at least 6 characters is filled in, ticks the protocol and submits. It returns
	 * the name so callers can match it against the stored accounts.
	 */
	private static String register(String from) {
		Game.shows(from);
		TestApp.click(from);
		TestApp.waitFor("guest name", () -> TestApp.<TextView>view("biu_register_normaluser").length() > 0);
		String name = TestApp.<TextView>view("biu_register_normaluser").getText().toString();
		assertTrue(TestApp.<TextView>view("biu_register_normal_pwd").length() >= 6);
		Game.tick("biu_protocal_protocal_check");
		TestApp.click("biu_register_normal_commit");
		return name;
	}

	/** The PNGs saved to the pictures folder, removed once counted. */
	private static int takePictures() {
		// listFiles gives null when the folder does not exist, which counts as no pictures;
		// deleting each counted file keeps the next count from seeing it again.
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		int count = 0;
		for (File f : files == null ? new File[0] : files)
			if (f.getName().endsWith(".png") && f.delete())
				count++;
		return count;
	}

	@Test
	public void registerLogsInAndSavesTheAccountImageOnlyWithStoragePermission() throws Exception {
		TestApp.startServer();
		// Mounts external storage so the pictures folder is available to save into.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Game game = Game.start();
		Field info = PluginManger.class.getDeclaredField("mInfo");
		info.setAccessible(true);
		((PlatformInfo) info.get(PluginManger.GetInstance())).mPlatform = PlatformInfo.PlatForm.KuaiShou;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		game.login();
		String name = register("biu_phone_login_fastregister_btn");
		assertTrue(game.waitLogin(1).getAccount().matches("\\d+"));
		assertTrue(Game.storedAccounts().get(0).startsWith(name + ":"));
		assertTrue(TurboAgent.CALLS.stream().anyMatch(c -> c.startsWith("TurboAgent.onRegister")));
		assertEquals(name, TestApp.<TextView>view("biu_inquire_username").getText().toString());
		TestApp.click("biu_agree");
		assertEquals(1, takePictures());
		assertEquals(TestApp.string("biu_save_user_success"), TestApp.latestToast());

		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
		game.login();
		register("biu_account_login_fastregister_btn");
		game.waitLogin(2);
		TestApp.click("biu_agree");
		ShadowActivity.IntentForResult request = shadowOf(game.activity).getNextStartedActivityForResult();
		// The answer refuses both storage permissions, since -1 is
		// PackageManager.PERMISSION_DENIED.
		Intent answer = new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { -1, -1 });
		shadowOf(game.activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
		TestApp.idle();
		assertEquals(0, takePictures());
	}
}
