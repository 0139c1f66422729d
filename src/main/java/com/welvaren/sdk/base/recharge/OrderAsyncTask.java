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
public class OrderAsyncTask extends AsyncTask<String, Void, String> {

	final PayDialog manager;

	/**
	 * 获取充值请求订单
	 */
	OrderAsyncTask(PayDialog manager) {
		this.manager = manager;
		PayDialog.showProgress(this);
	}

	/**
	 * Expects params in the order pay money, pay type, sub type; fewer than three values throws
	 * ArrayIndexOutOfBoundsException on the background thread.
	 */
	@Override
	protected String doInBackground(String... params) {
		RequestParams requestParams = new RequestParams();
		PayDialog.addCommonParams(manager.context, requestParams);

		requestParams.add("pay_money", params[0]);
		requestParams.add("pay_type", params[1]);
		requestParams.add("sub_type", params[2]);
		requestParams.add("callback_info", manager.callbackInfo);

		String url = ServerConfig.baseUrl + "/service/pay/order";

		String ret = null;
		try {
			ret = DeviceUtil.openUrl(manager.context, url, "GET", requestParams,
					null);
			Logger.d("ssjjSdkLog", "GetOrderTask, ret = " + url);
		} catch (WelvarenException ssex) {
			ssex.printStackTrace();
			ErrorReporter.report(ssex);
		}
		// Null when the request failed; the error has already been reported.
		return ret;
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs after a success or a caught failure, so the progress shown in the constructor is
		// dismissed in both cases.
		PayDialog.dismissProgress(this);
	}
}
