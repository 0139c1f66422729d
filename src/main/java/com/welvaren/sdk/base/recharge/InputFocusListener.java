/*
 * Keeps a custom amount field and the preset amount buttons exclusive. On gaining focus it records
 * the field as the owner's focusedInput, unchecks any checked button and darkens the text. On
 * losing focus it clears that record, passes false to the owner's showKeyboardFor and greys the
 * text.
 */
package com.welvaren.sdk.base.recharge;

import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

// 输入框选中获取焦点时,如果选中状态的充值金额取消
class InputFocusListener implements View.OnFocusChangeListener {
	final PayDialog owner;
	ToggleButton[] buttons;

	InputFocusListener(PayDialog owner, ToggleButton[] buttons) {
		this.owner = owner;
		this.buttons = buttons;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Attach this listener only to EditText views, or this cast throws.
		EditText edit = (EditText) v;
		if (hasFocus) {
			owner.focusedInput = edit;
			if (this.buttons != null) {
				for (int j = 0; j < buttons.length; ++j) {
					if (buttons[j] != null && buttons[j].isChecked()) {
						buttons[j].setChecked(false);
					}
				}
				edit.setTextColor(0xff333333);
			}
		} else {
			owner.focusedInput = null;
			owner.showKeyboardFor(owner.context, edit, false);

			if (buttons != null) {
				edit.setTextColor(0xffaaaaaa);
			}
		}
	}
}
