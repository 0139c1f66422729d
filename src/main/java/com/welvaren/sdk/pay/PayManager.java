/*
 * Starts a payment through the secure pay plugin and holds the order, callback and progress dialog
 * that PayHandler uses when the plugin replies as message 1. pay can first check that the plugin
 * is installed, then launches it and shows a cancellable progress dialog while it runs. A
 * package-install receiver can be registered to prompt the user once the plugin arrives.
 */
package com.welvaren.sdk.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.Logger;
import com.welvaren.sdk.pay.ali.MobileSecurePayer;
import com.welvaren.sdk.pay.ali.PayPluginChecker;
import com.welvaren.sdk.pay.ali.ProgressDialogs;

public class PayManager {
	
	final static String TAG = PayManager.class.getSimpleName();  
	
	private Context context;
	
	String orderInfo = null;
	PayCallback callback = null;
	
	public PayManager(Context context){
		this.context = context;
	}

	private Handler handler = new PayHandler(this);
	private ProgressDialog progressDialog = null;
	
	/**
	 * Maps the plugin status to text and code: 9000 gives 200, 6001 gives 202 with a cancel
	 * message, 4000 gives 400, and anything else gives -1 with a generic failure message.
	 */
	String toMessage(int result) {
		String msg = "支付失败！";
		switch (result) {
			case 9000: msg = "支付成功！"; break;
			case 6001: msg = "您已取消充值！"; break;
			case 4000: msg = "操作未成功！"; break;
		}
		return msg;
	}
	
	int toCode(int result) {
		int code = -1;
		switch (result) {
			case 9000: code = 200; break;
			case 6001: code = 202; break;
			case 4000: code = 400; break;
		}
		return code;
	}
	
	/**
	 * Errors from dismiss are reported, not thrown, and the field is cleared only when dismiss
	 * returns normally.
	 */
	final void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ErrorReporter.report(ex);
		}
	}

	// 调起安全支付插件进行支付
	public void pay(final String orderInfo, final PayCallback callback, final boolean checkPlugin) {
		this.orderInfo = orderInfo;
		this.callback = callback;
		
		// A missing plugin reports 100 with an empty message and returns without launching.
		if (checkPlugin && !new PayPluginChecker(context).checkInstalled()) {			
			Logger.log(TAG, "您未安装安全支付插件！");
			if (callback != null) { 
				callback.onResult(100, "");
			}
			return;
		}
		
		try {
			Logger.log("order", orderInfo);
				// context must be an Activity, otherwise the cast throws and the catch reports
				// 100; a false return reports 102 and shows no dialog.
				boolean running = new MobileSecurePayer().pay(orderInfo, handler, 1, (Activity) context);
				if (running) {
					dismissProgress();
					progressDialog = ProgressDialogs.showProgress(context, null, "正在支付", false, true);
					progressDialog.setCancelable(true);
				}else {
					if (callback != null) {
						callback.onResult(102, "正在支付...");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log(TAG, "打开安全支付插件失败！");
				if (callback != null) {
					callback.onResult(100, "打开安全支付插件失败！");
				}
			}		
	}


	/**
	 * 检查支付宝安全控件是否安装
	 */
	public boolean isPluginInstalled() {
		return new PayPluginChecker(context).checkInstalled();
	}

	private BroadcastReceiver receiver = null;
	
	/**
	 * Unregister with the same context that was used to register.
	 */
	public void unregisterInstallReceiver(Context context) {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	/**
	 * Does nothing if already registered; the package data scheme is needed so that install
	 * broadcasts, whose data is a package: URI, match the filter.
	 */
	public void registerInstallReceiver(Context context) {
		if (receiver == null) {
			receiver = new InstallReceiver(this);
			
			IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
			intentFilter.addDataScheme("package");
			context.registerReceiver(receiver, intentFilter);
		}
	}

}
