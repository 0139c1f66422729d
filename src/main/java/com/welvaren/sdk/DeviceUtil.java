package com.welvaren.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.welvaren.net.WelvarenException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class DeviceUtil {

	/**
	 * "wifi", "mobile" and the like, or "" without a connection.
	 */
	public static String getNetworkName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService may give null. Both a missing service and no active network give "".
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// The name is lowercased, so "WIFI" becomes "wifi".
		return info == null || info.getTypeName() == null ? "" : info.getTypeName().toLowerCase();
	}

	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getNetworkOperatorName();
		// "" when there is no telephony service or no operator name.
		return name == null ? "" : name;
	}

	/**
	 * Sends params as the query of a GET, or as a form body otherwise, and returns the answer's
	 * body as UTF-8 text. Any failure, an HTTP error status included, throws.
	 */
	public static String openUrl(Context context, String url, String method, RequestParams params,
			Map<String, String> headers) throws WelvarenException {
		HttpURLConnection conn = null;
		try {
			String query = params == null ? "" : params.toQuery();
			boolean get = "GET".equalsIgnoreCase(method);
			if (get && query.length() > 0) {
				url += (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod(get ? "GET" : method.toUpperCase());
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			// Every method other than GET sends a form body, even when it is empty.
			if (!get) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			// Status 400 and up throws here, before the body is read, so the message carries the
			// status.
			if (conn.getResponseCode() >= 400) {
				throw new WelvarenException("HTTP " + conn.getResponseCode() + " from " + url, null);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (java.io.IOException e) {
			throw new WelvarenException("request failed: " + url, e);
		} finally {
			// The connection is released on success and on failure alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Compares dotted versions part by part as numbers: "2.10" is newer than "2.9", and a missing
	 * part counts as 0. A part that is not a number counts as 0. Returns -1, 0 or 1.
	 */
	public static int compareVersion(String v1, String v2) {
		// "" + v1 turns null into "null", which counts as 0, so compareVersion(null, "0") is 0.
		String[] a = ("" + v1).split("\\.");
		String[] b = ("" + v2).split("\\.");
		// Runs to the longer version: "2.1" against "2.1.0" gives 0, and "2.10" against "2.9"
		// gives 1 because 10 > 9.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = i < a.length ? versionPart(a[i]) : 0;
			long y = i < b.length ? versionPart(b[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	private static long versionPart(String part) {
		try {
			// Spaces around a part are ignored, so " 3" counts as 3.
			return Long.parseLong(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
