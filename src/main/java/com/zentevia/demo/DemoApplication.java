/*
 * Application named in the demo's manifest: it calls ZenteVia.ApplicationInit once per process,
 * before any activity is created.
 */
package com.zentevia.demo;

import android.app.Application;

import com.lanmera.hlsdk.ZenteVia;

/**
 * The demo's Application, named in the manifest. It starts the SDK once per process, before any
 * activity is created.
 */
public class DemoApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// AppStartTest relies on this call having already filled SdkComm.Current_activity from the
		// manifest.
		ZenteVia.getInstance().ApplicationInit(this);
	}
}
