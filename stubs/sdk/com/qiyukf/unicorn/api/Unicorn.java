// Stand-in for the Qiyu (Unicorn) customer-service SDK: openServiceActivity records the window
// title and the consult source (uri, title, custom) it is opened with; no chat window exists here.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Unicorn {

    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        String call = "Unicorn.openServiceActivity title=" + title + " source=" + source;
        CALLS.add(call);
        Log.i("Unicorn", call);
    }
}
