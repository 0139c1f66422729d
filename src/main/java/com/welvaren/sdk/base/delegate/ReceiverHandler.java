/*
 * Runs the delayed start queued by PushReceiver.checkStart. Message 1 carries a Context, and
 * handling it starts that context's own SdkHandleService with the start action; other codes are
 * ignored.
 */
package com.welvaren.sdk.base.delegate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.Logger;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.SdkHandleService;

class ReceiverHandler extends Handler
{
	final PushReceiver owner;

	ReceiverHandler(PushReceiver owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if(msg != null)
		{
			switch(msg.what)
			{
				case 1:
					Context context = (Context) msg.obj;
					Logger.log(PushReceiver.TAG, WelvarenSDK.SDK_VERSION + ", " + "same, but new version, start " + context.getPackageName());
					context.startService(SdkHandleService.newServiceIntent(context, "start"));
					break;
				default:
					break;
			}
		}
	}
}
