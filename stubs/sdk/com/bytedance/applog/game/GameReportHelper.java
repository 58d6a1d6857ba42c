// Stand-in for the ByteDance AppLog game event helper: records each event with the values passed
// into AppLog.CALLS; events before AppLog.init are recorded as dropped.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.record("GameReportHelper.onEventRegister method=" + method + " success=" + isSuccess + state());
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.record("GameReportHelper.onEventPurchase type=" + contentType + " name=" + contentName
                + " id=" + contentId + " num=" + contentNumber + " channel=" + paymentChannel
                + " currency=" + currency + " success=" + isSuccess + " amount=" + currencyAmount + state());
    }

    private static String state() {
        return AppLog.isInitialized() ? "" : " (dropped: not initialised)";
    }
}
