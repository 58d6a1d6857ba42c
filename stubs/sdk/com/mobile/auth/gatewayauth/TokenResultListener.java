// Stand-in for the Aliyun phone-number auth listener: each answer is a JSON string (see TokenRet).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
