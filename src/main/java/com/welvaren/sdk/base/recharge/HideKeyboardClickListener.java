package com.welvaren.sdk.base.recharge;

import android.view.View;

/**
 * Uses the loading text's window token, so the holder's text must be attached when clicked.
 */
class HideKeyboardClickListener
	implements View.OnClickListener
{

	@Override
	public void onClick(View view)
    {
        outer.hideKeyboard(outer.context, holder.text.getWindowToken());
    }

    HideKeyboardClickListener(PayDialog payDialog, RechargeViewHolder holder)
    {
        super();
    	outer = payDialog;
        this.holder = holder;
    }

    final RechargeViewHolder holder;
    final PayDialog outer;
}
