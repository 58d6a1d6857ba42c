// Stand-in for the TapTap compliance (anti-addiction) SDK. startup answers the registered callback
// with the code a run or test set through setNextResult (500, login success, unless set). The
// payment check allows an amount within the monthly limit set through setMonthlyLimit (none unless
// set), counting the payments reported through submitPayment. Amounts are in fen.
package com.taptap.sdk.compliance;

import android.app.Activity;

import com.taptap.sdk.compliance.bean.CheckPaymentResult;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

public class TapTapCompliance {

    private static final int LOGIN_SUCCESS = 500;

    private static TapTapComplianceCallback sCallback;
    private static int sNextResult = LOGIN_SUCCESS;
    private static long sMonthlyLimit = -1;
    private static long sMonthSpent = 0;

    /** Test/run hook: the code the next startup delivers; after that it is 500 again. */
    public static void setNextResult(int code) {
        sNextResult = code;
    }

    /** Test/run hook: the monthly pay limit in fen (negative: none); starts a new month with nothing spent. */
    public static void setMonthlyLimit(long limit) {
        sMonthlyLimit = limit;
        sMonthSpent = 0;
    }

    /** A later registration replaces the earlier one. */
    public static void registerComplianceCallback(TapTapComplianceCallback callback) {
        sCallback = callback;
        TapTapSdk.record("TapTapCompliance.registerComplianceCallback");
    }

    public static void startup(Activity activity, String userIdentifier) {
        int code = sNextResult;
        sNextResult = LOGIN_SUCCESS;
        TapTapSdk.record("TapTapCompliance.startup user=" + userIdentifier + " -> " + code);
        if (sCallback != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("user_identifier", userIdentifier);
            sCallback.onComplianceResult(code, data);
        }
    }

    /**
     * Answers at once, on the calling thread, from the local limit and sum; the SDK gets its
     * answer from TapTap's servers.
     */
    public static void checkPaymentLimit(Activity activity, long amount, TapTapCallback<CheckPaymentResult> callback) {
        boolean allowed = sMonthlyLimit < 0 || sMonthSpent + amount <= sMonthlyLimit;
        CheckPaymentResult result = new CheckPaymentResult(allowed, allowed ? "" :
                "monthly limit " + sMonthlyLimit + ", spent " + sMonthSpent);
        TapTapSdk.record("TapTapCompliance.checkPaymentLimit amount=" + amount + " -> " + result);
        callback.onSuccess(result);
    }

    public static void submitPayment(long amount, TapTapCallback<JsonElement> callback) {
        sMonthSpent += amount;
        TapTapSdk.record("TapTapCompliance.submitPayment amount=" + amount + " monthTotal=" + sMonthSpent);
        if (callback != null) {
            Map<String, JsonElement> content = new LinkedHashMap<>();
            content.put("amount", JsonElementKt.JsonPrimitive((Number) amount));
            content.put("month_total", JsonElementKt.JsonPrimitive((Number) sMonthSpent));
            callback.onSuccess(new JsonObject(content));
        }
    }
}
