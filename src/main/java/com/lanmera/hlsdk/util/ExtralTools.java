/*
 * Polls an order-status endpoint on a new background thread to confirm a payment. It reports the
 * outcome through CheckCalls.onPaySuccess on that same thread, not on the UI thread. The request
 * parameters are built once from the order number before polling starts.
 */
package com.lanmera.hlsdk.util;

import android.app.Activity;

import com.lanmera.bkey.ParamsFor;
import com.lanmera.bkey.ReqTool;
import com.lanmera.hlsdk.listener.CheckCalls;
import com.lanmera.hlsdk.request.NetResult;

public class ExtralTools {

    public static void Ready_OrderPay(Activity activity,String orderNo,int denumber,int seconds,CheckCalls call){
        final long finalTime = seconds*1000;
        final int retryNumber = denumber;
        final String urlStr = ParamsFor.Build_CheckOrder(activity,orderNo);
        Runnable runnable = new Runnable(){
            @Override
            public void run() {
                try {
                    // Waits a fixed 10 seconds before the first check; with denumber 3 and seconds
                    // 5, the requests go out at about 10, 15 and 20 seconds.
                    Thread.sleep(10000);
                    int count = retryNumber;
                    boolean isSuc = false;
                    boolean canCall = true;
                    while (count > 0){
                        count--;
                        NetResult result = ReqTool.DoRequest(activity, "https://api.example/sdk/pay/check_order_status",urlStr);
                        if (result != null) {
                            switch (result.mType){
                                case Success:
                                    Integer status = (Integer)result.mTurnValue.get("status");
                                    // A "call" entry equal to 1 keeps canCall true and any other
                                    // value clears it; without the entry, canCall stays true.
                                    if (result.mTurnValue.containsKey("call")) {
                                        Integer notify = (Integer)result.mTurnValue.get("call");
                                        canCall = (notify.intValue() == 1);
                                    }
                                    if(status.intValue() == 1) {
                                        isSuc = true;
                                        // This break only leaves the switch; the isSuc check below
                                        // is what ends the loop.
                                        break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        if (isSuc || count<=0){
                            if (isSuc) call.onPaySuccess(true, canCall);
                            break;
                        }

                        Thread.sleep(finalTime);
                    }
                    // Reached after every attempt fails, and also right after the delay when
                    // denumber is zero or less, since the loop never runs; an exception reaching
                    // the catch below skips this callback.
                    if (isSuc == false) {
                         //未确认支付成功
                         call.onPaySuccess(false, false);
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };


        new Thread(runnable).start();
    }

}
