/*
 * Starts a payment for an order string by storing the order and its callback in static fields,
 * then opening SdkActivity with the openUnionPay action. The proxy created for that activity reads
 * the stored values in onCreate and hands them to a PayChecker. Activity results are passed to the
 * PayChecker before the activity finishes, and onDestroy clears the stored values.
 */
package com.welvaren.sdk.base.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvaren.sdk.pay.PayCallback;
import com.welvaren.sdk.pay.PayChecker;

public class UnionPayHelper extends ActivityProxy{
	/**
	 * Static so that the order set by startUnionPay can be seen by the proxy instance that is
	 * created later for the activity.
	 */
	private static String pendingOrder = null;
	private static PayCallback callback = null;
	private PayChecker payChecker = null;
	
	public UnionPayHelper(Activity activity) {
		super(activity);
	}
	
	public static void startUnionPay(Context ctx, String tn, PayCallback callback){
		pendingOrder = tn;
		if(pendingOrder == null || pendingOrder.trim().length() == 0){		   
		    pendingOrder = null;		
		    return; //未找到商务报文，不需要支付
		}

		UnionPayHelper.callback = callback;
		
		try{
			openSdkActivity(ctx, new Intent(), "openUnionPay");
		}
		catch(Exception e){
			e.printStackTrace();
			if(UnionPayHelper.callback != null)
				UnionPayHelper.callback.onResult(101, "无法打开银联插件");
			UnionPayHelper.callback = null;
			pendingOrder = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(payChecker != null)
		    payChecker.onActivityResult(requestCode, resultCode, data);
		getActivity().finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(pendingOrder == null || pendingOrder.trim().length() == 0){		   
			getActivity().finish();
		    return; //未找到商务报文，不需要支付
		}
		
		this.payChecker = new PayChecker(getActivity());	
		payChecker.startPay(pendingOrder, callback);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		callback = null;
		pendingOrder = null;
		payChecker = null;
	}
}
