// Stand-in for the AnyThink ad SDK core: init keeps the app id and key, which the reward video
// stand-in needs before it loads placements. CALLS records every call made to the AnyThink stand-ins.
package com.anythink.core.api;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ATSDK {

    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private static String sAppId;

    public static void setNetworkLogDebug(boolean debug) {
        record("ATSDK.setNetworkLogDebug " + debug);
    }

    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        String info = "{\"package\":\"" + context.getPackageName() + "\",\"model\":\"" + Build.MODEL
                + "\",\"sdk_int\":" + Build.VERSION.SDK_INT + "}";
        record("ATSDK.testModeDeviceInfo " + info);
        callback.deviceInfo(info);
    }

    public static void init(Context context, String appId, String appKey) {
        sAppId = appId;
        record("ATSDK.init appId=" + appId + " appKey=" + appKey);
    }

    /** True once init has run with a non-empty app id. */
    public static boolean isInitialized() {
        return sAppId != null && !sAppId.isEmpty();
    }

    public static void record(String call) {
        CALLS.add(call);
        Log.i("ATSDK", call);
    }
}
