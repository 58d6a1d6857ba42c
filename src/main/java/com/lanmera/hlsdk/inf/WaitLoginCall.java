/*
 * Handles clicks on the user entry or the switch-account entry of the waiting-login view.
 */
package com.lanmera.hlsdk.inf;

public interface WaitLoginCall {
    void OnclickUser();
    void OnclickChange();
}
