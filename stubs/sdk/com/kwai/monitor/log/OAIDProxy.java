// Stand-in for the Kwai Turbo OAID provider the app hands to the SDK.
package com.kwai.monitor.log;

public interface OAIDProxy {

    String getOAID();
}
