package com.welvaren.sdk.base.recharge;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

class TabClickListener implements View.OnClickListener {

	final PayTypeSelector tabBar;
	final CompoundButton.OnCheckedChangeListener listener;

	TabClickListener(PayTypeSelector tabBar,
			CompoundButton.OnCheckedChangeListener listener) {
		this.tabBar = tabBar;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		RadioButton button = (RadioButton) v;
		// performClick toggles before onClick, so a newly selected tab is also checked here and
		// the listener hears true, then false.
		if (listener != null && button.isChecked()) {
			// 点击已选中的tab时，以false通知listener
			listener.onCheckedChanged(button, false);
		}
		// cardEdit may be null here when no input has focus.
		tabBar.owner.showInputAlert(tabBar.owner.context, tabBar.owner.cardEdit, false);
	}
}
