/*
 * Forwards the dismissal of any dialog it is set on to PayDialog.dismissAndCancel.
 */
package com.welvaren.sdk.base.recharge;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
	final PayDialog owner;

	DismissListener(PayDialog payDialog) {
		this.owner = payDialog;
	}

	public void onDismiss(DialogInterface dialog) {
		this.owner.dismissAndCancel();
	}
}
