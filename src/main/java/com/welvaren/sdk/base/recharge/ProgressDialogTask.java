/*
 * LoadingDialog for PayDialog that, each time it shows, runs the base onShow and then closes the
 * dialog's web pop.
 */
package com.welvaren.sdk.base.recharge;

import android.content.Context;

import com.welvaren.sdk.base.ui.LoadingDialog;

class ProgressDialogTask extends LoadingDialog
{
	@Override
	protected void onShow()
    {
        super.onShow();
        outer.closeWebPop();
    }

    ProgressDialogTask(PayDialog payDialog, Context context)
    {
        super(context);
    	outer = payDialog;
    }

    final PayDialog outer;
}
