/*
 * TimerTask that calls SdkHandleService.stopSelf on the timer's thread when it fires.
 */
package com.welvaren.sdk.base;

import java.util.TimerTask;

class StopServiceTask extends TimerTask {

	StopServiceTask(SdkHandleService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		service.stopSelf();
	}

	final SdkHandleService service;
}
