/*
 * Turns an SMS send result code into a callback on the looper it is given: RESULT_OK calls
 * onSuccess, and every other code, listed or not, calls onFailure, in both cases only when a
 * callback is set.
 */
package com.welvaren.sdk.base.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;

class SmsResultHandler extends Handler {
	
	/**
	 * Source of the callback; the handler keeps no state of its own.
	 */
	final SmsSentReceiver receiver; 

	SmsResultHandler(SmsSentReceiver receiver, Looper looper) {
		super(looper);
		this.receiver = receiver;
	}

	@Override 
	public void handleMessage(Message msg) { 
		switch (msg.what) { 
			case Activity.RESULT_OK:
				if (receiver.callback != null) {
					receiver.callback.onSuccess();
				}
				break; //发送短信成功
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE: //发送短信失败
			case SmsManager.RESULT_ERROR_RADIO_OFF: 
			case SmsManager.RESULT_ERROR_NULL_PDU: 
			default:
				if (receiver.callback != null) {
					receiver.callback.onFailure();
				}
				break;
		}
	}
}
