package com.welvaren.sdk;

import android.os.Process;

/**
 * The SDK's entry object for the game.
 */
public class WelvarenSDK {
	/**
	 * Dotted version that installed apps compare to decide whose push service runs.
	 */
	public static final String SDK_VERSION = "2.1.0";

	private static WelvarenSDK instance = null;

	/**
	 * Uses the same class lock as onDestroy's reset, so creating and clearing the instance cannot
	 * interleave.
	 */
	public static synchronized WelvarenSDK getInstance() {
		if (instance == null) {
			instance = new WelvarenSDK();
		}
		return instance;
	}

	/**
	 * Releases the SDK object; the next getInstance starts a new one.
	 */
	public void onDestroy() {
		Logger.log("sdk", SDK_VERSION + ", onDestroy");
		synchronized (WelvarenSDK.class) {
			instance = null;
		}
	}

	/**
	 * Releases the SDK and ends the game's process.
	 */
	public void exitApp() {
		// Must come first: nothing after killing this process runs.
		onDestroy();
		Process.killProcess(Process.myPid());
	}
}
