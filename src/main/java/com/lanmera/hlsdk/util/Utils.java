/*
 * Stateless static helpers shared by the SDK: JSON-to-map conversion, MD5 hex digests, string
 * preferences in one private file, package name and version, Base64 text, status bar height, and
 * saving a drawn view as a PNG. Most of them return an empty or false value on failure instead of
 * throwing; GetMd5 and stringToMD5 are the exception.
 */
package com.lanmera.hlsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import com.lanmera.hlsdk.comm.BiuLog;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Small helpers the SDK shares: JSON, digests, preferences, package facts and saving a view.
 */
public class Utils {

	/**
	 * Name of the one SharedPreferences file used by both GetPreferences and SetPreferences, so
	 * every key shares a single namespace.
	 */
	private static final String PREFERENCES = "biu_sdk";

	/** The members of a JSON object, or null when the text is not one; nested objects stay JSON. */
	public static Map<String, Object> GetMapForJsonString(String json) {
		// Null input returns null, the same as text that is not valid JSON.
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Values are stored exactly as JSONObject returns them: a nested JSONObject or
				// JSONArray stays JSON, and a JSON null becomes JSONObject.NULL rather than Java
				// null.
				map.put(key, obj.get(key));
			}
			return map;
		} catch (Exception e) {
			BiuLog.e("not a json object: " + json);
			return null;
		}
	}

	/** MD5 as upper-case hex. */
	public static String GetMd5(String text) {
		// Gives the same digest as stringToMD5, only in upper case.
		return Hex(Digest(text)).toUpperCase();
	}

	/** MD5 as lower-case hex. */
	public static String stringToMD5(String text) {
		return Hex(Digest(text));
	}

	private static byte[] Digest(String text) {
		try {
			// Hashes the UTF-8 bytes. A null text also fails inside the try, so it surfaces as
			// IllegalStateException like a missing algorithm would.
			return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String Hex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// The mask lifts each signed byte into the range 0 to 255, so a byte of -1 prints as
			// ff. Each byte always gives exactly two digits, so the result is always 32 characters
			// long.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	public static String GetPreferences(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		// A missing key reads as "", so a stored empty string and an absent key look the same.
		return sp.getString(key, "");
	}

	public static void SetPreferences(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		// apply changes the in-memory preferences at once and writes them to disk in the
		// background, so a read right after this call already sees the new value.
		sp.edit().putString(key, value).apply();
	}

	public static String GetPackageName(Context context) {
		return context.getPackageName();
	}

	public static String GetPackageVer(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// A missing version name, or any failure in the lookup, returns "" instead of null.
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean IsSdCardVaild() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String EncryptBase64(String text) {
		if (text == null)
			return "";
		try {
			// NO_WRAP keeps the output on a single line with no line breaks; DecryptBase64 decodes
			// with the same flag.
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	public static String DecryptBase64(String text) {
		if (text == null)
			return "";
		try {
			// Input that is not valid Base64 throws inside decode and comes back as "".
			return new String(Base64.decode(text, Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static int GetStatusBarHeight(Context context) {
		// getIdentifier returns 0 when the platform has no such dimension, and the method then
		// reports a height of 0.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** Height above the activity's content: the status bar, as the window reports it. */
	public static int GetBarHeigh(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// When the visible frame reports a top of 0, the height falls back to the platform's
		// status_bar_height resource.
		return frame.top > 0 ? frame.top : GetStatusBarHeight(activity);
	}

	/** Draws the view at the given size into a PNG in the pictures folder; true when saved. */
	public static boolean SaveAlbumWithView(Context context, View view, int width, int height, String fileName) {
		// A null view or a size that is not positive returns false before any bitmap is created.
		if (view == null || width <= 0 || height <= 0)
			return false;
		try {
			// The view is drawn at the width and height passed in, not at its own measured size.
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			// The pictures folder is created when it does not exist; if that fails, nothing is
			// written and the method returns false.
			if (!dir.exists() && !dir.mkdirs())
				return false;
			File file = new File(dir, fileName);
			// A file with the same name in that folder is overwritten.
			FileOutputStream out = new FileOutputStream(file);
			boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			if (saved)
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			return saved;
		} catch (Exception e) {
			BiuLog.e("save png failed", e);
			return false;
		}
	}
}
