/*
 * Links a choice button to a free-entry field in PayDialog. Checking the button clears the field
 * and passes the field's String tag and the button's Integer tag to saveMoneyIndex. Unchecking
 * gives the field focus back.
 */
package com.welvaren.sdk.base.recharge;

import android.widget.CompoundButton;
import android.widget.EditText;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final PayDialog owner;
    final EditText input;

    CheckedChangeListener(PayDialog payDialog, EditText input) {
        this.owner = payDialog;
        this.input = input;
    }

    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        if (isChecked) {
            this.input.clearFocus();
            this.input.setText("");
            this.owner.saveMoneyIndex((String)this.input.getTag(), (Integer)btn.getTag());
        } else {
            this.input.requestFocus();
        }
    }
}
