/*
 * Polls a ban check on a timer for the current account and calls the BanCall registered in InitBan
 * when the request fails with code 2001 or 2002. InitBan must run first, since the timer task
 * reads the stored Activity and callback.
 */
package com.lanmera.hlsdk.manger;

import android.app.Activity;

import com.lanmera.bkey.RequestAction;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.BanCall;
import com.lanmera.hlsdk.inf.IRequesCall;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BanManger {

    private Timer mReportTimer=null;

    private BanCall mBanCall;

    private Activity mAc;


    private static BanManger mInstance = null;

    public static BanManger GetInstance() {
        if (mInstance == null) {
            mInstance = new BanManger();
        }
        return mInstance;
    }

    public void InitBan(Activity ac, BanCall call){
        mAc=ac;
        mBanCall=call;
    }



    /**
     * Delay and period are in minutes; e.g. delay 5 and period 10 run the first check after 300000
     * ms and then every 600000 ms. Period must be positive, as Timer rejects zero or negative
     * periods.
     */
    public void  ReStoreReport(int delay,int period){

        // Cancelling first means repeated calls restart the schedule instead of leaving an older
        // timer running.
        StopReport();

        if(mReportTimer==null) {
            mReportTimer = new Timer();
            mReportTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    RequestAction.RequestCheckBan(mAc, SdkComm.Current_AccoutId, new IRequesCall() {
                        @Override
                        public void OnApiSuccessCallback(int mainCode, String message, Map<String, Object> data) {
                        }

                        @Override
                        public void OnApiFailueCallback(int mainCode, String message, Map<String, Object> data) {
                            // Success, network errors and unknown errors are ignored; only these
                            // two failure codes trigger the ban callback.
                            if (mainCode == 2001 || mainCode == 2002) {
                                mBanCall.TriBan();
                            }
                        }

                        @Override
                        public void OnNetWorkErrCallback() {

                        }

                        @Override
                        public void OnUnKnowError(String message) {

                        }
                    });
                }
            }, delay * 60 * 1000, period * 60 * 1000);
        }
    }

    public void  StopReport(){
        if(mReportTimer!=null) {
            mReportTimer.cancel();
            mReportTimer=null;
        }
    }
}
