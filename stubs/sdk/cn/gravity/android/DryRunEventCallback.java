// Stand-in for the Gravity engine dry-run callback: tells which ad platform an event is credited to.
package cn.gravity.android;

import org.json.JSONObject;

public interface DryRunEventCallback {

    void onEmpty();

    void onFailed(String message);

    void onTrackPay(String media, int amount, String eventId, JSONObject itemInfo);

    void onTrackKeyActive(String media, String eventId, JSONObject info);
}
