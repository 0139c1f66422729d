/*
 * Receives the payment result for an order fetched by ChannelOrderTask and always re-enables the
 * button. Code 200 relabels it to continue and passes ret to showPayHtml as the page to show. Any
 * other code restores the submit label and toasts ret when it is non-blank.
 */
package com.welvaren.sdk.base.recharge;

import android.widget.Button;
import android.widget.Toast;

import com.welvaren.sdk.Logger;
import com.welvaren.sdk.pay.PayCallback;

class OrderPayCallback implements PayCallback {

	final ChannelOrderTask task;
	final Button button;

    OrderPayCallback(ChannelOrderTask task, Button button) {
		this.task = task;
		this.button = button;
	}

	@Override
	public void onResult(int code, String ret) {

		Logger.log("sdk", "on pay ret");
		button.setEnabled(true);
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
