/*
 * Asks for run-time permissions through ZenteVia.requestPermissions and
 * MdPermissionControl.RequestPermissionAsync and answers them the way Robolectric routes a
 * permission request. The request is an activity started for result whose intent lists the names,
 * and the answer goes back through receiveResult with parallel name and result arrays. The record
 * callback turns each answer into a line in calls, so one list comparison checks which callbacks
 * ran and in what order.
 */
package com.lanmera.hlsdk.jobs.limit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.hlsdk.permission.MdPermissionControl;
import com.lanmera.hlsdk.permission.MdPermissionRequestResult;
import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Run-time permissions: what is not granted is asked for through MdPermissionFragment, and each answer is called back. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

	private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
	private static final String CAMERA = Manifest.permission.CAMERA;
	private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
	/**
	 * The value of PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, the extra under which the asked
	 * permissions travel in both the request and the answer intents.
	 */
	private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

	/**
	 * Filled by record in call order; JUnit creates a new test instance for each test method, so
	 * each test starts with an empty list.
	 */
	private final List<String> calls = new ArrayList<String>();

	private final MdPermissionRequestResult record = new MdPermissionRequestResult() {
		@Override
		public void PermissionGranted(String permissionName) {
			calls.add("granted " + permissionName);
		}

		@Override
		public void PermissionDenied(String permissionName) {
			calls.add("denied " + permissionName);
		}

		@Override
		public void PermissinContinue() {
			calls.add("continue");
		}
	};

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	@Test
	public void theGameAsksForWhatIsNotGrantedAndGetsEachAnswerThenContinues() {
		TestApp.startServer();
		Game.start();
		ZenteVia.getInstance().requestPermissions(Game.demo, new String[] { PHONE, CAMERA }, record);
		answer(new String[] { PHONE, CAMERA }, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
		// Through ZenteVia the callbacks receive fixed message texts rather than the permission
		// name, unlike RequestPermissionAsync below; continue comes once, after all the answers.
		assertEquals(Arrays.asList("granted 已获取权限", "denied 权限被拒绝", "continue"), calls);
		assertEquals("缺少权限:" + CAMERA, TestApp.latestToast());
		// No fragment remains, which shows the request fragment removed itself once it was
		// answered.
		assertEquals(0, Game.demo.getFragmentManager().getFragments().size());
	}

	@Test
	public void onlyWhatIsNotGrantedIsAskedForAndAllGrantedContinuesAtOnce() {
		TestApp.startServer();
		Game.start();
		shadowOf(Game.demo).grantPermissions(CAMERA);
		MdPermissionControl.RequestPermissionAsync(Game.demo, record, CAMERA, AUDIO);
		// Only AUDIO reaches the system, because CAMERA was already granted.
		answer(new String[] { AUDIO }, PackageManager.PERMISSION_GRANTED);
		assertEquals(Arrays.asList("granted " + AUDIO, "continue"), calls);

		calls.clear();
		shadowOf(Game.demo).grantPermissions(PHONE, AUDIO);
		MdPermissionControl.RequestPermissionAsync(Game.demo, record, CAMERA, AUDIO);
		ZenteVia.getInstance().requestPermissions(Game.demo, new String[] { PHONE }, record);
		// With everything already granted, both calls continue at once without asking, and no
		// request for result is started even after idle.
		assertEquals(Arrays.asList("continue", "continue"), calls);
		TestApp.idle();
		assertNull(shadowOf(Game.demo).getNextStartedActivityForResult());
	}

	/** With phone state granted, what else the game asks for is still asked; an answer after a rotation still arrives. */
	@Test
	public void otherPermissionsAreAskedWithPhoneStateGrantedAndTheAnswerSurvivesARotation() {
		TestApp.startServer();
		Game.start();
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		shadowOf(screen.get()).grantPermissions(PHONE);
		ZenteVia.getInstance().requestPermissions(screen.get(), new String[] { CAMERA }, record);
		TestApp.idle();
		Intent request = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
		assertArrayEquals(new String[] { CAMERA }, request.getStringArrayExtra(NAMES));
		// The answer is delivered to the recreated activity, which is what a rotation during the
		// system dialog amounts to.
		screen.recreate();
		Intent answer = new Intent().putExtra(NAMES, new String[] { CAMERA })
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] { PackageManager.PERMISSION_GRANTED });
		shadowOf(screen.get()).receiveResult(request, Activity.RESULT_OK, answer);
		TestApp.idle();
		assertEquals(Arrays.asList("granted 已获取权限", "continue"), calls);
	}

	/** Checks what the system was asked for and answers it the way the system does. */
	private static void answer(String[] asked, int... results) {
		TestApp.idle();
		ShadowActivity.IntentForResult request = shadowOf(Game.demo).getNextStartedActivityForResult();
		assertArrayEquals(asked, request.intent.getStringArrayExtra(NAMES));
		Intent answer = new Intent().putExtra(NAMES, asked).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
		shadowOf(Game.demo).receiveResult(request.intent, Activity.RESULT_OK, answer);
		TestApp.idle();
	}
}
