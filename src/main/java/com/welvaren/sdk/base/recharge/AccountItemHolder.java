/*
 * Builds the contents of one account row and keeps references to its parts. The row gets an icon
 * inside a left-padded box, then the name, then the login-time text, added in that order and each
 * with 20dp of left padding. slideContainer is the SlideView's action layout, which AccountAdapter
 * tags with the row position.
 */
package com.welvaren.sdk.base.recharge;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.SlideView;
import com.welvaren.sdk.base.ui.UiUtils;

class AccountItemHolder {

	public ImageView iconView;
	public TextView nameView;
	public TextView timeView;
	public int position;
	public ViewGroup slideContainer;

	AccountItemHolder(Context context, SlideView sv, LinearLayout row) {
		this.slideContainer = sv.getActionLayout();
		this.iconView = new ImageView(context);

		LinearLayout iconBox = new LinearLayout(context);
		iconBox.setPadding(
				UiUtils.dp(20f), 0, 0, 0);
		iconBox.addView(this.iconView);
		row.addView(iconBox);

		this.nameView = new TextView(context);
		// COMPLEX_UNIT_PX takes the dp-converted value as raw pixels, so it is not converted a
		// second time.
		this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(20f));
		this.nameView.setTextColor(0xff333333);
		this.nameView.setPadding(
				UiUtils.dp(20f), 0, 0, 0);
		row.addView(this.nameView);

		this.timeView = new TextView(context);
		this.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(12f));
		this.timeView.setTextColor(0xffcccccc);
		this.timeView.setPadding(
				UiUtils.dp(20f), 0, 0, 0);
		row.addView(this.timeView);
	}
}
