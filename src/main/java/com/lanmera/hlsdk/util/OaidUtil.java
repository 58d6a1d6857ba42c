/*
 * Obtains the device OAID through MdidSdkHelper and stores it in SdkComm.Current_Oaid. getOaid
 * first sets up the SDK certificate from an asset named after the package, retrying on each call
 * until one succeeds. It then starts the SDK with a listener that receives the id at once or
 * later, depending on the flags. loadLibrary loads the native library named by the caller unless
 * the CPU ABI is x86, and InitSdk result codes are only logged.
 */
package com.lanmera.hlsdk.util;

import android.content.Context;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class OaidUtil {

    public static final String LIB = "msaoaidsec";
    private static String ASSET_FILE_NAME_CERT;

    private static boolean isArchSupport;
    public static boolean isCertInit = false;
    public static boolean isSDKLogOn  = true;

    public static void  getOaid(Context ctx, boolean callbackCurThread, boolean async, boolean sync){
        // The asset must be named "<package name>.cert.pem"; a missing asset makes
        // loadPemFromAssetFile return an empty string, which is passed to InitCert as is.
        ASSET_FILE_NAME_CERT = ctx.getPackageName() + ".cert.pem";
        if (!isCertInit) {
            try {
                final String cert = loadPemFromAssetFile(ctx, ASSET_FILE_NAME_CERT);
                isCertInit = MdidSdkHelper.InitCert(ctx, cert);
            } catch (java.lang.Error e) {
                e.printStackTrace();
            }

            if (!isCertInit) {
                BiuLog.w("getDeviceIds: cert init failed");
            }
        }

        int ret = 0;
        try {
            ret = MdidSdkHelper.InitSdk(ctx, isSDKLogOn, callbackCurThread, async, sync, new IIdentifierListener() {
                @Override
                public void onSupport(IdSupplier idSupplier) {
                    if (idSupplier != null && idSupplier.getOAID() != null) {
                        // Only the first OAID delivered is kept; later callbacks leave an already
                        // set value alone.
                        if (SdkComm.Current_Oaid.equals("")) {
                            SdkComm.Current_Oaid = idSupplier.getOAID();
                            BiuLog.d("SdkComm.Current_Oaid: " + SdkComm.Current_Oaid);
                        }
                    }
                }
            });
        } catch (java.lang.Error e) {
            e.printStackTrace();
        }

        // If InitSdk threw, ret is still 0 and reaches the unknown-code branch.
        if (ret == 1008616) {
            BiuLog.w("cert not init or check not pass");
        } else if (ret == 1008612) {
            BiuLog.w("device not supported");
        } else if (ret == 1008613) {
            BiuLog.w("failed to load config file");
        } else if (ret == 1008611) {
            BiuLog.w("manufacturer not supported");
        } else if (ret == 1008615) {
            BiuLog.w("sdk call error");
        } else if (ret == 1008614) {
            BiuLog.i("result delay (async)");
        } else if (ret == 1008610) {
            BiuLog.i("result ok (sync)");
        } else {
            BiuLog.w("getDeviceIds: unknown code: " + ret);
        }
    }

    public static String loadLibrary(String lib) {
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", new Class[]{String.class, String.class});
            String abi = (String) method.invoke(clazz, new Object[]{"ro.product.cpu.abi", ""});
            // Reads ro.product.cpu.abi through reflection on the hidden SystemProperties class,
            // and on x86 the native library is not loaded. If the lookup throws, isArchSupport
            // keeps its previous value, which is false on first use, so the result reads as x86.
            if ((abi.contains("x86"))) {
                isArchSupport = false;
            } else {
                isArchSupport = true;
                System.loadLibrary(lib);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (!isArchSupport) {
            return "Arch: x86\n";
        }
        return "Arch: Not x86";
    }

    private static String loadPemFromAssetFile(Context ctx, String assetName) {
        BufferedReader in = null;
        InputStream input = null;
        try {
            BiuLog.i("assetFileName:" + assetName);
            input = ctx.getAssets().open(assetName);
            in = new BufferedReader(new InputStreamReader(input));
            StringBuilder total = new StringBuilder();
            // Each line gets a '\n' appended so the PEM keeps its line breaks, including a
            // trailing one.
            for (String line; (line = in.readLine()) != null; ) {
                total.append(line).append('\n');
            }
            in.close();
            input.close();
            return total.toString();
        } catch (IOException e) {
            BiuLog.e("loadPemFromAssetFile failed: " + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

}
