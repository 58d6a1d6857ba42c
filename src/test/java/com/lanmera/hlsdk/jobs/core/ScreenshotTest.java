/*
 * Renders two SDK screens with Robolectric's native graphics at a fixed 360x640 dp xhdpi size and
 * writes each to a PNG under target/. The first is the account login view, reached from the phone
 * login view. The second is the pay view, opened from the demo's pay test screen. Each file must
 * exceed 5000 bytes to count as drawn.
 */
package com.lanmera.hlsdk.jobs.core;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanmera.testkit.TestApp;
import com.zentevia.demo.SDKDemoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Native-graphics screenshots of the account login view and the pay view, written to target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenshotTest {

	@Test
	public void loginViewAndPayViewRender() throws Exception {
		TestApp.startServer();
		SDKDemoMainActivity main = CoreSteps.startDemo();
		TestApp.click("login_btn");
		TestApp.waitFor("phone login view", () -> TestApp.view("biu_phone_login_accountlogin_btn") != null);
		TestApp.click("biu_phone_login_accountlogin_btn");
		// Advancing the clock lets the view switch and layout finish before the window is drawn.
		TestApp.advance(100);
		shoot("target/login-view.png");

		TestApp.click("paytest_btn");
		TestApp.follow(main);
		TestApp.click("pay_sdk_btn");
		TestApp.waitFor("pay view", () -> TestApp.view("biu_pay_close") != null);
		TestApp.advance(100);
		shoot("target/pay-view.png");
		TestApp.stopServer();
	}

	/** Draws the top window into a PNG (a flat picture would compress to a few hundred bytes). */
	private static void shoot(String path) throws Exception {
		List<View> windows = TestApp.windows();
		// The last window in the list is taken as the top one, so a dialog is captured rather than
		// the activity beneath it.
		View root = windows.get(windows.size() - 1);
		// The bitmap takes the root view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(path))) {
			// The quality argument is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(path + " looks blank", new File(path).length() > 5000);
	}
}
