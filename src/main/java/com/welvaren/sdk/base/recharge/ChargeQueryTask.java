/*
 * Plugs PayDialog into ContextAsyncTask and adds no background work beyond the parent's.
 */
package com.welvaren.sdk.base.recharge;

import android.content.Context;

/**
 * Hands the query result to PayDialog.onPayTypes on the UI thread.
 */
class ChargeQueryTask extends ContextAsyncTask
{
	
    @Override
    protected String runInBackground(String params[])
    {
        return super.runInBackground(params);
    }
    @Override
    protected void onResult(String s){
        super.onResult(s);
        outer.onPayTypes(s);
    }
    @Override
    protected Object doInBackground(Object obj[])
    {
        // execute must be given a String array, because the Object array is cast to String[].
        return runInBackground((String[])obj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onResult((String)obj);
    }

    ChargeQueryTask(PayDialog payDialog, Context context)
    {
        super(context);
    	outer = payDialog;
    }

    final PayDialog outer;
}
