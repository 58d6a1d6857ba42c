/*
 * Callbacks for a permission request: each grant or denial, then completion.
 */
package com.lanmera.hlsdk.permission;

public interface MdPermissionRequestResult {
    void PermissionGranted(String permissionName); //权限被赋予
    void PermissionDenied(String permissionName); //权限被拒绝
    void PermissinContinue(); //权限申请结束，继续运行
}
