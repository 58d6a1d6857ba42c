// Stand-in for the TapTap SDK core options: holds the client id, client token and region.
package com.taptap.sdk.core;

public class TapTapSdkOptions {

    private final String clientId;
    private final String clientToken;
    private final int region;
    private boolean enableLog;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.region = region;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public String getClientId() {
        return clientId;
    }

    @Override
    public String toString() {
        return "clientId=" + clientId + " clientToken=" + clientToken + " region=" + region + " enableLog=" + enableLog;
    }
}
