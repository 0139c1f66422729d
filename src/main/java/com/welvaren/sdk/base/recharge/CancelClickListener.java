/*
 * Cancel handler for PayDialog: hides the soft keyboard for the focused input, closes the
 * payView's pop if it is shown, then cancels the dialog.
 */
package com.welvaren.sdk.base.recharge;

import android.view.View;

class CancelClickListener
    implements View.OnClickListener
{

	@Override
	public void onClick(View view)
    {
        outer.showKeyboardFor(outer.context, outer.focusedInput, false);
        if(outer.payView.isPopVisible())
            outer.payView.setPopVisible(false);
        outer.dialog.cancel();
    }

    CancelClickListener(PayDialog payDialog)
    {
        super();
    	outer = payDialog;
    }

    final PayDialog outer;
}
