/*
 * Reports the plug-in as installed when the package manager has info for
 * MobileSecurePayer.PLUGIN_PACKAGE, and as absent when it throws NameNotFoundException.
 */
package com.welvaren.sdk.pay.ali;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the secure-pay plug-in is installed.
 */
public class PayPluginChecker {
	private final Context context;

	public PayPluginChecker(Context context) {
		this.context = context;
	}

	public boolean checkInstalled() {
		try {
			context.getPackageManager().getPackageInfo(MobileSecurePayer.PLUGIN_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
