// Stand-in for the ByteDance ad conversion SDK: records that it was attached to AppLog.
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BDConvert {

    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private static final BDConvert INSTANCE = new BDConvert();

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    /**
     * Only whether an AppLog was passed is recorded; the context is ignored and nothing is
     * attached.
     */
    public void init(Context context, AppLog appLog) {
        String call = "BDConvert.init appLog=" + (appLog != null);
        CALLS.add(call);
        Log.i("BDConvert", call);
    }
}
