/*
 * Starts a balance fetch on click unless one is already running. The loading flag, set by
 * fetchBalance and cleared by BalanceFetchTask, keeps requests from overlapping.
 */
package com.welvaren.sdk.base.recharge;

import android.view.View;

class BalanceRefreshClickListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        if(!owner.loading)
            owner.fetchBalance();
    }

    BalanceRefreshClickListener(RechargeView rechargeView)
    {
        super();
    	owner = rechargeView;
    }

    final RechargeView owner;
}
