/*
 * Stores string values in the private "ParamStorage" preferences file together with one shared
 * expiry timestamp under "TriggerTime". Every setStoreParam call overwrites that timestamp,
 * whatever name it writes. removeStoreParam clears the timestamp along with the named value.
 */
package com.lanmera.hlsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ParamStorageUtil {

    private static ParamStorageUtil mInstance;
    public static final String PREF_NAME = "ParamStorage";
    public static final String TRIGGER_TIME = "TriggerTime";

    public static synchronized ParamStorageUtil GetInstance() {
        if (mInstance == null) {
            mInstance = new ParamStorageUtil();
        }

        return mInstance;
    }

    public String getStringStoreParam(Context ctx,String name) {
        String   param = ctx.getSharedPreferences (PREF_NAME,Context.MODE_PRIVATE).getString(name, "");
        return param;
    }

    public Long getLongStoreParam(Context ctx,String name) {
        // Returns 0 when the key is missing, because that is the default passed to getLong.
        Long   param = ctx.getSharedPreferences (PREF_NAME,Context.MODE_PRIVATE).getLong(name, 0);
        return param;
    }

    public void removeStoreParam(Context ctx,String name) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences (PREF_NAME,Context.MODE_PRIVATE).edit();
        editor.remove(name);
        editor.remove(TRIGGER_TIME);
        editor.apply();
    }

    public void setStoreParam(Context ctx,String name, String param, int intervalSec) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences (PREF_NAME,Context.MODE_PRIVATE).edit();
        editor.putString(name, param);
        // 记录到期时间（当前时间加间隔秒数）
        editor.putLong(TRIGGER_TIME,System.currentTimeMillis()+ intervalSec*1000L);
        editor.apply();
    }
}
