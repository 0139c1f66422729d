/*
 * Stand-in for the UnionPay plug-in's launcher, which ships as a jar inside the game. It starts
 * the plug-in's payment screen for a result. Not part of the SDK's jar.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;

	/**
	 * tn is the server's trade number; mode "00" is the live network, "01" the test one.
	 */
	public static int startPayByJAR(Activity activity, Class payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
