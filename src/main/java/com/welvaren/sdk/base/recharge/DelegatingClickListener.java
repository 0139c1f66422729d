/*
 * Forwards each click to the wrapped listener, and drops the click when that listener is null.
 */
package com.welvaren.sdk.base.recharge;

import android.view.View;

 class DelegatingClickListener implements View.OnClickListener {
	final PayDialog dialog;
	final View.OnClickListener delegate;
    DelegatingClickListener(PayDialog payDialog, View.OnClickListener listener) {
		this.dialog = payDialog;
		this.delegate = listener;
	}

	@Override
	public void onClick(View v) {
		if (delegate != null) {
			delegate.onClick(v);
		}
	}

}
