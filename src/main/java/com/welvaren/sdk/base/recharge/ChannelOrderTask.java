/*
 * Fetches an order in the background for channel "52" and, on a non-blank result, starts payment
 * through payHelper.pay with an OrderPayCallback. A null or blank result re-enables the button and
 * shows a failure toast. onPostExecute only routes the result to onOrderResult.
 */
package com.welvaren.sdk.base.recharge;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welvaren.sdk.pay.PayCallback;

class ChannelOrderTask extends OrderAsyncTask {

	final RechargeSubmitListener submitListener;
	final View view;

	ChannelOrderTask(RechargeSubmitListener submitListener, View view) {
		super(submitListener.dialog);
		this.submitListener = submitListener;
		this.view = view;
	}

	@Override
	protected void onOrderResult(String ret) {
		super.onOrderResult(ret);

		final Button btn = (Button) view;
		if (ret != null && ret.trim().length() != 0) {
			// The button stays disabled while payment runs. OrderPayCallback enables it again when
			// the result arrives.
			btn.setEnabled(false);
			btn.setText("充值");

			final PayCallback payCallback = new OrderPayCallback(this, btn);

			// 开始支付
			submitListener.dialog.payHelper.pay(ret, payCallback, false);

		} else {
			// 失败
			btn.setEnabled(true);
			btn.setText("确定充值");

			Log.i("sdk", "生成订单失败！, " + ret);
			Toast.makeText(submitListener.dialog.context, "生成订单失败！",
					Toast.LENGTH_LONG).show();

		}
	}

	@Override
	protected void onPostExecute(Object result) {
		onOrderResult((String) result);
	}
}
