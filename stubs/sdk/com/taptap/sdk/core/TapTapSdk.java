// Stand-in for the TapTap SDK core: init keeps the client options it is given, so the login and
// compliance stand-ins answer from them. CALLS records every call made to the TapTap stand-ins.
package com.taptap.sdk.core;

import android.content.Context;
import android.util.Log;

import com.taptap.sdk.compliance.option.TapTapComplianceOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TapTapSdk {

    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private static TapTapSdkOptions sOptions;

    /**
     * Only the client options are kept; the compliance options go no further than the recorded
     * text, and the context is ignored.
     */
    public static void init(Context context, TapTapSdkOptions options, TapTapComplianceOptions complianceOptions) {
        sOptions = options;
        record("TapTapSdk.init " + options + " " + complianceOptions);
    }

    /** The options of the last init, or null before init. */
    public static TapTapSdkOptions getOptions() {
        return sOptions;
    }

    public static void record(String call) {
        CALLS.add(call);
        Log.i("TapTapSdk", call);
    }
}
