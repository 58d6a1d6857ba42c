// Stand-in for the Aliyun one-key phone login (phone-number auth) SDK. It answers as a device
// would: only with a SIM number, which a run or a test gives through setSimNumber (none by default,
// as this machine has none). Without one the environment check and the token request fail with
// 600007; with one the environment check answers 600024 and the token request answers 600000 with
// the token "gateway:" + URL-safe Base64 (no padding) of the number, as if the player pressed the
// auth page's login button at once. Answers are posted to the main looper and go to the listener
// registered at that moment.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PhoneNumberAuthHelper {

    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private static final String CODE_SUCCESS = "600000";
    private static final String CODE_NO_SIM = "600007";
    private static final String CODE_ENV_OK = "600024";

    private static volatile String sSimNumber = null;
    private static PhoneNumberAuthHelper sInstance;

    private final PnsReporter reporter = new PnsReporter();
    private volatile TokenResultListener listener;

    /** Test/run hook: the SIM number of this device; null (the default) means no SIM. */
    public static void setSimNumber(String number) {
        sSimNumber = number;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sInstance == null) sInstance = new PhoneNumberAuthHelper();
        sInstance.listener = listener;
        return sInstance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String secretInfo) {
        record("PhoneNumberAuthHelper.setAuthSDKInfo " + secretInfo);
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void checkEnvAvailable(int type) {
        String number = sSimNumber;
        if (number == null) {
            answer(false, "checkEnvAvailable " + type, result(CODE_NO_SIM, "no SIM card", null));
        } else {
            answer(true, "checkEnvAvailable " + type, result(CODE_ENV_OK, "environment supports auth", null));
        }
    }

    public void getLoginToken(Context context, int timeout) {
        String number = sSimNumber;
        if (number == null) {
            answer(false, "getLoginToken timeout=" + timeout, result(CODE_NO_SIM, "no SIM card", null));
        } else {
            String token = "gateway:" + Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(number.getBytes(StandardCharsets.UTF_8));
            answer(true, "getLoginToken timeout=" + timeout, result(CODE_SUCCESS, "token ok", token));
        }
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        record("PhoneNumberAuthHelper.setAuthUIConfig " + config);
    }

    public void quitLoginPage() {
        record("PhoneNumberAuthHelper.quitLoginPage");
    }

    /**
     * These four do nothing, as no auth page is shown here; in the SDK they change how the auth
     * page behaves or is laid out.
     */
    public void userControlAuthPageCancel() {
    }

    public void keepAuthPageLandscapeFullSreen(boolean fullScreen) {
    }

    public void keepAllPageHideNavigationBar() {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    private void answer(final boolean success, String call, final String ret) {
        record("PhoneNumberAuthHelper." + call + " -> " + ret);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TokenResultListener current = listener;
                if (current == null) return;
                if (success) {
                    current.onTokenSuccess(ret);
                } else {
                    current.onTokenFailed(ret);
                }
            }
        });
    }

    private static String result(String code, String msg, String token) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("code", code);
            obj.put("msg", msg);
            if (token != null) obj.put("token", token);
            return obj.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void record(String call) {
        CALLS.add(call);
        Log.i("PhoneNumberAuthHelper", call);
    }
}
