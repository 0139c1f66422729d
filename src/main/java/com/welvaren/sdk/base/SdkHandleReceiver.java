/*
 * Broadcast logic for a hosting receiver. The constructor wraps that receiver in a PushReceiver,
 * and onReceive saves the version once per process, then forwards each non-null intent to the
 * PushReceiver.
 */
package com.welvaren.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvaren.sdk.Logger;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.component.ReceiverProxy;
import com.welvaren.sdk.base.delegate.PushReceiver;
import com.welvaren.sdk.base.delegate.VersionChecker;

/**
 * 处理接收到广播 SDK的接口，实现Receiver的功能
 *
 */
public class SdkHandleReceiver extends ReceiverProxy {
	private static final String TAG = SdkHandleReceiver.class.getSimpleName();

	/**
	 * 每个进程只保存一次版本
	 */
	private static boolean initialized = false;
	
	private ReceiverProxy delegate = null;
	
	public SdkHandleReceiver(BroadcastReceiver receiver) {
		super(receiver);
		Logger.debug(TAG, WelvarenSDK.SDK_VERSION + ", SdkHandleReceiver("
				+ receiver + ")");

		delegate = new PushReceiver(getReceiver());
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 每个进程只保存一次
		if(!initialized){
			// The flag is static, so only the first broadcast handled in this process saves the
			// version and later ones skip it.
			VersionChecker.saveVersion(context);
			initialized = true;
		}

		Logger.debug(TAG, WelvarenSDK.SDK_VERSION + ", ==================== SdkHandleReceiver.onReceive, "
				+ (intent == null ? "" : intent.getAction()));

		if(intent != null){
			delegate.onReceive(context, intent);
		}
		
	}
	
	
}
