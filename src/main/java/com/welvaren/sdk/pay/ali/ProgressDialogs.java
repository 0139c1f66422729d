package com.welvaren.sdk.pay.ali;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogs {
	/**
	 * Shows and returns a spinner dialog with the given texts.
	 */
	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		// Created and shown in one step; the caller dismisses the returned dialog.
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}
}
