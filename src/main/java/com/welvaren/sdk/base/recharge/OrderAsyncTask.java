/*
 * Creates a payment order on the server off the UI thread. The raw response, or null after a
 * reported failure, goes to onOrderResult on the UI thread. Building the task shows the progress
 * indicator and onOrderResult dismisses it. The request carries the common parameters, the
 * dialog's callbackInfo and three values passed to execute.
 */
package com.welvaren.sdk.base.recharge;

import android.os.AsyncTask;

import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.DeviceUtil;
import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.Logger;
import com.welvaren.sdk.RequestParams;
import com.welvaren.sdk.base.login.ServerConfig;

/**
 * 用于获取充值请求订单
 * 
 * 
 */
public class OrderAsyncTask extends AsyncTask {

	final PayDialog manager;

	/**
	 * 获取充值请求订单
	 */
	OrderAsyncTask(PayDialog manager) {
		this.manager = manager;
		PayDialog.showProgress(this);
	}

	/**
	 * Needs at least three strings, in order: amount, pay type and sub type. With fewer, params[2]
	 * throws ArrayIndexOutOfBoundsException on the background thread.
	 */
	protected String requestOrder(String... params) {
		RequestParams requestParams = new RequestParams();
		PayDialog.addCommonParams(manager.context, requestParams);

		requestParams.put("pay_money", params[0]);
		requestParams.put("pay_type", params[1]);
		requestParams.put("sub_type", params[2]);
		requestParams.put("callback_info", manager.callbackInfo);

		String url = ServerConfig.baseUrl + "/service/pay/order";

		String ret = null;
		try {
			ret = DeviceUtil.openUrl(manager.context, url, "GET", requestParams,
					null);
			Logger.d("ssjjSdkLog", "GetOrderTask, ret = " + url);
		} catch (WelvarenException e) {
			e.printStackTrace();
			ErrorReporter.report(e);
		}
		return ret;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast needs the params array itself to be a String[], for example execute(new
		// String[] {...}). A plain Object[] throws ClassCastException.
		return requestOrder((String[]) params);
	}

	protected void onOrderResult(String result) {
		PayDialog.dismissProgress(this);
	}

	@Override
	protected void onPostExecute(Object result) {
		onOrderResult((String) result);
	}
}
