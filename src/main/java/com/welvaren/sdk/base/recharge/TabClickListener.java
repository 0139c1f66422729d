package com.welvaren.sdk.base.recharge;

import android.view.View;

/**
 * The clicked view's tag must be a String. It is passed to both access$2100 and access$2600.
 */
class TabClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        String tag = (String)view.getTag();
        PayDialog.access$2100(outer, tag);
        PayDialog.access$2600(outer, tag);
    }

    TabClickListener(PayDialog i)
    {
        super();
    	outer = i;
    }

    final PayDialog outer;
}
