/*
 * Sends a text message and routes its send result back through SmsSentReceiver and
 * SmsResultHandler to the caller's callback; it also reports whether the SIM is ready.
 */
package com.welvaren.sdk.base.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

public class SmsUtils {

	/**
	 * callback must not be null, since it is dereferenced to store the receiver. The receiver is
	 * registered before sending so the result broadcast is heard, and each call registers another
	 * receiver on the same action.
	 */
	public static void sendSms(Context context, String phone, String msg, SmsCallback callback) {
		Intent intent = new Intent("com.welvaren.sdk.SENT_SMS_ACTION");
		PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		SmsSentReceiver receiver = new SmsSentReceiver(callback, context);
		callback.receiver = receiver;
		context.registerReceiver(receiver, new IntentFilter("com.welvaren.sdk.SENT_SMS_ACTION"));
		SmsManager sm = SmsManager.getDefault(); 
		sm.sendTextMessage(phone , null , msg , sentIntent , null); 
	}
	
	/**
	 * True only for SIM_STATE_READY; absent, locked or unknown states all give false.
	 */
	public static boolean isSimReady(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		boolean simReady = false;
		switch (tm.getSimState()) {
            case TelephonyManager.SIM_STATE_READY: {
                simReady = true;
                break;
            }
            default: {
                simReady = false;
                break;
            }
        }
		return simReady;
	}
	
}
