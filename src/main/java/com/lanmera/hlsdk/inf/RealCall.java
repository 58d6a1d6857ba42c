/*
 * Reports whether real-name verification succeeded or was cancelled.
 */
package com.lanmera.hlsdk.inf;

public interface RealCall{
    void OnRealSuccess();  //实名认证成功事件
    void OnRealCancle();
}
