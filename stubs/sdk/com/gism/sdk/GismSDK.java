// Stand-in for the Gism (UC attribution) SDK: records each call with the values passed. Calls
// before init are recorded as dropped.
package com.gism.sdk;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GismSDK {

    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private static boolean sInitialized;

    public static void init(GismConfig config) {
        sInitialized = true;
        record("GismSDK.init " + config);
    }

    public static void onLaunchApp() {
        record("GismSDK.onLaunchApp" + state());
    }

    public static void onEvent(GismEventBuilder.Event event) {
        record("GismSDK.onEvent " + event + state());
    }

    public static void onExitApp() {
        record("GismSDK.onExitApp" + state());
    }

    private static String state() {
        return sInitialized ? "" : " (dropped: not initialised)";
    }

    private static void record(String call) {
        CALLS.add(call);
        Log.i("GismSDK", call);
    }
}
