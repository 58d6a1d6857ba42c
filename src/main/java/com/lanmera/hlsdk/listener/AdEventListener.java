/*
 * Callbacks a caller passes to learn whether a reward video failed or rewarded.
 */
package com.lanmera.hlsdk.listener;

public interface AdEventListener {

    void onFailed();//视频加载失败，播放失败

    void onReward();//视频播放完成
}
