/*
 * Periodically reports user play time for the current account and turns server replies into
 * LimitCall.ActionCall actions. InitLimit must run first to store the Activity and callback;
 * StartReport starts one repeating timer and StopReport cancels it, with mIsReport tracking
 * whether that timer is running.
 */
package com.lanmera.hlsdk.manger;

import android.app.Activity;

import com.lanmera.bkey.RequestAction;
import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.inf.LimitCall;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LimitManger {

    private Timer mReportTimer=null;

    private LimitCall mLimitCall;

    private Activity mAc;

    private String mUid;

    boolean mIsReport = false;

    private static LimitManger mInstance = null;

    public static LimitManger GetInstance() {
        if (mInstance == null) {
            mInstance = new LimitManger();
        }
        return mInstance;
    }

    public void InitLimit(Activity ac, LimitCall call){
        mAc=ac;
        mLimitCall=call;
    }

    /**
     * Only the first call made while no timer exists schedules reporting; repeated calls do not
     * add a second timer.
     */
    public void StartReport(String uid,int time) {

        mUid = uid;

        if(mReportTimer==null) {
            mReportTimer = new Timer();
            // The first report runs 3 minutes (180000 ms) after start, then every time minutes;
            // e.g. time 5 gives a 300000 ms period.
            mReportTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    RequestAction.RequestReportUserTime(mAc, SdkComm.Current_AccoutId, new IRequesCall() {
                        @Override
                        public void OnApiSuccessCallback(int mainCode, String message, Map<String, Object> data) {
                            int action = 0;
                            try
                            {
                                // action defaults to 0 when the reply has no action; a non-Integer
                                // value throws here and is caught below.
                                if(data.get("action") != null) action = (Integer)data.get("action");
                                // Action 1 becomes 2 once SdkComm.Current_AlreadyReal is set.
                                if(action == 1 && SdkComm.Current_AlreadyReal) action = 2;
                                // Actions are delivered only while SdkComm.Current_ShowReal is
                                // false.
                                if(SdkComm.Current_ShowReal == false && mLimitCall != null)  mLimitCall.ActionCall(action, message);
                            }
                            catch(Exception ex)
                            {
                                BiuLog.e("login receiver error:"+ex.getMessage(),ex);
                            }

                        }

                        @Override
                        public void OnApiFailueCallback(int mainCode, String message, Map<String, Object> data) {
                            // Codes 2001 or 2002 map to action 3, but only when
                            // SdkComm.CurrentOpenBan is true.
                            if(SdkComm.CurrentOpenBan==true && (mainCode == 2001 || mainCode == 2002))
                            {
                                mLimitCall.ActionCall(3, message);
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
            }, 3 * 60 * 1000, time * 60 * 1000);

            // Set to true alongside the new timer, so StopReport knows there is one to cancel.
            mIsReport  = ! mIsReport;
        }
    }

    public void  StopReport(){
        if(mReportTimer!=null) {
            if(mIsReport)
            {
                mIsReport = !mIsReport;
                mReportTimer.cancel();
                mReportTimer=null;
            }
        }
    }
}
