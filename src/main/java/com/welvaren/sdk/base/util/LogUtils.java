/*
 * Logs at info level only while debug is set; the flag is read from Logger once at class load and
 * is afterwards changed only through setDebug.
 */
package com.welvaren.sdk.base.util;

import android.util.Log;

import com.welvaren.sdk.Logger;

public class LogUtils {
	
	private static boolean debug = Logger.debugMode;
	private static boolean verbose = Logger.verboseMode;
	
	/** Normal Log */
	public static void log(String tag, String msg) {
		if(debug) {
			Log.i("" + tag, "" + msg);
		}
	}

	public static void setDebug(boolean debug) {
		LogUtils.debug = debug;
	}
}
