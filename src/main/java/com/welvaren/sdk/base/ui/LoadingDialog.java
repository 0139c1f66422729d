/*
 * Shows a spinner and a text in a non-cancelable dialog, then calls the onShow hook after every
 * show so subclasses can react.
 */
package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small "please wait" dialog with a spinner. Subclasses hear each show through onShow.
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		// This runs before dp(16) so the padding uses the real density instead of the default 1.
		UiUtils.init(context);
		LinearLayout box = new LinearLayout(context);
		box.setGravity(Gravity.CENTER_VERTICAL);
		int pad = UiUtils.dp(16);
		box.setPadding(pad, pad, pad, pad);
		box.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("请稍候...");
		text.setPadding(pad, 0, 0, 0);
		box.addView(text);
		setContentView(box);
	}

	@Override
	public void show() {
		super.show();
		// This runs after super.show, so the dialog is already showing when the hook runs.
		onShow();
	}

	/**
	 * Called after every show.
	 */
	protected void onShow() {
	}
}
