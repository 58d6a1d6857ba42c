// Stand-in for the Kwai Turbo (attribution) SDK: records each call with the values passed and
// the OAID the app's provider gives at that moment. Events before init are recorded as dropped.
package com.kwai.monitor.log;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TurboAgent {

    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private static TurboConfig sConfig;

    public static void init(TurboConfig config) {
        sConfig = config;
        record("TurboAgent.init " + config);
    }

    public static void onRegister() {
        record("TurboAgent.onRegister" + state());
    }

    public static void onPay(double amount) {
        record("TurboAgent.onPay amount=" + amount + state());
    }

    private static String state() {
        if (sConfig == null) return " (dropped: not initialised)";
        return " oaid=" + (sConfig.oaidProxy == null ? null : sConfig.oaidProxy.getOAID());
    }

    private static void record(String call) {
        CALLS.add(call);
        Log.i("TurboAgent", call);
    }
}
