/*
 * Timer task scheduled by startAll; it later runs checkStart with the package that startAll judged
 * latest.
 */
package com.welvaren.sdk.base.delegate;

import android.content.Context;

import java.util.TimerTask;

class StartAllTask extends TimerTask
{
	final PushReceiver owner;
	final Context context;
	final String packageName;

	StartAllTask(PushReceiver receiver, Context context, String latestPackageName)
	{
		this.owner = receiver;
		this.context = context;
		this.packageName = latestPackageName;
	}

	@Override
    public void run()
    {
        owner.checkStart(context, packageName);
    }
}
