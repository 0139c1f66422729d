/*
 * Hides the soft keyboard, then closes only the payView's pop when it is visible and otherwise
 * dismisses the whole popup. With the pop open, it takes a second click to dismiss the popup.
 */
package com.welvaren.sdk.base.recharge;

import android.view.View;

class ExchangeClickListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        outer.showKeyboardFor(outer.context, outer.focusedInput, false);
        if(outer.payView.isPopVisible())
            outer.payView.setPopVisible(false);
        else
            outer.payView.popup.dismiss();
    }

    ExchangeClickListener(PayDialog payDialog)
    {
        super();
    	outer = payDialog;
    }

    final PayDialog outer;
}
