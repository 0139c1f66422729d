package com.welvaren.sdk.base.recharge;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welvaren.sdk.base.component.UnionPayHelper;
import com.welvaren.sdk.base.util.StringUtil;
import com.welvaren.sdk.pay.PayCallback;

/**
 * Fetches an order for channel "81". Unlike ChannelOrderTask, it also rejects results that
 * StringUtil.isHtml flags.
 */
class UnionPayOrderTask extends OrderAsyncTask {

	final RechargeSubmitListener submitListener;
	final View view;

    UnionPayOrderTask(RechargeSubmitListener submitListener, View view) {
		super(submitListener.dialog);
		this.submitListener = submitListener;
		this.view = view;
	}

	@Override
	protected void onOrderResult(String ret) {
		super.onOrderResult(ret);

		final Button btn = (Button) view;
		// When startUnionPay throws, the callback is told as for a plug-in that does not open, so
		// the button is enabled again and the player sees why.
		if (ret != null && ret.trim().length() != 0 && !StringUtil.isHtml(ret)) {

			final PayCallback payCallback = new UnionPayCallback(this, btn);

			// 开始支付
			try {
                UnionPayHelper.startUnionPay(submitListener.dialog.context, ret, payCallback);
			} catch (Exception e) {
				Log.i("sdk", "UnionPay ERROR!!!\n" + ret);
				e.printStackTrace();
				payCallback.onResult(101, "无法打开银联插件");
			}

		} else {
			// 失败
			btn.setEnabled(true);
			btn.setText("确定充值");

			Log.i("sdk", "生成订单失败！\n" + ret);
			Toast.makeText(submitListener.dialog.context, "生成订单失败！",
					Toast.LENGTH_LONG).show();

		}
	}

	@Override
	protected void onPostExecute(Object result) {
		onOrderResult((String) result);
	}
}
