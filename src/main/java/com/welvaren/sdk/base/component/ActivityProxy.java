/*
 * Base for objects that receive lifecycle callbacks forwarded from a host Activity, with that
 * Activity available to subclasses through getActivity(). Every callback is an empty default, and
 * onBackPressed returns false. The static helpers point an explicit intent at
 * com.welvaren.sdk.SdkActivity in the caller's package and tag it with the from and action extras.
 */
package com.welvaren.sdk.base.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public abstract class ActivityProxy {
	private final static String TAG = ActivityProxy.class.getSimpleName();
	private Activity activity = null;
	
	public ActivityProxy(Activity activity){
		this.activity = activity;
	}
	
	public Activity getActivity(){
		return activity;
	}
	
	public static Intent createIntent(Context ctx, String action) {
		Intent intent = new Intent();
		fillIntent(ctx, intent, action);
		return intent;
	}
	
	/**
	 * Replaces any component already set on the intent with SdkActivity in ctx's package, while
	 * keeping any extras the caller added.
	 */
	public static void fillIntent(Context ctx, Intent intent, String action){
		 intent.setClassName(ctx, "com.welvaren.sdk.SdkActivity");
		 intent.putExtra("_ssjj_from_", "base");
		 intent.putExtra("_ssjj_action_", action);
	}
	
	public static void openSdkActivity(Context ctx, Intent intent, String action){
		fillIntent(ctx, intent, action);
		ctx.startActivity(intent);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onRestart() {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}
	
	public void onDestroy(){
	}
	
	public void onNewIntent(Intent intent){
	}
	
	public boolean onBackPressed(){
		return false;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
	}
}
