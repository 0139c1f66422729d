/*
 * Timer task that sends its stored intent as a broadcast through the given context when it fires;
 * VersionChecker schedules it with a delay.
 */
package com.welvaren.sdk.base.delegate;

import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

final class CheckVersionToTask extends TimerTask{
	final Context context;
	final Intent intent;
	
	CheckVersionToTask(Context context, Intent intent){
		this.context = context;
		this.intent = intent;
	}
	
	@Override
	public void run() {
		context.sendBroadcast(intent);
	}
}
