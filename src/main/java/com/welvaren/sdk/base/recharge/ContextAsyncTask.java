/*
 * Requests the available payment types from the pay type endpoint off the UI thread. The response
 * text, or null after a reported failure, is passed to onResult. Building the task shows the
 * progress indicator and onResult dismisses it, so an override of onResult must call the super
 * version.
 */
package com.welvaren.sdk.base.recharge;

import android.content.Context;
import android.os.AsyncTask;

import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.DeviceUtil;
import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.Logger;
import com.welvaren.sdk.RequestParams;
import com.welvaren.sdk.base.login.ServerConfig;

/**
 * 获取充值支付方式
 * 
 * 
 */
class ContextAsyncTask extends AsyncTask {
	Context context;

	ContextAsyncTask(Context context) {
		this.context = context;
		PayDialog.showProgress(this);
	}

	protected String runInBackground(String... params) {
		RequestParams requestParams = new RequestParams();
		PayDialog.addCommonParams(context, requestParams);
		String url = ServerConfig.baseUrl + "/service/pay/type";
		String ret = null;
		try {
			ret = DeviceUtil.openUrl(context, url, "GET", requestParams, null);
			Logger.d("ssjjSdkLog", "url = " + url + "\n" + "ret = " + ret);
		} catch (WelvarenException e) {
			e.printStackTrace();
			ErrorReporter.report(e);
		}
		return ret;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runInBackground((String[]) params);
	}

	/**
	 * Runs on the UI thread after doInBackground. The result is null whenever the request threw.
	 */
	protected void onResult(String result) {
		PayDialog.dismissProgress(this);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((String) result);
	}
}
