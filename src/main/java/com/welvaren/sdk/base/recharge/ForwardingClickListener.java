/*
 * Click listener that passes each click on to the wrapped listener; when the wrapped listener is
 * null, clicks do nothing.
 */
package com.welvaren.sdk.base.recharge;

import android.view.View;

class ForwardingClickListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        if(delegate != null)
            delegate.onClick(view);
    }

    ForwardingClickListener(PayDialog payDialog, View.OnClickListener listener)
    {
        super();
    	outer = payDialog;
        delegate = listener;
    }

    final View.OnClickListener delegate;
    final PayDialog outer;
}
