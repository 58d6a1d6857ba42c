// Stand-in for the Aliyun phone-number auth reporter: only the logger switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {

    private boolean loggerEnable;

    /**
     * The flag is stored but nothing reads it; in the SDK it turns the auth log output on or off.
     */
    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
