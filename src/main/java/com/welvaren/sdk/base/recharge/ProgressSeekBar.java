/*
 * SeekBar that mirrors its progress into a text label and shows or hides that label and its
 * container along with itself. UpdateDialog creates it with max 100 and disabled, so the label
 * reads as a percentage.
 */
package com.welvaren.sdk.base.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

class ProgressSeekBar extends SeekBar {
	final UpdateDialog owner;
	final TextView percentText;
	final FrameLayout container;

	ProgressSeekBar(UpdateDialog updateDialog, Context context, AttributeSet attrs,
			int defStyle, TextView percentText, FrameLayout container) {
		super(context, attrs, defStyle);
		this.owner = updateDialog;
		this.percentText = percentText;
		this.container = container;
	}

	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// The SeekBar constructor sets the progress before this class has its label.
		if (this.percentText == null) {
			return;
		}
		// setProgress(42) shows 42%, while 100 and anything above show 已完成.
		if (progress < 100) {
			this.percentText.setText(progress + "%");
		} else {
			this.percentText.setText("已完成");
		}
	}

	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		this.percentText.setVisibility(visibility);
		this.container.setVisibility(visibility);
	}
}
