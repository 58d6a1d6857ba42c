// Stand-in for the GDT (Tencent ads) action SDK: records each call with the values passed.
// Actions logged before init are recorded as dropped.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GDTAction {

    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private static boolean sInitialized;

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        sInitialized = true;
        record("GDTAction.init userActionSetId=" + userActionSetId + " appSecretKey=" + appSecretKey);
    }

    public static void logAction(String type) {
        record("GDTAction.logAction " + type + (sInitialized ? "" : " (dropped: not initialised)"));
    }

    public static void logAction(String type, JSONObject params) {
        record("GDTAction.logAction " + type + " " + params + (sInitialized ? "" : " (dropped: not initialised)"));
    }

    private static void record(String call) {
        CALLS.add(call);
        Log.i("GDTAction", call);
    }
}
