// Stand-in for the Aliyun phone-number auth result: code, message and token parsed from the JSON
// string the listener receives.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {

    private final String code;
    private final String msg;
    private final String token;

    private TokenRet(String code, String msg, String token) {
        this.code = code;
        this.msg = msg;
        this.token = token;
    }

    public static TokenRet fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            return new TokenRet(obj.optString("code"), obj.optString("msg"), obj.optString("token", null));
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a token result: " + json, e);
        }
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
