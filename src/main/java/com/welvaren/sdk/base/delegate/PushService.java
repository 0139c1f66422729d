/*
 * Drives the push poll for one service. startBeat clamps the interval and replaces a static Timer
 * whose BeatTask posts to handler. The handler's message runs fetchPushData, which starts a
 * FetchPushTask only when none is in flight. That task may call startBeat again with a new
 * interval. The registrar's device fields are shared by both network tasks.
 */
package com.welvaren.sdk.base.delegate;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.welvaren.sdk.Logger;
import com.welvaren.sdk.base.component.ServiceProxy;

import java.util.List;
import java.util.Timer;

public class PushService extends ServiceProxy
{
	static final String TAG = PushService.class.getSimpleName();

	int beatInterval = 0;
	Handler handler = new ServiceHandler(this);
	FetchPushTask dataTask = null;
	/**
	 * Static, so all instances share one timer, and startBeat on any of them cancels the previous
	 * schedule.
	 */
	private static Timer beatTimer = null;

	PushNotifier notifier;
	int errorCount = 0;

	private static long lastRefreshTime = 0;
	private static DeviceInfo registrar = new DeviceInfo();

	public PushService(Service service)
	{
		super(service);

		// 创建
		createNotifier();
	}

	/**
	 * Joins the package names of all SDK receivers with "|", for example "a|b". There is no
	 * trailing separator, and the result is empty when there are none.
	 */
	public static String buildPackageList(Context context)
	{
		List packageList = PushReceiver.queryPushReceivers(context);
		StringBuilder list = new StringBuilder(2048);
		for(int i = 0;i < packageList.size();i++)
		{
			list.append(((ResolveInfo) packageList.get(i)).activityInfo.packageName);
			if(i != packageList.size() - 1)
				list.append("|");
		}
		return list.toString();
	}

	public static final String stripBom(String str)
	{
		if(!TextUtils.isEmpty(str) && str.startsWith("\uFEFF"))
		{
			str = str.substring(1);
		}
		return str;
	}

	/**
	 * Bounds the interval to 2 minutes through 8 hours in milliseconds. For example, 60000 becomes
	 * 120000 and 36000000 becomes 28800000.
	 */
	int clampInterval(int interval)
	{
		if(interval < 120000)
			interval = 120000;
		if(interval > 8 * 3600 * 1000)
			interval = 8 * 3600 * 1000;
		return interval;
	}

	public static DeviceInfo getRegistrar(Context context)
	{
		// Collects device info again once more than 600000 ms, ten minutes, separate now from
		// lastRefreshTime.
		if(System.currentTimeMillis() - lastRefreshTime > 600000L)
		{
			registrar.collect(context);
		}

		return registrar;
	}

	private void createNotifier()
	{
		notifier = new PushNotifier(getService());
	}

	final void fetchPushData()
	{
		if(dataTask == null)
		{
			String packageList = buildPackageList(getService());

			Logger.log(TAG, "BeatTask, GetPushDataTask");
			Logger.log(TAG,"" + packageList);
			dataTask = new FetchPushTask(this);
			dataTask.execute(new String[] { packageList });
		}
	}

	public void startBeat(int interval)
	{
		Logger.log(TAG, "startBeat, start, " + interval);

		beatInterval = clampInterval(interval);

		// Cancelling before creating keeps at most one beat timer alive.
		stopBeat();

		beatTimer = new Timer();
		// The first beat fires 5 s after start, then every beatInterval ms.
		beatTimer.schedule(new BeatTask(this), 5000, beatInterval);

		Logger.log(TAG, "startBeat, end, " + beatInterval);
	}

	public void startDefaultBeat()
	{
		startBeat(120000);
	}

	public void stopBeat()
	{
		if(beatTimer != null)
		{
			Logger.log(TAG, "stopBeat");
			beatTimer.cancel();
			beatTimer = null;
		}
	}

	@Override
    public void onCreate()
    {
        super.onCreate();

        VersionChecker.saveRunningVersion(getService());
    }

	@Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
		String action = intent.getStringExtra("_ssjj_action_");
		if("checkVersion".equalsIgnoreCase(action))
		{
			startDefaultBeat();
		}

		if("start".equalsIgnoreCase(action))
		{
			startDefaultBeat();
		}

        // For any other action, this still makes sure a beat runs when none is scheduled.
        if(beatTimer == null)
            startDefaultBeat();

        return super.onStartCommand(intent, flags, startId);
    }
}
