/*
 * Hides the soft keyboard of the dialog's focused input on any click, and does nothing when no
 * input is focused.
 */
package com.welvaren.sdk.base.recharge;

import android.view.View;

 class ResetOnClickListener implements View.OnClickListener {

	final PayDialog dialog;

    ResetOnClickListener(PayDialog payDialog) {
		this.dialog = payDialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.focusedInput != null) {
			dialog.showKeyboardFor(dialog.context, dialog.focusedInput, false);
		}
	}

}
