/*
 * Receives click and close events from the floating widget and its menu.
 */
package com.lanmera.hlsdk.inf;

public interface FloatReceive {
    void OnClickSmallFloat();
    void OnCloseExCenterFloat();
    void OnCloseMenu();
}
