// Stand-in for the Gravity engine initialize callback.
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {

    void onSuccess(JSONObject user, JSONObject attribution);

    void onFailed(String message, JSONObject data);
}
