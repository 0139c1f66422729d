/*
 * Task that, when a non-blank result turns into at least one item through PayChannel.parseList,
 * stores the raw result through PayDialog.writePayListCache; any other result is only logged.
 */
package com.welvaren.sdk.base.recharge;

import android.content.Context;

import com.welvaren.sdk.Logger;
import com.welvaren.sdk.pay.PayChannel;

import java.util.ArrayList;

final class BalanceQueryTask extends ContextAsyncTask {
    BalanceQueryTask(Context context)
    {
        super(context);
    }

    @Override
    protected void onResult(String result)
    {
        super.onResult(result);
        Logger.debug("sdk", "" + result);
        if(result != null && result.trim().length() > 0)
        {
            ArrayList payItemList = PayChannel.parseList(result);
            if(payItemList != null && payItemList.size() > 0)
            {
                PayDialog.writePayListCache(context, result);
            }
        }
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onResult((String)obj);
    }
}
