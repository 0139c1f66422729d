package com.welvaren.sdk.base.recharge;

import android.view.View;

/**
 * Uses titleView's window token, so the holder's titleView must be attached when clicked.
 */
class HideKeyboardClickListener
	implements android.view.View.OnClickListener
{

	@Override
	public void onClick(View view)
    {
        PayDialog.access$1100(outer, outer.context, holder.titleView.getWindowToken(), false);
    }

    HideKeyboardClickListener(PayDialog i, RechargeViewHolder rechargeviewholder)
    {
        super();
    	outer = i;
        holder = rechargeviewholder;
    }

    final RechargeViewHolder holder;
    final PayDialog outer;
}
