/*
 * Runs an SDK action chosen by its trimmed, case-insensitive name and returns a Boolean: true for
 * onDestroy and openDebugLog, and false for exitApp (which still exits) and for blank or unknown
 * names.
 */
package com.welvaren.sdk.base.recharge;

import android.content.Context;

import com.welvaren.sdk.Logger;
import com.welvaren.sdk.WelvarenSDK;

public class ActionDispatcher {
    public static Object dispatchAction(Context context, String actionName, Object obj)
    {
        // Starts as false, so only the two handled actions change the result.
        Object result = Boolean.valueOf(false);
        if(actionName == null || actionName.trim().length() == 0)
            result = Boolean.valueOf(false);
        else
        if((actionName = actionName.trim()).equalsIgnoreCase("onDestroy"))
            result = handleDestroy(context, actionName, obj);
        else if(actionName.equalsIgnoreCase("openDebugLog"))
            result = handleOpenDebugLog(context, actionName, obj);
        else if(actionName.equalsIgnoreCase("exitApp"))
            WelvarenSDK.getInstance().exitApp();
        else
            actionName.equalsIgnoreCase("yourAction");
        return result;
    }

    private static final Object handleDestroy(Context context, String actionName, Object obj)
    {
        WelvarenSDK.getInstance().onDestroy();
        return Boolean.valueOf(true);
    }

    private static final Object handleOpenDebugLog(Context context, String actionName, Object obj)
    {
        // obj must be a non-null Boolean, or the cast or the unboxing throws.
        Logger.setDebugEnabled(((Boolean)obj).booleanValue());
        return Boolean.valueOf(true);
    }
}
