/*
 * Game-facing callbacks for login, registration and the success or cancellation of a payment.
 */
package com.lanmera.hlsdk.inf;

import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.entity.PayParams;

/**
 * 登录回调
 */
public interface EventCall {

    void OnLoginSuccess(LoginInfo param); //登录回调

    void OnPaySuccess(PayParams params); //付费成功

    void OnPayClose(PayParams params); //付费取消

    void OnReigsterSuccess(LoginInfo param); //注册回调
}
