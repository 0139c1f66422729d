/*
 * Service logic run inside a hosting Service. onCreate builds one static PushService, starts its
 * default beat and prepares push storage and the database. onStartCommand passes only intents
 * marked as from "base" to it, asking to stop first for the stop actions. onDestroy stops the beat
 * and kills the whole process.
 */
package com.welvaren.sdk.base;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.Process;

import com.welvaren.sdk.Logger;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.component.ServiceProxy;
import com.welvaren.sdk.base.delegate.PushDatabaseManager;
import com.welvaren.sdk.base.delegate.PushService;
import com.welvaren.sdk.base.delegate.PushStorage;

import java.util.Timer;

/**
 * 处理接收到广播 SDK的接口，实现Service的功能
 * 
 */
public class SdkHandleService extends ServiceProxy {
	private static final String TAG = SdkHandleService.class.getSimpleName();

	/**
	 * Static, so a service instance created again in the same process reuses this delegate until
	 * onDestroy clears it.
	 */
	private static PushService delegate = null;
	private ServiceProxy helper = null;

	public SdkHandleService(Service service) {
		super(service);
		Logger.debug(TAG, WelvarenSDK.SDK_VERSION + ", SdkHandleService()");
	}

	/**
	 * A positive delay stops the service later from a new Timer thread through StopServiceTask;
	 * zero or less stops it at once.
	 */
	private void stopAfterDelay(int delayMs) {
		if (delayMs > 0) {
			Timer timer = new Timer();
			timer.schedule(new StopServiceTask(this), delayMs);
		} else {
			stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onCreate() {
		Logger.debug(TAG, WelvarenSDK.SDK_VERSION + ", onCreate");
		
		if (delegate == null) {
			delegate = new PushService(getService());
		}
		delegate.onCreate();
		delegate.startDefaultBeat();
		PushStorage.initDirs(getService());
		PushDatabaseManager.init(getService());
	}

	@Override
	public void onDestroy() {
		Logger.debug(TAG, WelvarenSDK.SDK_VERSION + ", onDestroy");
		if (delegate != null) {
			delegate.stopBeat();
			delegate = null;
		}
		// Killing the process after onDestroy resets this class's static fields before any later
		// start.
		Process.killProcess(Process.myPid());
	}

	@Override
	public void onRebind(Intent intent) {
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug(TAG, WelvarenSDK.SDK_VERSION + ", onStartCommand, intent = "
				+ intent);
		if (intent != null) {
			String from = intent.getStringExtra("_ssjj_from_");
			// An intent with a null or different origin returns here without being forwarded.
			if (!"base".equalsIgnoreCase(from)) {
				Logger.debug(TAG, "not base");
				return Service.START_STICKY_COMPATIBILITY;
			}
			String action = intent.getStringExtra("_ssjj_action_");
			if ("checkVersion".equalsIgnoreCase(action)
					|| "init".equalsIgnoreCase(action)) {
				// 检测版本
			} else if ("start".equalsIgnoreCase(action)) {
				// 接受启动，无须进行额外操作
				Logger.debug(TAG, WelvarenSDK.SDK_VERSION + ", action start");
			} else if ("stop".equalsIgnoreCase(action)) {
				// 停服务
				stopAfterDelay(0);
			} else if ("stop_older".equalsIgnoreCase(action)) {
				// 旧服务
				stopAfterDelay(0);
			}

			// Every base intent reaches the delegate, the stop actions included, after their stop
			// request has been made.
			delegate.onStartCommand(intent, flags, startId);
		}
		// Sticky restarts can bring a null intent, which the check above skips.
		return Service.START_STICKY_COMPATIBILITY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return false;
	}

	/**
	 * 通知停止service
	 */
	public void stopSelf() {
		Logger.debug(TAG, WelvarenSDK.SDK_VERSION + ", stop self");

		getService().stopSelf();
	}
}
