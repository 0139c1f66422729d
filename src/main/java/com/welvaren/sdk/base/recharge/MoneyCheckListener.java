/*
 * Keeps one grid's amount buttons to a single selection and forwards changes to the grid's outside
 * listener. Checking a button unchecks the others and is forwarded. An uncheck is forwarded only
 * when it leaves nothing checked. If the grid is required, the last button is checked again
 * instead and nothing is forwarded.
 */
package com.welvaren.sdk.base.recharge;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

class MoneyCheckListener implements CompoundButton.OnCheckedChangeListener {

	final AmountGrid grid;
	final ToggleButton[] buttons;

	MoneyCheckListener(AmountGrid grid, ToggleButton[] buttons) {
		this.grid = grid;
		this.buttons = buttons;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Unchecking a sibling in the last branch re-enters here with isChecked false. The newly
		// checked button is already on at that point, so the sibling stays off and nothing is
		// forwarded.
		if (grid.required && isChecked == false) {
			boolean allOff = true;
			for (int i = 0; i < buttons.length; ++i) {
				if (buttons[i] != null &&
						buttonView != buttons[i] &&
						buttons[i].isChecked()) {
					allOff = false;
					break;
				}
			}
			if (allOff) {
				buttonView.setChecked(true);
			}
			return;
		} else if (isChecked == false) {
			boolean allOff = true;
			for (int i = 0; i < buttons.length; ++i) {
				if (buttons[i] != null &&
						buttons[i].isChecked()) {
					allOff = false;
					break;
				}
			}
			if (allOff && grid.listener != null) {
				grid.listener.onCheckedChanged(buttonView, isChecked);
			}
			return;
		} else {// isChecked == true
			for (int i = 0; i < buttons.length; ++i) {
				if (buttons[i] != null && buttonView != buttons[i] &&
						buttons[i].isChecked()) {
					buttons[i].setChecked(false);
				}
			}
		}
		if (grid.listener != null) {
			grid.listener.onCheckedChanged(buttonView, isChecked);
		}
	}
}
