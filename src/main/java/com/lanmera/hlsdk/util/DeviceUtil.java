/*
 * Collects device identity and environment details from Android system services, Build fields and
 * settings, returning empty strings rather than null for a missing MAC, IMEI or Android ID.
 * GetFacNo hashes IMEI, the OAID held in SdkComm, Android ID, the current time, the Build summary
 * and a random number into an MD5-based id. It stores that id in preferences under "biudeviceid"
 * and returns the stored value on later calls, so the id stays fixed once created.
 */
package com.lanmera.hlsdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;

import java.util.Random;

public class DeviceUtil {

    // 返回true表示当前网络已连接或正在连接
    public static boolean IsValidNetwork(Context context) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE, and a null active network
        // counts as no network.
        NetworkInfo netInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
        return ((netInfo != null)&&(netInfo.isConnectedOrConnecting()));
    }

    public static String GetMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null)
                return info.getMacAddress();
        }
        return "";
    }

    public static String GetImei(Context context) {
        boolean isread = true;
        int sys = android.os.Build.VERSION.SDK_INT ;

        // Without READ_PHONE_STATE granted, no telephony call is attempted and the result is "".
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            BiuLog.d("can not read phone state");
            isread = false;
        }

        String ret = "";
        if (isread) {
            try {
                TelephonyManager teleManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

                // On Android 10 and above the value is returned straight away and skips the log
                // below; Android 8 and 9 read slot 0, and older versions use getDeviceId. Any
                // exception is swallowed and leaves ret as "".
                if (sys >= android.os.Build.VERSION_CODES.Q) {  //10
                    return teleManager.getImei();
                } else if (sys >= android.os.Build.VERSION_CODES.O) {  //8.0
                    ret = teleManager.getImei(0);
                } else {
                    ret =  teleManager.getDeviceId();
                }
            }catch (Exception ex){

            }

            Log.i("GetImei", String.valueOf(ret));
        }

        return ret;
    }

    public static String GetAndroidId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        if (deviceId == null)
            deviceId = "";

        return deviceId;
    }

    /**
     * Joins seven Build values with "/" in a fixed order, manufacturer/model/hardware/host/build
     * id/release/SDK level, so the string ends like ".../13/33"; the context argument is not read.
     */
    public static String GetDeviceInfo(Context context) {
        StringBuffer info = new StringBuffer();
        info.append(android.os.Build.MANUFACTURER);      // 手机制造商
        info.append("/");
        info.append(android.os.Build.MODEL);		    // 手机型号
        info.append("/");
        info.append(android.os.Build.HARDWARE);          // 硬件名
        info.append("/");
        info.append(android.os.Build.HOST);              // buildhost
        info.append("/");
        info.append(android.os.Build.ID);                // build id
        info.append("/");
        info.append(android.os.Build.VERSION.RELEASE);   // android版本（string）
        info.append("/");
        info.append(android.os.Build.VERSION.SDK_INT);   // android版本号（int）

        return info.toString();
    }

    public static String GetDeviceVer(Context context) {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String GetFacNo(Activity activity){


        String facNo = Utils.GetPreferences(activity, "biudeviceid");
        if (facNo == null || facNo.equals("")) {
            // The timestamp and the random number from 0 to 999 make each generated id unique, so
            // it can't be recomputed later; only the stored preference keeps it stable.
            StringBuffer bufMd5 = new StringBuffer();
            bufMd5.append(GetImei(activity));
            bufMd5.append(SdkComm.Current_Oaid);
            bufMd5.append(GetAndroidId(activity));
            bufMd5.append(System.currentTimeMillis());
            bufMd5.append(DeviceUtil.GetDeviceInfo(activity));
            bufMd5.append("" + new Random().nextInt(1000));

            String md5 = Utils.stringToMD5(bufMd5.toString());

            facNo = "fs_"+md5;
            Utils.SetPreferences(activity, "biudeviceid", facNo);
        }

        //设备号为空时，若能取到imei则改用oaid
        if (facNo.equals("")) {
            String imei  = GetImei(activity);
            if (!imei.equals("")) {
                facNo = SdkComm.Current_Oaid;
            }
        }

        return facNo;
    }
}
