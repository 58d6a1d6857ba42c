/*
 * Runs DoInBackground on a new plain thread, then passes its result to one of the OnPostExecute
 * overloads on the owner activity's UI thread through runOnUiThread. Subclasses supply the work,
 * both result callbacks and the activity. Which overload runs depends only on which execute
 * variant was called.
 */
package com.lanmera.hlsdk.util;

import android.app.Activity;
import android.os.Handler;

public abstract class AsyncTask<T> {
    private Thread mThread = null;

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final T result = DoInBackground();

                // If the owner activity is gone by the time the work ends, the result is dropped
                // and no callback runs.
                if (GetOwnerActivity() == null) {
                    return;
                }

                GetOwnerActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OnPostExecute(result);
                    }
                });
            }
        }).start();
    }

    public void execute(Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final T result = DoInBackground();

                if (GetOwnerActivity() == null) {
                    return;
                }

                GetOwnerActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OnPostExecute(result, handler);
                    }
                });
            }
        }).start();
    }

    protected abstract T DoInBackground();

    protected abstract void OnPostExecute(T ret);

    protected abstract void OnPostExecute(T ret, Handler handler);

    public abstract Activity GetOwnerActivity();
}
