/*
 * Thin static wrappers over android.util.Log that send every SDK message under the single tag
 * BiuLog, at debug, info, warning or error level, with an optional Throwable whose stack trace is
 * logged too.
 */
package com.lanmera.hlsdk.comm;

import android.util.Log;

/**
 * The SDK's log, written under the tag "BiuLog" like the demo's own log lines.
 */
public class BiuLog {

	public static final String TAG = "BiuLog";

	public static void d(String msg) {
		// String.valueOf turns a null message into the text null, so a null never reaches Log.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String msg, Throwable tr) {
		Log.d(TAG, String.valueOf(msg), tr);
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String msg, Throwable tr) {
		Log.i(TAG, String.valueOf(msg), tr);
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void w(String msg, Throwable tr) {
		Log.w(TAG, String.valueOf(msg), tr);
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, String.valueOf(msg), tr);
	}
}
