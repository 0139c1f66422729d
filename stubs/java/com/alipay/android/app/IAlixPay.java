/*
 * Stand-in for the service interface of the Alipay secure-pay plug-in (package
 * com.alipay.android.app), which is installed on the phone apart from the game. Not part of the
 * SDK's jar.
 */
package com.alipay.android.app;

import android.os.IInterface;

public interface IAlixPay extends IInterface {
	/**
	 * The action that the plug-in's service answers, and the descriptor of its binder.
	 */
	String ACTION = "com.alipay.android.app.IAlixPay";

	/**
	 * Takes an order and answers "resultStatus={code};memo={text};result={signed result}".
	 */
	String pay(String orderInfo);
}
