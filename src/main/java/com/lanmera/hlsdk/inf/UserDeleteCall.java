/*
 * Reports which saved username was chosen for deletion.
 */
package com.lanmera.hlsdk.inf;

public interface UserDeleteCall {
    void DeleteCall(String user);//选择用户之后回调的接口
}
