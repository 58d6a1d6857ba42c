/*
 * Runs the demo app for a wall-clock period and asserts nothing. Each pass advances the main
 * looper 100 ms, follows any activity the top one started, prints screen texts and toasts when
 * they change, and tries the first pending step. Steps go strictly in order, so a step whose view
 * never shows holds back all later ones, and any left over are printed with the screenshot path.
 */
package com.zentevia.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanmera.standin.SdkServerStandIn;
import com.lanmera.testkit.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * The README's start command (not a test; the default test run skips it): starts the server
 * stand-in, launches the demo app from its launcher activity under Robolectric, works through the
 * steps given in run.taps as their views appear (a text: tap the view showing it; #id: tap the view
 * with that id name; #id=text: type the text into it), prints what the screen shows while it runs for run.seconds,
 * and writes a screenshot of the top window to run.screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunDemo {

	@Test
	public void run() throws Exception {
		int seconds = Integer.getInteger("run.seconds", 15);
		Deque<String> taps = new ArrayDeque<String>();
		// run.taps is split on commas and blank entries are dropped, so a step cannot itself
		// contain a comma.
		for (String tap : System.getProperty("run.taps", "").split(","))
			if (!tap.trim().isEmpty())
				taps.add(tap.trim());
		SdkServerStandIn server = TestApp.startServer();
		String account = System.getProperty("run.account", "");
		if (account.contains(":"))
			server.addAccount(account.substring(0, account.indexOf(':')), account.substring(account.indexOf(':') + 1));
		System.out.println("[run] server stand-in at " + server.hostSetting());

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("[run] launching " + launcher.getName());
		Activity top = Robolectric.buildActivity(launcher, launch).setup().get();

		String shown = "";
		String toast = null;
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			// Advances the looper clock 100 ms while the sleep below lets 100 ms of real time
			// pass, which keeps the app's timers roughly in step with the server threads.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Activity next = TestApp.follow(top);
			if (next != null) {
				System.out.println("[run] activity " + next.getClass().getName());
				top = next;
			}
			List<String> texts = TestApp.screenTexts();
			if (!texts.toString().equals(shown)) {
				shown = texts.toString();
				System.out.println("[run] screen: " + shown);
			}
			String latest = TestApp.latestToast();
			if (latest != null && !latest.equals(toast)) {
				toast = latest;
				System.out.println("[run] toast: " + toast);
			}
			if (!taps.isEmpty()) {
				String step = taps.peek();
				// For "#biu_loginview_account=player1" the target is biu_loginview_account and
				// player1 is typed into it; "#id" taps by id; anything else is matched as shown
				// text.
				String target = step.startsWith("#") ? step.substring(1).split("=", 2)[0] : step;
				View v = step.startsWith("#") ? TestApp.view(target) : TestApp.viewWithText(step);
				if (v != null) {
					// The step is polled only once its view is found; until then it stays at the
					// head of the queue for the next pass.
					System.out.println("[run] " + (step.contains("=") ? "type: " : "tap: ") + taps.poll());
					if (step.startsWith("#") && step.contains("="))
						((TextView) v).setText(step.substring(step.indexOf('=') + 1));
					else
						v.performClick();
				}
			}
			Thread.sleep(100);
		}
		List<View> windows = TestApp.windows();
		// The last root is the newest window, so a dialog over the activity is what gets drawn.
		View root = windows.get(windows.size() - 1);
		File out = new File(System.getProperty("run.screenshot", "target/run-demo.png")).getAbsoluteFile();
		out.getParentFile().mkdirs();
		// Bitmap.createBitmap rejects a zero width or height, so a root that is not laid out still
		// gives a one-pixel image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("[run] screenshot " + out + "; taps not found: " + Arrays.toString(taps.toArray()));
		TestApp.stopServer();
	}
}
