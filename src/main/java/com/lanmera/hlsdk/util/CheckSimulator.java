/*
 * Guesses whether the app runs in an emulator by matching android.os.Build fields against fixed
 * markers.
 */
package com.lanmera.hlsdk.util;

import android.content.Context;
import android.os.Build;

/**
 * Tells an emulator from a device by the build properties emulators are known to carry.
 */
public class CheckSimulator {

	/**
	 * Any single marker is enough to return true. The brand test is the exception: it needs BRAND
	 * and DEVICE both to start with generic. The result depends only on Build constants, so it is
	 * the same on every call within a process.
	 */
	public static boolean isSimulator(Context context) {
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| Build.PRODUCT.startsWith("sdk")
				|| Build.PRODUCT.contains("google_sdk")
				|| Build.HARDWARE.contains("goldfish")
				|| Build.HARDWARE.contains("ranchu");
	}
}
