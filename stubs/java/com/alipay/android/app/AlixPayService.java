/*
 * Stand-in for the Alipay secure-pay plug-in's service. It answers every order unpaid (status
 * 6001, the user left the payment) unless a test's own call sets it paid; a paid answer carries
 * the order with success="true" and its MD5 signature. Not part of the SDK's jar.
 */
package com.alipay.android.app;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.security.MessageDigest;

public class AlixPayService extends Service {
	private static boolean paid = false;

	public static void setPaid(boolean value) {
		paid = value;
	}

	public static String answer(String orderInfo) {
		if (!paid) {
			return "resultStatus={6001};memo={用户中途取消支付操作};result={}";
		}
		String result = orderInfo + "&success=\"true\"";
		return "resultStatus={9000};memo={};result={" + result + "&sign_type=\"MD5\"&sign=\"" + md5(result) + "\"}";
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The binder that the plug-in hands to a bound caller.
	 */
	public static class PayBinder extends Binder implements IAlixPay {
		public PayBinder() {
			attachInterface(this, ACTION);
		}

		@Override
		public String pay(String orderInfo) {
			return answer(orderInfo);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new PayBinder();
	}
}
