/*
 * Shows the arrow indicator stored in a tab's tag while the tab is checked and hides it otherwise.
 * Only checks are forwarded to the outside listener, never unchecks.
 */
package com.welvaren.sdk.base.recharge;

import android.view.View;
import android.widget.CompoundButton;

class TabCheckListener implements CompoundButton.OnCheckedChangeListener {

	final PayTypeSelector tabBar;
	final CompoundButton.OnCheckedChangeListener listener;

	TabCheckListener(PayTypeSelector tabBar,
			CompoundButton.OnCheckedChangeListener listener) {
		this.tabBar = tabBar;
		this.listener = listener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Relies on the tag layout set by PayTypeSelector; a button without that tag fails here.
		View indicator = (View) ((Object[]) buttonView.getTag())[1];
		indicator.setVisibility(isChecked == false ? View.INVISIBLE : View.VISIBLE);
		if (this.listener != null && isChecked) {
			this.listener.onCheckedChanged(buttonView, isChecked);
		}
	}
}
