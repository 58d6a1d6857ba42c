/*
 * Static helpers shared by the tests and RunDemo. startServer keeps the running server in the
 * static server field until stopServer clears it, so each test's @After stops it. windows lists
 * root views oldest first, and view, viewWithText and screenTexts build on it, with the lookups
 * searching from the newest window back. waitFor alternates looper idling with short real sleeps,
 * because the SDK answers from background threads that post their results to the main looper.
 */
package com.lanmera.testkit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.standin.SdkServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.LocalDate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the server stand-in, launches activities, waits on the main looper while
 * the SDK's background requests run, and finds, reads and clicks views in every window.
 */
public final class TestApp {

	/**
	 * Holds the latest server started; stopServer stops only that one.
	 */
	public static SdkServerStandIn server;

	private TestApp() {
	}

	/**
	 * Starts the server stand-in on a free port and points the SDK's setting at it. The app gets a
	 * signing certificate first, as an installed app has (ParamsFor sends its digest).
	 */
	public static SdkServerStandIn startServer() {
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// Sets a fixed certificate on Robolectric's mutable package info, so the digest ParamsFor
		// sends is the same on every run.
		info.signatures = new Signature[] { new Signature("30820122300d06092a864886f70d0101") };
		server = new SdkServerStandIn(0);
		server.start();
		// Must be set before the test triggers any SDK request, since this property is what
		// directs the requests to this server.
		System.setProperty(SdkComm.SERVER_SETTING, server.hostSetting());
		return server;
	}

	public static void stopServer() {
		// Does nothing when no server is running, so @After can call it in every test.
		if (server != null)
			server.stop();
		server = null;
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		// setup() drives the activity through create, start, resume and visible, so its views are
		// attached when this returns.
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/** Starts the activity the given one asked for, if any. */
	public static Activity follow(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each started activity is
		// followed once, and null means nothing new was started.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null)
			return null;
		try {
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs what is due on the main looper, without moving the clock. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the clock on, running the delayed work that falls due. */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Idles the main looper until the condition holds, for up to ten seconds of real time. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is in wall-clock time, not looper time, because the work being waited on
		// runs on real threads.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs whatever background threads have posted, so a condition that
			// already holds returns without any sleep.
			idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what + "; screen: " + screenTexts());
			try {
				// A short real sleep gives the background threads time to answer before the next
				// idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The root views of every window shown now: activities, dialogs and views added to the window manager. */
	@SuppressWarnings("unchecked")
	public static List<View> windows() {
		try {
			// WindowManagerGlobal is hidden API reached by reflection; its mViews list holds the
			// root views in the order they were added, newest last.
			Class<?> global = Class.forName("android.view.WindowManagerGlobal");
			Object instance = global.getMethod("getInstance").invoke(null);
			Field views = global.getDeclaredField("mViews");
			views.setAccessible(true);
			return new ArrayList<View>((List<View>) views.get(instance));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static Dialog latestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog stays the latest one in ShadowDialog, so isShowing filters it out.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	public static int id(String name) {
		Context ctx = RuntimeEnvironment.getApplication();
		return ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
	}

	public static String string(String name) {
		Context ctx = RuntimeEnvironment.getApplication();
		// An unknown name gives id 0, and getString then throws Resources.NotFoundException.
		return ctx.getString(ctx.getResources().getIdentifier(name, "string", ctx.getPackageName()));
	}

	/** The shown view with this id name, in the most recently added window that has it. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T view(String idName) {
		List<View> roots = windows();
		// Walking backwards lets a dialog or overlay win over the activity under it when both have
		// the id.
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = roots.get(i).findViewById(id(idName));
			if (v != null && v.isShown())
				return (T) v;
		}
		return null;
	}

	/** The shown view whose text equals the given text, in the most recently added window that has it. */
	public static View viewWithText(String text) {
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = findText(roots.get(i), text);
			if (v != null)
				return v;
		}
		return null;
	}

	private static View findText(View v, String text) {
		// A hidden view prunes its whole subtree; matching is depth-first in child order, against
		// the untrimmed text.
		if (!v.isShown())
			return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = findText(g.getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Clicks the shown view with this id name and runs what the click posted. */
	public static void click(String idName) {
		View v = view(idName);
		if (v == null)
			throw new AssertionError("no shown view " + idName + "; screen: " + screenTexts());
		v.performClick();
		// Idling runs what the click posted to the main looper, but not work it started on other
		// threads; waitFor covers that.
		idle();
	}

	public static void type(String idName, String text) {
		TextView v = view(idName);
		if (v == null)
			throw new AssertionError("no shown view " + idName + "; screen: " + screenTexts());
		v.setText(text);
	}

	/** The visible texts of every window, newest window last. */
	public static List<String> screenTexts() {
		List<String> texts = new ArrayList<String>();
		for (View root : windows())
			collect(root, texts);
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		if (!v.isShown())
			return;
		if (v instanceof TextView) {
			// Texts are trimmed and blank ones dropped, so the list shows only visible words.
			String t = ((TextView) v).getText().toString().trim();
			if (!t.isEmpty())
				texts.add(t);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				collect(g.getChildAt(i), texts);
		}
	}

	/** The text of the latest toast, whether made with makeText or with a custom view. */
	public static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null)
			return null;
		// Holds the makeText text; when it is null or empty, the texts of the toast's own view are
		// joined with spaces instead.
		String text = ShadowToast.getTextOfLatestToast();
		if (text != null && !text.isEmpty())
			return text;
		if (toast.getView() == null)
			return null;
		List<String> texts = new ArrayList<String>();
		collectAll(toast.getView(), texts);
		return String.join(" ", texts);
	}

	private static void collectAll(View v, List<String> texts) {
		// Unlike collect, this does not check visibility, since the toast's view need not be
		// attached to a window.
		if (v instanceof TextView)
			texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				collectAll(g.getChildAt(i), texts);
		}
	}

	/**
	 * From the first login view with no stored account (the phone-code view, after the one-key
	 * fallback) to the account view: ticks the agreement, types the account and password and
	 * presses login.
	 */
	public static void loginOnAccountView(String account, String pwd) {
		// The phone view can appear only after the one-key attempt falls back, so the code waits
		// for it instead of expecting it at once.
		waitFor("phone login view", () -> view("biu_phone_login_accountlogin_btn") != null);
		click("biu_phone_login_accountlogin_btn");
		click("biu_account_login_protocol");
		type("biu_loginview_account", account);
		type("biu_loginview_password", pwd);
		click("biu_loginview_loginbtn");
	}

	/** Waits until a user is logged in and the login window has closed. */
	public static void waitLoggedIn() {
		waitFor("login", () -> !SdkComm.Current_AccoutId.isEmpty() && view("biu_loginview_loginbtn") == null);
	}

	/** From here System.exit throws SecurityException("exit N") instead of ending the test JVM. */
	public static void trapExit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
	}

	public static void releaseExit() {
		System.setSecurityManager(null);
	}

	/** An 18-digit GB 11643 id number for this birth date, with its check digit. */
	public static String idCard(LocalDate birth) {
		// Seventeen digits: a fixed six-digit prefix, the date as yyyyMMdd and the sequence 123.
		String body = "110101" + birth.toString().replace("-", "") + "123";
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (body.charAt(i) - '0') * w[i];
		// Worked example: 2000-01-01 gives body 11010120000101123 and weighted sum 65; 65 % 11 =
		// 10, and index 10 of the table is '2', so the result is 110101200001011232.
		return body + "10X98765432".charAt(sum % 11);
	}
}
