/*
 * Installed by BalanceFetchTask on a zero balance. A click dismisses the PayDialog's popup,
 * reached through the task, then the RechargeView, then the dialog.
 */
package com.welvaren.sdk.base.recharge;

import android.view.View;

class OtherChargeClickListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        owner.owner.outer.payView.popup.dismiss();
    }

    OtherChargeClickListener(BalanceFetchTask task)
    {
        super();
    	owner = task;
    }

    final BalanceFetchTask owner;
}
