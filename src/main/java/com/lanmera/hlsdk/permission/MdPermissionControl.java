/*
 * Requests Android runtime permissions from an Activity and reports back through
 * MdPermissionRequestResult. RequestPermissionAsync filters out permissions already held and hands
 * the rest to RequestPermission, which adds a headless MdPermissionFragment that performs the
 * request and later calls the callbacks. When nothing is left to ask for, PermissinContinue is
 * called at once, so callers get it whether or not a dialog was shown.
 */
package com.lanmera.hlsdk.permission;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

public abstract class MdPermissionControl {

    //请求权限列表
    public static void RequestPermissionAsync(Activity activity,MdPermissionRequestResult requestResult,String... permissions){
        // A null or empty list or a null activity is treated as nothing to request.
        if (permissions != null && permissions.length>0 && activity != null){
            ArrayList<String> notGrantedPermissions = new ArrayList<>();
            for (String permission:permissions) {
                if (isPermissionGranted(activity,permission) == false){
                    notGrantedPermissions.add(permission);
                }
            }

            if (notGrantedPermissions.size()> 0){
                String[] notGrantedPermissionsArray = new String[notGrantedPermissions.size()];
                notGrantedPermissions.toArray(notGrantedPermissionsArray);
                RequestPermission(activity,notGrantedPermissionsArray,requestResult);
            }else {
                requestResult.PermissinContinue();
            }
        }else {
            requestResult.PermissinContinue();
        }
    }


    //检查是否获得权限
    public static boolean isPermissionGranted(Activity activity, String permission) {
        // Before API 23 permissions are granted at install time, so every check passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }



    public static void RequestPermission(Activity activity,String[] permissions,MdPermissionRequestResult result){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            result.PermissinContinue();
            return ;
        }
        Bundle bundle = new Bundle();
        bundle.putStringArray(MdPermissionFragment.Permission_Names,permissions);

        MdPermissionFragment permissionFragment = new MdPermissionFragment(result);

        permissionFragment.setArguments(bundle);
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        // Container id 0 adds the fragment without a view; commit runs the transaction later on
        // the main thread, so the request starts after this method returns.
        transaction.add(0,permissionFragment);
        transaction.commit();

    }





}
