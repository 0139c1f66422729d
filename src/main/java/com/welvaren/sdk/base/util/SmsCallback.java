package com.welvaren.sdk.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * The game's listener for one SmsUtils.sendSms call. onSending comes when the sent report
 * arrives, then onSuccess or onFailure.
 */
public abstract class SmsCallback {
	/**
	 * The receiver registered for this send, so the caller can unregister it.
	 */
	public BroadcastReceiver receiver;

	/**
	 * Comes before the outcome is known; the send can still fail after it.
	 */
	public abstract void onSending(Context context);

	public abstract void onSuccess();

	public abstract void onFailure();
}
