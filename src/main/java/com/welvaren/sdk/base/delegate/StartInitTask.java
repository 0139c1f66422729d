/*
 * Timer task scheduled by startAll for an app whose saved version is "0". After the delay it sends
 * that package a version check through VersionChecker.
 */
package com.welvaren.sdk.base.delegate;

import android.content.Context;

import com.welvaren.sdk.Logger;
import com.welvaren.sdk.WelvarenSDK;

import java.util.TimerTask;

class StartInitTask extends TimerTask
{
	final PushReceiver owner;
	final String packageName;
	final Context context;

	StartInitTask(PushReceiver owner, String packageName, Context context)
	{
		this.owner = owner;
		this.packageName = packageName;
		this.context = context;
	}

	@Override
    public void run()
    {
        Logger.log(PushReceiver.TAG, WelvarenSDK.SDK_VERSION + ", " + "found " + packageName + " not init, send init");
        VersionChecker.scheduleVersionCheckTo(context, packageName);
    }
}
