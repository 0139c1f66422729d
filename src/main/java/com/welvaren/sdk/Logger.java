package com.welvaren.sdk;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * The SDK's debug log. Nothing is written until debug mode is switched on.
 */
public class Logger {
	public static boolean debugMode = false;
	public static boolean verboseMode = false;

	/**
	 * Returns whether the line was written, so callers can skip work that only serves the log.
	 */
	public static boolean log(String tag, String msg) {
		if (!debugMode) {
			return false;
		}
		// A null tag or message is logged as "null".
		Log.i("" + tag, "" + msg);
		return true;
	}

	/**
	 * debug, d and i all log at info level through log, and drop its result.
	 */
	public static void debug(String tag, String msg) {
		log(tag, msg);
	}

	public static void d(String tag, String msg) {
		log(tag, msg);
	}

	public static void i(String tag, String msg) {
		log(tag, msg);
	}

	public static void debugToast(Context context, String msg) {
		// Like log, shows nothing unless debug mode is on.
		if (debugMode) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void setDebugEnabled(boolean enabled) {
		debugMode = enabled;
	}
}
