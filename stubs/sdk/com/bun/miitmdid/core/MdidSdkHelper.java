// Stand-in for the MSA OAID SDK helper. The SDK answers only for an app whose certificate asset
// (<package>.cert.pem) passes the SDK's own validation. None is shipped, and no validation is
// possible here, so InitCert refuses every certificate and InitSdk refuses with 1008616 (cert not
// init or check not pass); it never hands out an OAID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MdidSdkHelper {

    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private static final int INIT_ERROR_CERT_ERROR = 1008616;

    public static boolean InitCert(Context context, String cert) {
        if (cert == null || cert.isEmpty()) {
            record("MdidSdkHelper.InitCert refused: no certificate " + context.getPackageName() + ".cert.pem");
        } else {
            record("MdidSdkHelper.InitCert refused: certificate of " + cert.length() + " chars cannot be validated");
        }
        return false;
    }

    /**
     * The listener and every flag are ignored, so a caller waiting on onSupport for the OAID never
     * gets an answer; the SDK calls onSupport with the supplier once its initialisation succeeds.
     */
    public static int InitSdk(Context context, boolean isLogOn, boolean callbackCurThread, boolean async,
                              boolean sync, IIdentifierListener listener) {
        record("MdidSdkHelper.InitSdk -> " + INIT_ERROR_CERT_ERROR + " (cert not init or check not pass)");
        return INIT_ERROR_CERT_ERROR;
    }

    private static void record(String call) {
        CALLS.add(call);
        Log.w("MdidSdkHelper", call);
    }
}
