/*
 * Single callback reporting payment success together with an isFirst flag.
 */
package com.lanmera.hlsdk.listener;

public interface CheckCalls {

    public void onPaySuccess(boolean isSuccess,boolean isFirst);
}
