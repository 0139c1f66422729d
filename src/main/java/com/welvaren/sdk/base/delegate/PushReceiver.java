/*
 * Chooses which app's push service should run among installed apps that carry the SDK receiver
 * action. onReceive answers boot, connectivity, package and checkVersion broadcasts by calling
 * startAll. startAll scans those apps, finds the highest saved version and schedules StartAllTask,
 * which calls checkStart. checkStart starts, stops or restarts services based on the versions read
 * from each running app's context. Timer and ReceiverHandler delays space these steps out.
 */
package com.welvaren.sdk.base.delegate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Message;

import com.welvaren.sdk.DeviceUtil;
import com.welvaren.sdk.Logger;
import com.welvaren.sdk.SdkService;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.AppUtils;
import com.welvaren.sdk.base.SdkHandleService;
import com.welvaren.sdk.base.component.ReceiverProxy;

import java.util.List;
import java.util.Timer;

public class PushReceiver extends ReceiverProxy
{
	static final String TAG = PushReceiver.class.getSimpleName();

	/**
	 * Carries message 1, the delayed start of this app's service after an older one was told to
	 * stop.
	 */
	private ReceiverHandler delayHandler = new ReceiverHandler(this);

	public PushReceiver(BroadcastReceiver receiver)
	{
		super(receiver);
	}

	/**
	 * Lists every installed receiver that answers the SDK action, this app's own included.
	 */
	public static List queryPushReceivers(Context context)
	{
		Intent intent = new Intent();
		intent.setAction("com.welvaren.sdk.action.SDK_RECEIVER");
		return context.getPackageManager().queryBroadcastReceivers(intent, 0);
	}

	public void checkStart(Context context, String packageName)
	{
		Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + "checkStart");

		// Packages currently running SdkService. When there are none, the package chosen by
		// startAll is started and an alarm is set.
		List pushPkgs = AppUtils.getRunningPackages(context, SdkService.class.getName());
		if(pushPkgs == null || pushPkgs.size() == 0)
		{
			Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + "no running receives, start " + packageName);
			context.startService(SdkHandleService.newServiceIntent(context, packageName, "start"));
			VersionChecker.setAlarm(context);
		}
		else
		{
			Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + pushPkgs.size() + " running receives");
			for(int i = 0;i < pushPkgs.size();i++)
			{
				boolean isStarted = false;
				try
				{
					Context packageContext = context.createPackageContext((String) pushPkgs.get(i), Context.CONTEXT_IGNORE_SECURITY);

					// 已经运行的版本
					String loaderVersionSaved = VersionChecker.getSavedVersion(packageContext);

					String runningVersionSaved = VersionChecker.getRunningVersion(packageContext);

					Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + "found running version = "
							+ loaderVersionSaved + ", " + pushPkgs.get(i));

					String appPackageName = (String) pushPkgs.get(i);

					// When this SDK is newer than the version saved in the running app, this app's
					// service starts. The running one is told to stop only if it belongs to
					// another package.
					if(DeviceUtil.compareVersion(WelvarenSDK.SDK_VERSION, loaderVersionSaved) > 0)
					{
						// 当前版本号大于已运行的版本号
						Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + "new version, start " + context.getPackageName());
						context.startService(SdkHandleService.newServiceIntent(context, "start"));

						if(!context.getPackageName().equals(appPackageName))
						{
							Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + "new version, stop " + appPackageName);
							context.startService(SdkHandleService.newServiceIntent(context, appPackageName, "stop_older"));
						}
						else
						{
							Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + "new version, not stop " + appPackageName);
						}

						isStarted = true;
					}
					else if(DeviceUtil.compareVersion(runningVersionSaved, loaderVersionSaved) != 0)
					{
						// 已运行的版本号与已保存的版本号不同，说明已运行的服务需要停止
						Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + "same, but new version, stop " + appPackageName);
						// The running version differs from the saved one, so the running service
						// is stopped. This app's service is started three seconds later through
						// ReceiverHandler, after the stop request.
						context.startService(SdkHandleService.newServiceIntent(context, appPackageName, "stop_older"));

						// 再延迟启动新的版本
						Message msg = new Message();
						msg.what = 1;
						msg.obj = context;
						delayHandler.sendMessageDelayed(msg, 3000);
					}
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}

				// isStarted is set only in the newer-version branch. In every other case,
				// including a failed context lookup and the mismatch branch, the running package
				// is sent start.
				if(!isStarted)
				{
					context.startService(SdkHandleService.newServiceIntent(context, (String) pushPkgs.get(i), "start"));
				}
			}
		}

	}

	public void startAll(Context context)
	{
		Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", "+ "startAll");

		String latestPackageName = context.getPackageName();
		String latestVersion = WelvarenSDK.SDK_VERSION;

		List receivers = queryPushReceivers(context);
		// This app's position in the receiver list; it stays 0 when the app is not listed.
		int myIdx = 0;
		if(receivers != null && receivers.size() > 0)
		{
			for(int i = 0;i < receivers.size();i++)
			{
				String packageName = ((ResolveInfo) receivers.get(i)).activityInfo.packageName;
				Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + packageName);
				if(context.getPackageName().equals(packageName))
				{
					myIdx = i;
					continue;
				}

				try
				{
					Context packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);

					String savedVersion = VersionChecker.getSavedVersion(packageContext);

					// A saved version of "0" marks an app that is not yet initialised; it is sent
					// a version check after two seconds.
					if("0".equalsIgnoreCase(savedVersion))
					{
						Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + "found " + packageName + " not init");

						Timer timer = new Timer();
						timer.schedule(new StartInitTask(this, packageName, context), 2000);
					}

					// Keeps the highest saved version. On ties the earlier choice stays, so this
					// app wins unless another is strictly higher.
					if(DeviceUtil.compareVersion(savedVersion, latestVersion) > 0)
					{
						latestPackageName = packageName;
						latestVersion = savedVersion;
					}
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
			}

		}
		else
		{
			Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", no receives");
		}

		Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + "myIdx = " + myIdx + ", latestVersion = "
				+ latestVersion + ", " + latestPackageName);

		Timer timer = new Timer();
		// Delays by list position: index 0 waits 1 s and index 2 waits 5 s. Apps at different
		// positions therefore run checkStart at different times.
		timer.schedule(new StartAllTask(this, context, latestPackageName), 1000 + (myIdx*2000));
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Appending "" turns a null action into "null", so the comparisons below never get null.
		String action = intent.getAction() + "";
		if(action.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED"))
		{
			Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + "BOOT_COMPLETED");
			startAll(context);
		}
		else if(action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE"))
		{
			// noConnectivity is only logged; losing and gaining a connection both lead to
			// startAll.
			boolean noConnectivity = intent.getBooleanExtra("noConnectivity", false);

			Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + "CONNECTIVITY_CHANGE, " + noConnectivity);
			startAll(context);
		}
		else if(action.equalsIgnoreCase("android.intent.action.PACKAGE_REMOVED"))
		{
			Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + "ACTION_PACKAGE_REMOVED");
			startAll(context);
		}
		else if(action.equalsIgnoreCase("android.intent.action.PACKAGE_REPLACED")
				|| action.equalsIgnoreCase("android.intent.action.PACKAGE_ADDED"))
		{
			Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + "ACTION_PACKAGE_REPLACED / ADDED");
			// upgrade
			startAll(context);
		}
		else if("base".equalsIgnoreCase(intent.getStringExtra("_ssjj_from_")))
		{
			// Broadcasts marked as from base carry their own action extra; only checkVersion is
			// acted on.
			action = intent.getStringExtra("_ssjj_action_");

			String fromPackage = intent.getStringExtra("_ssjj_from_package_") + "";

			Logger.log(TAG, " =============#####============= ");
			Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + "action = " + action + ", "
					+ context.getPackageName());

			if("checkVersion".equalsIgnoreCase(action))
			{
				Logger.log(TAG, "from " + fromPackage + ", " + intent.getStringExtra("_ssjj_from_type_"));

				startAll(context);
			}
		}
		else
		{
			Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + "not base");
		}
	}

}
