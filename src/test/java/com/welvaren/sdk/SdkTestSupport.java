package com.welvaren.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.alipay.android.app.AlixPayService;
import com.welvaren.sdk.base.login.ServerConfig;
import com.welvaren.stub.PlatformServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the tests share: the device's mounted storage, the server stand-in, a clean process state
 * (Robolectric keeps static fields between tests of one run) and waiting for the SDK's threads.
 */
public class SdkTestSupport {

	/**
	 * Mounts storage, clears the SDK's per-process state and starts a server stand-in that
	 * ServerConfig.baseUrl points at.
	 */
	public static PlatformServer setUp() throws Exception {
		// Mounted storage lets the SDK write its files to external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Reflection reaches these by exact class and field name, so renaming one fails every test
		// with an exception.
		setStatic("com.welvaren.sdk.base.delegate.PushStorage", "initialized", false);
		setStatic("com.welvaren.sdk.base.delegate.PushDatabaseManager", "database", null);
		setStatic("com.welvaren.sdk.base.SdkHandleService", "delegate", null);
		setStatic("com.welvaren.sdk.base.SdkHandleReceiver", "initialized", false);
		setStatic("com.welvaren.sdk.base.recharge.PayDialog", "current", null);
		setStatic("com.welvaren.sdk.base.util.MessageUtils", "context", null);
		PlatformServer server = new PlatformServer();
		ServerConfig.baseUrl = server.start();
		return server;
	}

	/**
	 * The device's part of Alipay: the plug-in installed and its service bound to its stand-in.
	 */
	public static void installAlipayPlugin(Application app) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.alipay.android.app";
		// An installed package is what PayPluginChecker looks for.
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.alipay.android.app", AlixPayService.class.getName()), new AlixPayService.PayBinder());
	}

	public static void setStatic(String className, String field, Object value) throws Exception {
		Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		// A null target because the field is static.
		f.set(null, value);
	}

	public static Object getStatic(String className, String field) throws Exception {
		Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		return f.get(null);
	}

	/**
	 * Runs the main looper until done answers true, for at most 30 s.
	 */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// The looper is idled each round, so main-thread work posted by background threads
			// runs before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The short sleep lets background threads progress between checks.
			Thread.sleep(20);
		}
	}
}
