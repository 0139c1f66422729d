/*
 * Shows short centered toasts, reusing one Toast per context so that repeated messages replace one
 * another, and also shows simple alerts whose OK button dismisses them.
 */
package com.welvaren.sdk.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class MessageUtils {

	private static Toast toast = null;
	private static Context context = null;
	private static int iconId = 16777217;

	public static void showToast(Context context, String msg) {
		// Contexts are compared by reference; a different context drops the cached toast so a new
		// one is built for it.
		if (MessageUtils.context != context) {
			MessageUtils.context = context;
			toast = null;
		}
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setText(msg);
		toast.show();
	}

	public static void showAlert(Context context, String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (StringUtil.isNotBlank(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DismissListener());
		builder.show();
	}

}
