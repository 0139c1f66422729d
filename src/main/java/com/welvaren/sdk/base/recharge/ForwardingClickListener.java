package com.welvaren.sdk.base.recharge;

import android.view.View;

/**
 * Forwards clicks to the wrapped listener. A null listener makes clicks do nothing.
 */
class ForwardingClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        if(delegate != null)
            delegate.onClick(view);
    }

    ForwardingClickListener(PayDialog i, android.view.View.OnClickListener onclicklistener)
    {
        super();
    	outer = i;
        delegate = onclicklistener;
    }

    final android.view.View.OnClickListener delegate;
    final PayDialog outer;
}
