/*
 * Logs the launching intent on create. When a result comes back, it shows a short toast: one
 * message for RESULT_OK and another for result codes 1, 2 or 3.
 */
package com.welvaren.sdk.base.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welvaren.sdk.Logger;

/**
 * 显示绑定申请结果的Activity代理
 * BindActivityProxy
 *
 */
public class BindActivityProxy extends ActivityProxy {
	public BindActivityProxy(Activity activity){
		super(activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log("sdk", "onActivityResult, " + requestCode + ", " + resultCode + ", " + data);
		String hint = null;
		// Any other result code, including RESULT_CANCELED, leaves hint null, so no toast appears.
		switch(resultCode){
		case Activity.RESULT_OK:
			hint = "已发送绑定申请！";
			break;
		case 1:
		case 2:
		case 3:
			hint = "发送绑定申请失败！";
		}
		
		if(hint != null)
			Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log("sdk", "onCreate, getIntent() = " + getActivity().getIntent());
	}
}
