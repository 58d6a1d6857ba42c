/*
 * Callback invoked when an account is banned.
 */
package com.lanmera.hlsdk.inf;

public interface BanCall {
    void TriBan();//封停回掉
}
