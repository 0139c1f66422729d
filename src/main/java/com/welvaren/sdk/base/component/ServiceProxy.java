/*
 * Base for objects that receive callbacks forwarded from a host Service, with empty defaults:
 * onBind returns null, onUnbind returns false and onStartCommand returns 0. The static helpers
 * build explicit intents to SdkService that carry the caller's package and SDK_VERSION, and they
 * start or stop that service in the caller's own package.
 */
package com.welvaren.sdk.base.component;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.welvaren.sdk.SdkService;
import com.welvaren.sdk.WelvarenSDK;

public abstract class ServiceProxy {
	private final static String TAG = ActivityProxy.class.getSimpleName();
	private Service service = null;
	
	public ServiceProxy(Service service){
		this.service = service;
	}
	
	public Service getService(){
		return service;
	}
	
	/**
	 * 创建启动SdkService的Intent
	 */
	public static Intent newServiceIntent(Context context, String action) {
		return newServiceIntent(context, context.getPackageName(), action);
	}
	
	/**
	 * pkg chooses whose SdkService is targeted, while the from-package extra always records
	 * context's own package, so a service in another package can tell which package sent the
	 * intent.
	 */
	public static Intent newServiceIntent(Context context, String pkg, String action){
	    Intent intent = new Intent();
		intent.setClassName(pkg, SdkService.class.getName());
		intent.putExtra("_ssjj_from_", "base");
		intent.putExtra("_ssjj_from_package_", context.getPackageName());
		intent.putExtra("_ssjj_version_", WelvarenSDK.SDK_VERSION);
		
		// A null or blank action is left out entirely, so the receiving service sees no action
		// extra.
		if(action != null && action.trim().length() > 0)
		    intent.putExtra("_ssjj_action_", action);
		return intent;
	}
	
	/**
	 * 使用Context.startService启动Service
	 */
	public static void startServiceIntent(Context context, String action){
		context.startService(newServiceIntent(context, action));
	}
	
	/**
	 * 使用Context.stopService停止Service
	 */
	public static void stopServiceIntent(Context context){
		context.stopService(newServiceIntent(context, "stop"));
	}

	public void onCreate() {
	}
	
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public boolean onUnbind(Intent intent) {
		return false;
	}
	
	public void onRebind(Intent intent) {
	}
	
	public void onDestroy(){
	}
	
	public void onStart(Intent intent, int startId){	
	}
	
	public int onStartCommand (Intent intent, int flags, int startId) {		
        return 0;
	}
	
	public void onConfigurationChanged(Configuration newConfig){
	}
}
