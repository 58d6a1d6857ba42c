// Stand-in for the ByteDance AppLog init settings: holds the app id, channel and switches given.
package com.bytedance.applog;

/**
 * This stub only stores these settings for toString; none of them changes what is collected or
 * sent, as they do for the real AppLog.
 */
public class InitConfig {

    private final String aid;
    private final String channel;
    private int uriConfig;
    private boolean imeiEnable;
    private boolean autoTrackEnabled;
    private boolean logEnable;
    private boolean enablePlay;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "aid=" + aid + " channel=" + channel + " uriConfig=" + uriConfig + " imeiEnable=" + imeiEnable
                + " autoTrack=" + autoTrackEnabled + " log=" + logEnable + " play=" + enablePlay;
    }
}
