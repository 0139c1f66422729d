/*
 * Base for objects that handle broadcasts passed on from a BroadcastReceiver; it keeps that
 * receiver for subclasses, and its onReceive does nothing unless overridden.
 */
package com.welvaren.sdk.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class ReceiverProxy {
	private final static String TAG = ReceiverProxy.class.getSimpleName();
	private BroadcastReceiver receiver = null;
	
	public ReceiverProxy(BroadcastReceiver receiver){
		this.receiver = receiver;
	}
	
	protected BroadcastReceiver getReceiver(){
		return receiver;
	}
	
	public void onReceive(Context context, Intent intent) {
	}
}
