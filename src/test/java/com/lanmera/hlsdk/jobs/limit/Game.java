/*
 * Test helpers that play the game in the limit tests. start launches the demo and waits until init
 * and the SDK's follow-up requests have finished, and login and accountLogin return only once
 * TestApp sees a login. The report and ban helpers reach into LimitManger and BanManger by
 * reflection to run one timer tick on demand. All shared state is the static demo field, so a test
 * calls start before anything that needs the activity, and calls stop in tearDown.
 */
package com.lanmera.hlsdk.jobs.limit;

import static org.junit.Assert.assertNotNull;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.manger.BanManger;
import com.lanmera.hlsdk.manger.LimitManger;
import com.lanmera.testkit.TestApp;
import com.zentevia.demo.SDKDemoMainActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.TimerTask;

/** What these tests do as the game and its player: start the demo, log in, run a report as LimitManger's timer does. */
final class Game {

	/**
	 * Set by start and used by the tests for logins and recreation; it keeps pointing at the
	 * activity that start launched.
	 */
	static SDKDemoMainActivity demo;

	private Game() {
	}

	/** Launches the demo and lets init run, the SDK's own requests included (they start half a second later). */
	static SDKDemoMainActivity start() {
		demo = TestApp.launch(SDKDemoMainActivity.class);
		TestApp.waitFor("init", () -> "初始化成功".equals(TestApp.latestToast()));
		TestApp.advance(500);
		// A non-empty customer QQ shows that the customer-service request has returned, so later
		// screens that display it see the server's value.
		TestApp.waitFor("customer-service info", () -> !SdkComm.Current_CustomerQq.isEmpty());
		return demo;
	}

	/** Logs in through the account login view, the way a player does. */
	static void login(String name, String pwd) {
		ZenteVia.getInstance().login(demo);
		TestApp.loginOnAccountView(name, pwd);
		TestApp.waitLoggedIn();
	}

	/** Fills in and sends the account login view. */
	static void accountLogin(String name, String pwd) {
		TestApp.type("biu_loginview_account", name);
		TestApp.type("biu_loginview_password", pwd);
		TestApp.click("biu_loginview_loginbtn");
		TestApp.waitLoggedIn();
	}

	/** A finger down and up on the floating ball without moving. */
	static void tapBall() {
		View ball = TestApp.view("biu_float_img");
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		TestApp.idle();
	}

	static String text(String idName) {
		TextView v = TestApp.view(idName);
		// The failure message lists every text on screen, which shows what was open instead of the
		// expected view.
		assertNotNull(idName + " not shown; screen: " + TestApp.screenTexts(), v);
		return v.getText().toString();
	}

	/** The timer LimitManger reports on; null while the reports are stopped. */
	static Object reportTimer() {
		return timer(LimitManger.GetInstance());
	}

	/** The timer a manager (LimitManger, BanManger) runs its checks on. */
	static Object timer(Object manager) {
		try {
			Field f = manager.getClass().getDeclaredField("mReportTimer");
			f.setAccessible(true);
			return f.get(manager);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs one report as LimitManger's timer does instead of waiting minutes. */
	static void runReport() throws Exception {
		runTimerTask(LimitManger.GetInstance());
	}

	/** Runs one ban check as BanManger's timer does. */
	static void runBanCheck() throws Exception {
		runTimerTask(BanManger.GetInstance());
	}

	/** The manager's timer task is its first inner class. */
	private static void runTimerTask(Object manager) throws Exception {
		// A first anonymous inner class is named Name$1, and its constructor takes the enclosing
		// instance, so the task is built for this very manager and run on the calling thread.
		Constructor<?> c = Class.forName(manager.getClass().getName() + "$1").getDeclaredConstructor(manager.getClass());
		c.setAccessible(true);
		((TimerTask) c.newInstance(manager)).run();
	}

	static void stop() {
		// The exit trap is released first, so a failing step below cannot leave it set for the
		// next test; then both report timers stop, and the server goes last.
		TestApp.releaseExit();
		LimitManger.GetInstance().StopReport();
		BanManger.GetInstance().StopReport();
		TestApp.stopServer();
	}
}
