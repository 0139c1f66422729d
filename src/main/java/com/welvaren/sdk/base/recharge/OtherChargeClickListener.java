package com.welvaren.sdk.base.recharge;

import android.view.View;

/**
 * Dismisses the pay popup so the user can choose another payment method.
 */
class OtherChargeClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        owner.owner.outer.payView.popup.dismiss();
    }

    OtherChargeClickListener(BalanceFetchTask balancefetchtask)
    {
        super();
    	owner = balancefetchtask;
    }

    final BalanceFetchTask owner;
}
