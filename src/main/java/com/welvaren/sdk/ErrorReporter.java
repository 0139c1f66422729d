package com.welvaren.sdk;

import com.welvaren.sdk.log.LogWriter;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records a caught error as one JSON entry in the SDK's error log.
 */
public class ErrorReporter {
	public static final String LOG_NAME = "error.log";

	public static void report(Throwable e) {
		StringWriter stack = new StringWriter();
		// The stack trace is captured as text so that it fits into one JSON string.
		e.printStackTrace(new PrintWriter(stack));
		JSONObject entry = new JSONObject();
		try {
			entry.put("time", System.currentTimeMillis());
			entry.put("sdkVersion", WelvarenSDK.SDK_VERSION);
			entry.put("error", e.toString());
			entry.put("stack", stack.toString());
		} catch (JSONException ignored) {
			// put only fails on a null key or a non-finite number
		}
		// The entry is written even when a put failed, holding the fields put before it.
		LogWriter.writeLog(LOG_NAME, entry);
	}
}
