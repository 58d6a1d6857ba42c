// Stand-in for the ByteDance AppLog (attribution) SDK: records each call with the values passed,
// also for GameReportHelper. Events reported before init are recorded as dropped.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {

    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private static final AppLog INSTANCE = new AppLog();
    private static boolean sInitialized;

    private AppLog() {
    }

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void setEncryptAndCompress(boolean enable) {
        record("AppLog.setEncryptAndCompress " + enable);
    }

    /**
     * Only sets the flag read by isInitialized and GameReportHelper; the config is kept only as
     * text in CALLS, and no collection starts.
     */
    public static void init(Context context, InitConfig config) {
        sInitialized = true;
        record("AppLog.init " + config);
    }

    public static void setUserUniqueID(String id) {
        record("AppLog.setUserUniqueID " + id);
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void record(String call) {
        CALLS.add(call);
        Log.i("AppLog", call);
    }
}
