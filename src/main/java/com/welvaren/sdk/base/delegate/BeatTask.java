/*
 * Runs on each tick of the beat timer that PushService schedules. It counts ticks and, while
 * PushSwitch reports enabled, posts message 1 to the service handler so the fetch starts on the
 * handler's thread.
 */
package com.welvaren.sdk.base.delegate;

import com.welvaren.sdk.Logger;
import com.welvaren.sdk.SdkService;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.AppUtils;

import java.util.TimerTask;

class BeatTask extends TimerTask
{
	final PushService service;
	int beatCount = 0;

	BeatTask(final PushService service)
	{
		this.service = service;
	}

	@Override
    public void run()
    {
        Logger.log(PushService.TAG, " ========================== ");
        // The running-package query runs only when this log call returns true, and its result is
        // not used.
        if(Logger.log(PushService.TAG, WelvarenSDK.SDK_VERSION + ", " + "BeatTask, " + (++beatCount)))
        {
        	AppUtils.getRunningPackages(service.getService(), SdkService.class.getName());
        }

        if(PushSwitch.isEnabled())
        {
            service.handler.sendEmptyMessage(1);
        }
        else
        {
            Logger.log(PushService.TAG, WelvarenSDK.SDK_VERSION + ", " + "BeatTask, disable");
        }
    }
}
