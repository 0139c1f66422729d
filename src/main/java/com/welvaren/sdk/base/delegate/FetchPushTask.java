/*
 * Fetches pending push notices for one beat and applies the reply. onPreExecute fills the shared
 * params with device fields, and doInBackground sends a GET with the package list. onPostExecute
 * then parses the reply, shows each notice through the service's notifier and adjusts the beat
 * schedule. An empty or unparseable reply increments the service's errorCount, and a parsed reply
 * resets it to zero.
 */
package com.welvaren.sdk.base.delegate;

import android.os.AsyncTask;

import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.DeviceUtil;
import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.Logger;
import com.welvaren.sdk.RequestParams;
import com.welvaren.sdk.base.login.ServerConfig;

import java.util.Iterator;

class FetchPushTask extends AsyncTask
{
	final PushService service;
	RequestParams params = new RequestParams();

	FetchPushTask(PushService service)
	{
		this.service = service;
	}

	protected String requestPushData(String... arg)
	{
		params.put("packageName", arg[0]);
		String url = ServerConfig.baseUrl + "/plugin/notice";
		String result = null;
		try
		{
			result = DeviceUtil.openUrl(service.getService(), url, "GET", params, null);
		}
		catch (WelvarenException e)
		{
			e.printStackTrace();

			ErrorReporter.report(e);
		}
		return result;
	}

	protected void handleResponse(String s)
	{
		// Clearing dataTask lets fetchPushData start the next fetch. It is done before any other
		// step here.
		service.dataTask = null;

		Logger.debugToast(service.getService(), "抓取到数据：\n" + s);

		boolean err = false;
		if(s == null || s.trim().length() == 0)
		{
			err = true;
		}
		else
		{
			PushList list = PushList.parseFromString(PushService.stripBom(s).trim());
			if(list != null)
			{
				service.errorCount = 0;

				if(list.pushList == null || list.pushList.size() == 0)
				{
					Logger.log(PushService.TAG, "push empty");
				}
				else
				{
					Iterator<PushNotice> push = list.pushList.iterator();
					while(push.hasNext())
					{
						PushNotice item = push.next();
						service.notifier.showPush(item);
					}
				}

				// The beat restarts only when the server's interval, once clamped, differs from
				// the current one. For example, 60000 clamps to 120000, so with beatInterval at
				// 120000 nothing restarts.
				if(list.interval > 0 && service.beatInterval != service.clampInterval(list.interval))
				{
					// 重设心跳间隔
					service.startBeat(list.interval);
				}
				else
				{
					Logger.log(PushService.TAG, "cur interval = " + service.beatInterval);
				}
			}
			else
			{
				err = true;
			}
		}

		if(err)
		{
			service.errorCount++;
		}

		if(service.errorCount > 0)
		{
			Logger.log(PushService.TAG, "getDataErr, " + service.errorCount);
		}

		// From the fourth failure in a row, each further failure adds two minutes to the interval
		// and restarts the timer. startBeat then clamps the result to at most eight hours.
		if(service.errorCount > 3)
		{
			service.beatInterval += 120000;
			service.startBeat(service.beatInterval);
		}
	}

	@Override
	protected Object doInBackground(Object[] param)
	{
		// fetchPushData passes a String array as the whole varargs array, so this cast holds;
		// arg[0] is the pipe-joined package list.
		return requestPushData((String[]) param);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handleResponse((String) result);
	}

	@Override
	protected void onPreExecute()
	{
		DeviceInfo registrar = PushService.getRegistrar(service.getService());
		registrar.fillParams(params);
	}

}
