/*
 * Cancel-button handler of UpdateDialog: it closes the dialog through its package-private field,
 * then stops the progress-bar frame animation it was given.
 */
package com.welvaren.sdk.base.recharge;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final UpdateDialog owner;
	final AnimationDrawable animation;

	DismissClickListener(UpdateDialog updateDialog, AnimationDrawable animation) {
		this.owner = updateDialog;
		this.animation = animation;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
		this.animation.stop();
	}
}
