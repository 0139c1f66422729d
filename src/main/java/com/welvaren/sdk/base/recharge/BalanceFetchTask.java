/*
 * Task whose result string is the coin balance. When it finishes, it stores the parsed number in
 * the RechargeView, clears the view's loading flag and sets the page up for either a zero or a
 * nonzero balance.
 */
package com.welvaren.sdk.base.recharge;

import android.view.View;
import android.widget.LinearLayout;

import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.base.ui.UiUtils;

class BalanceFetchTask extends BaseAsyncTask
{

    @Override
    protected void onBalanceLoaded(String s)
    {
        super.onBalanceLoaded(s);
        try
        {
            // A null or unparsable result is reported and treated as 0, so it shows the
            // zero-balance state.
            owner.balance = Integer.parseInt(s);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
            ErrorReporter.report(e);
            owner.balance = 0;
        }
        owner.loading = false;
        owner.balanceView.setText(owner.balance + "");
        // Zero shows the error row, hides the input unless the amount is fixed, and makes the
        // button dismiss the popup. Negative values take the other branch.
        if(owner.balance == 0)
        {
            if(!owner.outer.hasFixedAmount)
            	owner.inputContainer.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams)owner.errorContainer.getLayoutParams()).topMargin = UiUtils.scale(10F);
            owner.errorContainer.setVisibility(View.VISIBLE);
            owner.confirmButton.setEnabled(true);
            owner.confirmButton.setText("\u5176\u4ED6\u5145\u503C\u65B9\u5F0F");
            owner.confirmButton.setOnClickListener(new OtherChargeClickListener(this));
        } else
        {
        	owner.confirmButton.setEnabled(true);
        	owner.confirmButton.setText("\u786E\u5B9A\u5145\u503C");
            return;
        }
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onBalanceLoaded((String)obj);
    }

    BalanceFetchTask(RechargeView rechargeView)
    {
        super(rechargeView.outer);
    	owner = rechargeView;
    }

    final RechargeView owner;
}
