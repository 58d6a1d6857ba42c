// Stand-in for the Baidu action (attribution) SDK: records each call with the values passed.
// Actions logged before init are recorded as dropped, as the SDK has nowhere to send them.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each method here only adds a line to CALLS and the log, so nothing is sent and no setting takes
 * effect; init only drops the "(dropped: not initialised)" marker from later logAction lines.
 */
public class BaiduAction {

    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private static boolean sInitialized;

    public static void init(Context context, long actionSetId, String secretKey) {
        sInitialized = true;
        record("BaiduAction.init actionSetId=" + actionSetId + " secretKey=" + secretKey);
    }

    public static void enableClip(boolean enable) {
        record("BaiduAction.enableClip " + enable);
    }

    public static void setPrintLog(boolean print) {
        record("BaiduAction.setPrintLog " + print);
    }

    public static void setActivateInterval(Context context, int days) {
        record("BaiduAction.setActivateInterval days=" + days);
    }

    public static void setPrivacyStatus(int status) {
        record("BaiduAction.setPrivacyStatus " + status);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("BaiduAction.onRequestPermissionsResult requestCode=" + requestCode + " "
                + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public static void logAction(String type) {
        record("BaiduAction.logAction " + type + (sInitialized ? "" : " (dropped: not initialised)"));
    }

    public static void logAction(String type, JSONObject params) {
        record("BaiduAction.logAction " + type + " " + params + (sInitialized ? "" : " (dropped: not initialised)"));
    }

    private static void record(String call) {
        CALLS.add(call);
        Log.i("BaiduAction", call);
    }
}
