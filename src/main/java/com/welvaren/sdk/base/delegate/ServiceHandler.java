/*
 * Turns message 1 from BeatTask into a fetchPushData call on the handler's thread and ignores
 * other codes.
 */
package com.welvaren.sdk.base.delegate;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler
{
	final PushService owner;

	ServiceHandler(PushService service)
	{
		this.owner = service;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if(msg != null)
		{
			switch(msg.what)
			{
				case 1:
					owner.fetchPushData();
					break;

				default:
					break;
			}
		}
	}
}
