// Stand-in for the Gravity engine (attribution) SDK: records each call with the values passed.
// initialize succeeds when it is given the access token of the config and a client id, and
// credits the user to the ad platform of the channel given (the "toutiao" channel is ByteDance's
// platform, "bytedance"; any other channel is credited as named, no channel to none). A dry run of a pay event tracked
// here answers onTrackPay with that platform and the event's amount.
package cn.gravity.android;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GravityEngineSDK {

    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private final GEConfig config;
    private final Map<String, Integer> payEvents = new ConcurrentHashMap<>();
    private String media;
    private int eventCount = 0;

    private GravityEngineSDK(GEConfig config) {
        this.config = config;
    }

    public static GravityEngineSDK setupAndStart(GEConfig config) {
        record("GravityEngineSDK.setupAndStart accessToken=" + config.accessToken);
        return new GravityEngineSDK(config);
    }

    public void initialize(String accessToken, String clientId, String name, String channel,
                           InitializeCallback callback, boolean async) {
        record("GravityEngineSDK.initialize clientId=" + clientId + " name=" + name + " channel=" + channel);
        if (accessToken == null || accessToken.isEmpty() || !accessToken.equals(config.accessToken)) {
            callback.onFailed("access token does not match the config", new JSONObject());
            return;
        }
        if (clientId == null || clientId.isEmpty()) {
            callback.onFailed("client id is empty", new JSONObject());
            return;
        }
        media = "toutiao".equals(channel) ? "bytedance" : (channel == null ? "" : channel);
        try {
            JSONObject user = new JSONObject().put("client_id", clientId).put("name", name).put("channel", channel);
            JSONObject attribution = new JSONObject().put("media", media);
            callback.onSuccess(user, attribution);
        } catch (JSONException e) {
            callback.onFailed(e.getMessage(), new JSONObject());
        }
    }

    public void trackRegisterEvent() {
        record("GravityEngineSDK.trackRegisterEvent" + state());
    }

    public String trackPayEvent(int amount, String currency, String orderId, String itemName, String payMethod) {
        String eventId = "ge_pay_" + (++eventCount);
        payEvents.put(eventId, amount);
        record("GravityEngineSDK.trackPayEvent " + eventId + " amount=" + amount + " currency=" + currency
                + " orderId=" + orderId + " item=" + itemName + " payMethod=" + payMethod + state());
        return eventId;
    }

    public void dryRunEventWithCallback(String eventId, JSONObject itemInfo, DryRunEventCallback callback) {
        Integer amount = payEvents.get(eventId);
        record("GravityEngineSDK.dryRunEventWithCallback " + eventId + " " + itemInfo + " media=" + media);
        if (media == null) {
            callback.onFailed("not initialised");
        } else if (amount == null) {
            callback.onFailed("unknown event " + eventId);
        } else if (media.isEmpty()) {
            callback.onEmpty();
        } else {
            callback.onTrackPay(media, amount, eventId, itemInfo);
        }
    }

    private String state() {
        return media == null ? " (not initialised)" : "";
    }

    private static void record(String call) {
        CALLS.add(call);
        Log.i("GravityEngineSDK", call);
    }
}
