/*
 * Submits a payment from the coin balance. It rejects an empty balance, reads the amount from the
 * fixed dialog.amount or the typed input, and requires a whole number of at least 1. It then
 * compares that with the balance, clamps it to 9999, builds an order URL with method "96" and
 * hands it to payWithCoin. The balance is 0 when empty and -1 while it is still loading.
 */
package com.welvaren.sdk.base.recharge;

import android.view.View;
import android.widget.Toast;

import com.welvaren.sdk.ErrorReporter;

 class CoinSubmitListener implements View.OnClickListener {

	final PayDialog dialog;
	final RechargeView coinModel;

    CoinSubmitListener(PayDialog payDialog, RechargeView coinModel) {
		this.dialog = payDialog;
		this.coinModel = coinModel;
	}

	@Override
	public void onClick(View v) {
		dialog.showKeyboardFor(dialog.context, dialog.focusedInput, false);

		// 先检查用户手游币余额
		if (coinModel.balance == 0) {
			Toast.makeText(dialog.context, "您的手游币余额不足！", Toast.LENGTH_SHORT).show();
			return;
		}

		// 支付金额
		String money = "";
		if (dialog.hasFixedAmount) {
			money = dialog.amount + "";
		} else {
			money = coinModel.amountInput.getText().toString();
		}

		if (money == null || money.length() == 0) {
			Toast.makeText(dialog.context, "请输入充值金额！", Toast.LENGTH_SHORT).show();
		} else {
			int rmb = 0;
			try {
				// Integer parsing rejects decimals, so "10.5" ends here with a toast and coin
				// payments are always whole units.
				rmb = Integer.valueOf(money);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				ErrorReporter.report(e);
				Toast.makeText(dialog.context, "输入充值金额有误", Toast.LENGTH_SHORT).show();
				return;
			}
			if (rmb < 1) {
				Toast.makeText(dialog.context, "充值金额不能小于 1", Toast.LENGTH_SHORT).show();
				return;
			}

			// 检查完金额，继续检查用户手游币余额
			if (coinModel.balance == -1) {
				Toast.makeText(dialog.context, "正在读取手游币余额...",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (coinModel.balance < rmb) {
				Toast.makeText(dialog.context, "您的手游币余额不足",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// After the integer check the value is already at least 1, so only the 9999 cap can
			// change it; "50" leaves as "50.0".
			float price = 0;
			try {
				price = Float.valueOf(money);
				if (price < 1) {
					price = 1;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				ErrorReporter.report(e);
				Toast.makeText(dialog.context, "充值金额有误", Toast.LENGTH_SHORT).show();
				return;
			}

			if (price > 9999)
				price = 9999;

			money = price + "";
			// 手游币支付
			String orderUrl = dialog.buildOrderUrl(money, "96", "",
					money);
			dialog.payWithCoin(orderUrl, coinModel);
		}
	}

}
