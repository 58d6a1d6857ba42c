/*
 * Forwards the host activity's lifecycle events to an SDK implementation. Most methods receive the
 * Activity. onSaveInstanceState and onNewIntent receive only their Bundle or Intent.
 */
package com.lanmera.hlsdk.inf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface IFusionActivitySDK {
    public void onCreate(Activity act);

    public void onRestart(Activity act);

    public void onStart(Activity act);

    public void onResume(Activity act);

    public void onPause(Activity act);

    public void onStop(Activity act);

    public void onDestroy(Activity act);

    public void onSaveInstanceState(Bundle bundle);

    public void onActivityResult(Activity act, int requestCode,
                                 int resultCode, Intent data);

    public void onNewIntent(Intent data);
}
