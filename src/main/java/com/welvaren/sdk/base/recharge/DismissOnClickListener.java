/*
 * Hides the clicked view itself by setting it GONE, so the listener belongs on the overlay that
 * should vanish.
 */
package com.welvaren.sdk.base.recharge;

import android.view.View;

/**
 * 
 * 关闭弹出操作框的单击事件
 */
 class DismissOnClickListener implements View.OnClickListener {

	final PayDialog dialog;

    DismissOnClickListener(PayDialog payDialog) {
		this.dialog = payDialog;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
	}

}
