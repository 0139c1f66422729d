/*
 * Passes the Android service lifecycle to an SdkHandleService. onCreate builds it, and each later
 * callback is forwarded to it or returns its answer. Android calls onCreate before the other
 * callbacks, so proxy is set by the time they run.
 */
package com.welvaren.sdk;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.welvaren.sdk.base.SdkHandleService;
import com.welvaren.sdk.base.component.ServiceProxy;

/**
 * The service that Android starts; all of its work is done by SdkHandleService.
 */
public class SdkService extends Service {
	private ServiceProxy proxy;

	@Override
	public void onCreate() {
		super.onCreate();
		proxy = new SdkHandleService(this);
		proxy.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The start mode Android applies after a restart is the one the proxy returns.
		return proxy.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		proxy.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return proxy.onBind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return proxy.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		proxy.onRebind(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		proxy.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		proxy.onDestroy();
	}
}
