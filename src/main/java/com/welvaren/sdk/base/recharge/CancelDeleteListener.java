/*
 * Negative-button handler of the delete confirmation; it only dismisses that dialog and leaves the
 * account list unchanged.
 */
package com.welvaren.sdk.base.recharge;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	final AccountListDialog owner;

	CancelDeleteListener(AccountListDialog accountListDialog) {
		this.owner = accountListDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}
