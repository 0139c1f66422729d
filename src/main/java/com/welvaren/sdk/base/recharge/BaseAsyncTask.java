/*
 * Fetches the user's balance from the user money endpoint on a background thread. The raw response
 * text is then handed to onBalanceLoaded on the UI thread. The progress indicator is shown as soon
 * as the task is built and dismissed in onBalanceLoaded, so an override there must call the super
 * version.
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
 * 用于查询我用户充值余额
 * 
 * 
 */
class BaseAsyncTask extends AsyncTask {

	final PayDialog manager;

	BaseAsyncTask(PayDialog manager) {
		this.manager = manager;
		PayDialog.showProgress(this);
	}

	protected String requestBalance(String... params) {
		RequestParams requestParams = new RequestParams();
		PayDialog.addCommonParams(manager.context, requestParams);
		String url = ServerConfig.baseUrl + "/service/user/money";
		String ret = null;
		// If the request throws, the exception is reported and null is returned, so
		// onBalanceLoaded has to accept null.
		try {
			ret = DeviceUtil.openUrl(manager.context, url, "GET", requestParams,
					null);
			Logger.d("ssjjSdkLog", "GetBalanceTask, ret = " + url);
		} catch (WelvarenException e) {
			e.printStackTrace();
			ErrorReporter.report(e);
		}
		return ret;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestBalance((String[]) params);
	}

	protected void onBalanceLoaded(String result) {
		PayDialog.dismissProgress(this);
	}

	@Override
	protected void onPostExecute(Object result) {
		onBalanceLoaded((String) result);
	}
}
