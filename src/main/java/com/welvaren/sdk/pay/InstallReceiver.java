/*
 * Reacts to package installs once PayManager registers it: when the added package is the payment
 * plugin and an order is still pending, it shows a prompt to confirm the top-up; it does not
 * restart the payment itself.
 */
package com.welvaren.sdk.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvaren.sdk.Logger;

class InstallReceiver extends BroadcastReceiver {
	
	final PayManager manager;
	
	InstallReceiver(PayManager manager) {
		this.manager = manager; 
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log(PayManager.TAG, "onReceive");
		if (TextUtils.equals(intent.getDataString(), "package:com.alipay.android.app") && manager.orderInfo != null) {
			//安装成功
			Toast.makeText(context, "安装成功，请点击确认充值！", Toast.LENGTH_LONG).show();
		}
	}

}
