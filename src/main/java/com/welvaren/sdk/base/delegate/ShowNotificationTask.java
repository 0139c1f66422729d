/*
 * Tells the server a notice was shown. It sends device fields from onPreExecute plus the package
 * list and notice id in a background GET, then clears the notifier's notifyTask so the next report
 * can start.
 */
package com.welvaren.sdk.base.delegate;

import android.os.AsyncTask;

import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.DeviceUtil;
import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.RequestParams;
import com.welvaren.sdk.base.login.ServerConfig;

class ShowNotificationTask extends AsyncTask
{
	final PushNotifier owner;
	RequestParams params = new RequestParams();

	ShowNotificationTask(PushNotifier owner)
	{
		this.owner = owner;
	}

	protected String requestArrive(String... arg)
	{
		String result = null;
		params.put("packageName", arg[0]);
		params.put("notice_id", arg[1]);
		String url = ServerConfig.baseUrl + "/plugin/notice/arrive_log";
		try
		{
			result = DeviceUtil.openUrl(owner.getService(), url, "GET", params, null);
		}
		catch (WelvarenException e)
		{
			e.printStackTrace();

			ErrorReporter.report(e);
		}
		return result;
	}

	protected void onArriveDone(String s)
	{
		// Cleared whatever the reply, so a failed or empty one still frees the slot; the reply
		// body is not otherwise used.
		owner.notifyTask = null;
		if(s != null && s.trim().length() == 0)
		{
			return;
		}

	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return requestArrive((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onArriveDone((String) result);
	}

	@Override
	protected void onPreExecute()
	{
		DeviceInfo registrar = PushService.getRegistrar(owner.getService());
		registrar.fillParams(params);
	}
}
