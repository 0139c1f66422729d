/*
 * When an amount button becomes checked, it clears focus from the input, saves the button's index
 * under the input's tag and refreshes the amount hint. When a button becomes unchecked, focus
 * returns to the input. Each button's tag must hold its Integer index.
 */
package com.welvaren.sdk.base.recharge;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

class InputModeListener implements CompoundButton.OnCheckedChangeListener {

	final PayDialog dialog;
	final EditText cardNoInput;
	final TextView hintView;
	final String[] amounts;

    InputModeListener(PayDialog payDialog, EditText cardNoInput, TextView hintView,
                      String[] amounts) {
		dialog = payDialog;
		this.cardNoInput = cardNoInput;
		this.hintView = hintView;
		this.amounts = amounts;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			cardNoInput.clearFocus();

			dialog.saveMoneyIndex((String) cardNoInput.getTag(),
					(Integer) buttonView.getTag());

			// 刷新"支付帮助"
			if (hintView != null) {
				// If the hint view's tag holds an AmountGrid, its current labels are used.
				// Otherwise the amounts given at construction are used.
				AmountGrid amountPicker = (AmountGrid) hintView
						.getTag();

				String hint = dialog.buildAmountHint(
						amountPicker == null ? amounts : amountPicker.getLabels(),
						dialog.amount,
						(Integer) buttonView.getTag());
				hintView.setText(hint);
			}

		} else {
			cardNoInput.requestFocus();
		}
	}

}
