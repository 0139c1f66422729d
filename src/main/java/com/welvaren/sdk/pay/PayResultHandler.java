/*
 * Delivers payment results posted by PayChecker.onActivityResult to PayChecker.notifyResult on
 * this handler's looper thread. Only messages with what=1 are acted on, and their obj is the
 * result string.
 */
package com.welvaren.sdk.pay;

import android.os.Handler;
import android.os.Message;

class PayResultHandler extends Handler
{
    final PayChecker checker;

    
    PayResultHandler(PayChecker checker)
    {
        this.checker = checker;
    }


    @Override
    public void handleMessage(Message message)
    {
        if (message == null)
        {
            return;
        }
        switch (message.what)
        {
            case 1:
                // The cast relies on onActivityResult always putting a String in obj for what=1.
                String resStr = (String)message.obj;
                checker.notifyResult(checker.context, resStr);
                break;
            default:
                break;
        }
    }
}
