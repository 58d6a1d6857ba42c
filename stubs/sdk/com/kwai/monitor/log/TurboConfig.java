// Stand-in for the Kwai Turbo (attribution) SDK settings: app id, name, channel, OAID provider, debug.
package com.kwai.monitor.log;

import android.content.Context;

/**
 * In this stub, create ignores its Context and build accepts any field left unset, so a missing
 * app id or OAID proxy shows up only later as null in TurboAgent's records.
 */
public class TurboConfig {

    final String appId;
    final String appName;
    final String appChannel;
    final OAIDProxy oaidProxy;
    final boolean enableDebug;

    private TurboConfig(TurboConfigBuilder builder) {
        appId = builder.appId;
        appName = builder.appName;
        appChannel = builder.appChannel;
        oaidProxy = builder.oaidProxy;
        enableDebug = builder.enableDebug;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " appName=" + appName + " appChannel=" + appChannel + " debug=" + enableDebug;
    }

    public static class TurboConfigBuilder {
        private String appId;
        private String appName;
        private String appChannel;
        private OAIDProxy oaidProxy;
        private boolean enableDebug;

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setOAIDProxy(OAIDProxy oaidProxy) {
            this.oaidProxy = oaidProxy;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(this);
        }
    }
}
