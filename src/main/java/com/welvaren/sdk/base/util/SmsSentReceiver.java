/*
 * Receives the broadcast for an SMS send result, tells the callback that sending finished, and
 * posts the result code to a main-thread handler.
 */
package com.welvaren.sdk.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

final class SmsSentReceiver extends BroadcastReceiver  {
	
	final SmsCallback callback; 
	final Context context; 

  SmsSentReceiver(SmsCallback callback, Context context) {
    this.callback = callback;
    this.context = context;
  }

  @Override 
  public void onReceive(Context context, Intent intent) { 
	  	if (callback != null) {
	  		// Passes the context captured at send time, not the one the broadcast arrives with.
	  		callback.onSending(this.context);
	  	}
      new SmsResultHandler(this, Looper.getMainLooper()).sendEmptyMessage(getResultCode());
	}

}
