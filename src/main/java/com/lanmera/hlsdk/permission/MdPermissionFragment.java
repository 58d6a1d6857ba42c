/*
 * Headless fragment that asks for the permissions stored under Permission_Names in its arguments
 * as soon as it is created, then reports each answer to the callback and removes itself.
 */
package com.lanmera.hlsdk.permission;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MdPermissionFragment extends Fragment {
    public static final String Permission_Names = "PermissionNames";
    private static final int PERMISSIONS_REQUEST_CODE = 1;

    private final MdPermissionRequestResult mResult;

    /**
     * No-argument form the framework needs to recreate the fragment; it leaves the callback null.
     */
    public MdPermissionFragment(){
        mResult = null;
    }

    public MdPermissionFragment(MdPermissionRequestResult requestResult){
        mResult = requestResult;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across a configuration change, so the pending answer reaches this callback.
        setRetainInstance(true);

        Bundle bundle = getArguments();
        requestPermissions(bundle.getStringArray(Permission_Names),PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE: {
                // Bounded by the shorter array; if the request is interrupted both arrays are
                // empty and only PermissinContinue is called.
                for (int i = 0; i < permissions.length && i <grantResults.length ; i++) {
                    boolean grant = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    if (grant){
                        mResult.PermissionGranted(permissions[i]);
                    }else {
                        mResult.PermissionDenied(permissions[i]);
                    }

                }
                mResult.PermissinContinue();
                // Removes itself once results are delivered, so each request adds and removes one
                // fragment.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.remove(this);
                transaction.commit();
            }
        }
    }
}
