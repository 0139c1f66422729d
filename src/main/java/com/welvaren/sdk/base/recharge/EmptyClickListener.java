/*
 * Click handler with an empty body; UpdateDialog sets it on its confirm button.
 */
package com.welvaren.sdk.base.recharge;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final UpdateDialog owner;

	EmptyClickListener(UpdateDialog updateDialog) {
		this.owner = updateDialog;
	}

	@Override
	public void onClick(View v) {
    	
	}
}
