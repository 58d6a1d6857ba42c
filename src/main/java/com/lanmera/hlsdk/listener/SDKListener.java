/*
 * Callbacks for SDK lifecycle results: init, login, logout, exit and payment each report success,
 * and failures carry a main code, sub code and message, while onExtendResult reports other
 * results.
 */
package com.lanmera.hlsdk.listener;

import com.lanmera.hlsdk.entity.LoginInfo;

public interface SDKListener {

    void onInitSuccess();
    void onInitFailed(int mainCode, int subCode, String msg);

    void onLoginSuccess(LoginInfo loginInfo);
    void onLoginFailed(int mainCode, int subCode, String msg);

    void onLogoutSuccess();
    void onLogoutFailed(int mainCode, int subCode, String msg);

    void onExitSuccess();

    void onPaySuccess();
    void onPayFailed(int mainCode, int subCode, String msg);

    void onExtendResult(int code, String msg);
}
