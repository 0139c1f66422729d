/*
 * Stores the push on/off setting as the presence of a push.disable file in the PushStorage bin
 * directory. The file existing means disabled; its absence, the default, means enabled.
 */
package com.welvaren.sdk.base.delegate;

import com.welvaren.sdk.Logger;

import java.io.File;
import java.io.IOException;

/**
 * 用于推送开关
 *
 */
public class PushSwitch {
	private static final String TAG = PushSwitch.class.getSimpleName();
	
	public static void setEnabled(boolean enable){
		Logger.log(TAG, "setEnable " + enable);
		File disablePushFlag = new File(PushStorage.getBinDir(), "push.disable");
		// The file only changes when the requested state differs from the current one, and delete
		// or create failures are not returned to the caller.
		if(disablePushFlag.exists()){
			if(enable){
				disablePushFlag.delete();
			}
		}
		else{
			if(!enable){
				try {
					disablePushFlag.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static boolean isEnabled(){
		File disablePushFlag = new File(PushStorage.getBinDir(), "push.disable");
		return !disablePushFlag.exists();
	}
}
