/*
 * Callback to resume after an exit countdown.
 */
package com.lanmera.hlsdk.inf;

public interface ExitCutDownCall {
    void Continue();
}
