/*
 * Callback pair reporting whether the user agreed or disagreed.
 */
package com.lanmera.hlsdk.ui;

public interface ClickEvent {
    void onAgree();

    void onDisagree();

}
