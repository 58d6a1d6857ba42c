/*
 * Reports a play limit to the caller; the enum ids 0 to 3 follow declaration order.
 */
package com.lanmera.hlsdk.inf;

public interface LimitCall{
    public static enum LimitAction
    {
        NONE(0),
        RealOrOffline(1),//实名或者离线
        Offline(2),
        Ban(3),//封停
        ;

        private int  mId = 0;
        private LimitAction(int id){
            mId = id;
        }
    }

    /**
     * Receives the status as a plain int, not as a LimitAction.
     */
    void ActionCall(int status, String msg);//功能回调
}
