// Stand-in for the TapTap compliance callback: receives the compliance result code and its data.
package com.taptap.sdk.compliance;

import java.util.Map;

public interface TapTapComplianceCallback {

    void onComplianceResult(int code, Map<String, ?> data);
}
