package com.welvaren.sdk.base.recharge;

import android.view.View;

/**
 * Ignores clicks while a fetch is already running.
 */
class BalanceRefreshClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        if(!owner.loading)
            owner.fetchBalance();
    }

    BalanceRefreshClickListener(RechargeView rechargeview)
    {
        super();
    	owner = rechargeview;
    }

    final RechargeView owner;
}
