/*
 * Receives the payment result for an order from UnionPayOrderTask, including code 101, which that
 * task sends itself when the plug-in fails to start. The button is always re-enabled. Code 200
 * relabels it and shows ret through showPayHtml; other codes restore the label and toast a
 * non-blank ret.
 */
package com.welvaren.sdk.base.recharge;

import android.widget.Button;
import android.widget.Toast;

import com.welvaren.sdk.Logger;
import com.welvaren.sdk.pay.PayCallback;

class UnionPayCallback implements PayCallback {

	final UnionPayOrderTask task;
	final Button button;

    UnionPayCallback(UnionPayOrderTask task, Button button) {
		this.task = task;
		this.button = button;
	}

	@Override
	public void onResult(int code, String ret) {

		Logger.log("sdk", "on pay ret");
		button.setEnabled(true);
		// Any code except 200, such as 101, falls to the default branch.
		switch (code) {
		// 显示返回的支付页面
		case 200:
			button.setText("继续充值");
			task.submitListener.dialog.showPayHtml(ret);
			break;
		default:
			button.setText("确定充值");
			if (ret != null && ret.trim().length() > 0) {
				Toast.makeText(task.submitListener.dialog.context, ret,
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
