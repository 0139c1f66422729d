/*
 * Triggers SDK version checks by broadcasting intents with the checkVersion action, either once
 * after a three-second Timer delay or repeatedly through AlarmManager. It also records SDK
 * versions in a per-package shared preferences file. Every intent starts from
 * createCheckVersionIntent, which sets the SDK_RECEIVER action and tags the sender package and
 * SDK_VERSION; callers then add or overwrite extras.
 */
package com.welvaren.sdk.base.delegate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.welvaren.sdk.Logger;
import com.welvaren.sdk.SdkReceiver;
import com.welvaren.sdk.WelvarenSDK;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;

public class VersionChecker {
	private final static String TAG = VersionChecker.class.getSimpleName();
	
	/**
	 * 计划版本检查任务
	 */
	public static void scheduleVersionCheck(Context context){
	    scheduleVersionCheckWithVersion(context, WelvarenSDK.SDK_VERSION, "");
	}
	
	public static void scheduleVersionCheckTo(Context context, String pkg){
		Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", broadcast CheckVersion to " + pkg);
		Intent i = createCheckVersionIntent(context);
		i.putExtra("_ssjj_action_", "checkVersion");
		// Setting the class name makes this an explicit broadcast to SdkReceiver in pkg only; the
		// action also stays set.
		i.setClassName(pkg, SdkReceiver.class.getName());
		// Each call creates a new Timer whose thread runs the task about 3000 ms later.
		new Timer().schedule(new CheckVersionToTask(context, i), 3000);
	}
	
	public static void scheduleVersionCheckWithVersion(Context context, String version, String latestPkg){
		Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", broadcast CheckVersion");
		Intent i = createCheckVersionIntent(context);
		i.putExtra("_ssjj_action_", "checkVersion");
		i.putExtra("_ssjj_version_", version);
		i.putExtra("_ssjj_latest_version_package_", latestPkg);
		new Timer().schedule(new CheckVersionWithVersionTask(context, i), 3000);
	}
	
	/**
	 * 基于Alarm广播的定时检查方式
	 */
	public static void setAlarm(Context context){
		Intent intent = createCheckVersionIntent(context);
		intent.putExtra("_ssjj_action_", "checkVersion");
		// Blanks the sender package so that alarm-fired checks carry no originating package, and
		// marks them with the alarm type.
		intent.putExtra("_ssjj_from_package_", "");
		intent.putExtra("_ssjj_from_type_", "alarm");
		
		// Request code 0 and the same intent give an equal PendingIntent on every call, which is
		// what lets cancel below remove the earlier alarm.
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The first alarm fires one day plus twelve hours from now; for example, a call at 10:00
		// fires at 22:00 the next day.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.HOUR_OF_DAY, 12);

		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
		am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
		// Because both calls use the same PendingIntent, this repeating alarm replaces the
		// one-shot alarm set just above, starting at the same time and repeating every 18 hours.
		am.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 18 * AlarmManager.INTERVAL_HOUR, pendingIntent);
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
		Logger.log(TAG, "setAlarm, " + format.format(calendar.getTime()));
	}
	
	public static Intent createCheckVersionIntent(Context context){
		Intent intent = new Intent();
		intent.setAction("com.welvaren.sdk.action.SDK_RECEIVER");
		intent.putExtra("_ssjj_from_", "base");
		intent.putExtra("_ssjj_from_package_", context.getPackageName());
		intent.putExtra("_ssjj_version_", WelvarenSDK.SDK_VERSION);
		return intent;
	}
	
	public static void saveVersion(Context context){
		// Both version keys live in one file named after the package with a .pub_version_base
		// suffix, opened world-readable so that other packages can read it.
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + ".pub_version_base", Context.MODE_WORLD_READABLE);
	    Editor edit = sp.edit();
	    edit.putString("version", WelvarenSDK.SDK_VERSION);
	    edit.commit();
	}
	
	public static String getSavedVersion(Context context){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + ".pub_version_base", Context.MODE_WORLD_READABLE);
		// Returns "0" when nothing has been saved yet.
		return sp.getString("version", "0");
	}
	
	public static void saveRunningVersion(Context context){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + ".pub_version_base", Context.MODE_WORLD_READABLE);
	    Editor edit = sp.edit();
	    edit.putString("version_running", WelvarenSDK.SDK_VERSION);
	    edit.commit();
	}
	
	public static String getRunningVersion(Context context){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + ".pub_version_base", Context.MODE_WORLD_READABLE);
		return sp.getString("version_running", "0");
	}
}
