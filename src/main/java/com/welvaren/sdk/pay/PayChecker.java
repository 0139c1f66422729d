/*
 * Launches a payment through UPPayAssistEx and turns the returned activity result into a numeric
 * code and message for a PayCallback. startPay records the callback. The host activity must
 * forward its onActivityResult here, which posts the pay_result string to a PayResultHandler. That
 * handler calls notifyResult on its looper thread, and notifyResult reads the callback stored at
 * that moment. isUnionPayAvailable lets callers check the manifest entries before starting.
 */
package com.welvaren.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.sdk.base.AppUtils;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class PayChecker {
	private static final String TAG = PayChecker.class.getSimpleName();
	
	/**
	 * startPay casts this to Activity, so a PayChecker meant to start payments must be built with
	 * an Activity.
	 */
	Context context;
	public PayChecker(Context context) {
		this.context = context;
	}
	
	/**
	 * Maps "success", "fail" and "cancel" (case-insensitive) to 200, 201 and 202. Any other value
	 * reaches the callback as code 0 with an empty message.
	 */
	void notifyResult(Context context, String result) {
		String msg = "";
		int code = 0;
		
		// Prepending "" turns a null result into the string "null", so the comparisons below
		// cannot throw and null ends up as code 0.
		result = ""+result;
		if (result.equalsIgnoreCase("success")) {
			// 支付成功
			msg = "支付成功！";
			code = 200;
		}
		else if (result.equalsIgnoreCase("fail")) {
			// 支付失败！
			msg = "支付失败！";
			code = 201;
		}
		else if (result.equalsIgnoreCase("cancel")) {
			// 用户取消了支付
			msg = "用户取消了支付";
			code = 202;
		}
		
		if (callback != null)
			callback.onResult(code, msg);
		
	}
	
	private final String releaseMode = "00";
	/**
	 * Both PayActivity and PayActivityEx must resolve in the app's own package. Both checks always
	 * run, so each missing manifest entry gets its own log line before the single toast.
	 */
	public static boolean isUnionPayAvailable(Context context, boolean showToast) {
		boolean res = true;
	    if (!AppUtils.isActivityResolvable(context, context.getPackageName(),
	            "com.unionpay.uppay.PayActivity")) {
	        Log.e("sdk", "无法使用银联支付插件！\n"
	                + "请参考demo, 在 AndroidManifest.xml 添加银联activity配置 " + "com.unionpay.uppay.PayActivity");
	        res = false; 
	    }
	    if (!AppUtils.isActivityResolvable(context, context.getPackageName(),
	            "com.unionpay.uppay.PayActivityEx")) {
	        Log.e("sdk", "无法使用银联支付插件！\n" 
	                + "请参考demo, 在 AndroidManifest.xml 添加银联activity配置 " + "com.unionpay.uppay.PayActivityEx");
	        res = false; 
	    }	

	    if (!res && showToast)
	    	Toast.makeText(context, "无法打开银联支付插件，\n请使用其他充值方式！", Toast.LENGTH_SHORT).show();
	    
		return res;
	}
	
	/**
	 * The result goes through the handler as what=1, so the callback runs on the handler's thread.
	 * A null intent, or one without extras, produces no callback.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (intent != null && intent.getExtras() != null) {
			Bundle bundle = intent.getExtras();
			String str = bundle.getString("pay_result");
			// A missing pay_result key becomes the string "null" here, which notifyResult reports
			// as code 0.
			String result = "" + str;
			
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}
	
	private final String testMode = "01";
	
	private PayCallback callback = null;
	/**
	 * The handler is created with the no-argument Handler constructor, so it binds to the looper
	 * of the thread that constructs this PayChecker, and that thread must have one.
	 */
	private Handler handler = new PayResultHandler(this);
	
	public void startPay(String payCode, PayCallback cb)  {
		UPPayAssistEx.startPayByJAR((Activity) context, PayActivity.class,   
            null, null, payCode, releaseMode);
		// The callback is assigned after the launch call. It is only read later, when a result
		// arrives through onActivityResult and the handler.
		callback = cb;
	}
}
