/*
 * Handles the confirm click for non-card channels. The amount comes from the fixed dialog.amount,
 * the selected grid cell or the typed input; it is checked and clamped to 1..9999. The method in
 * the button's tag picks the path. "52" starts ChannelOrderTask once the plug-in is installed, and
 * "81" starts UnionPayOrderTask once PayChecker allows it. Any other method opens the order page.
 * On both task paths the button is disabled and relabelled until the task or its callback enables
 * it again.
 */
package com.welvaren.sdk.base.recharge;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.pay.PayChecker;

/**
 * 点击"确定充值"
 */
 class RechargeSubmitListener implements View.OnClickListener {

	final PayDialog dialog;
	final AmountGrid picker;
	final EditText amountInput;
	final String[] amounts;

    RechargeSubmitListener(PayDialog payDialog, AmountGrid picker, EditText amountInput, String[] amounts) {
		this.dialog = payDialog;
		this.picker = picker;
		this.amountInput = amountInput;
		this.amounts = amounts;
	}

	@Override
	public void onClick(View v) {
		// 隐藏键盘
		dialog.showKeyboardFor(dialog.context, dialog.focusedInput, false);

		// 支付金额
		String money = "";
		// 首页导航金额
		String moneySelected = "";
		int indexSel = picker.getSelectedIndex();
		// The grid is rebuilt for each channel, so its own labels are the amounts on show.
		String[] amounts = picker.getLabels();

		// 金额选定
		if (!dialog.hasFixedAmount) {
			// Typed input is used only when no grid cell is selected. Blank, unparsable or below-1
			// input stops with a toast and focuses the field, and a valid typed amount reports
			// "10" as the selected amount.
			if (indexSel < 0) {
				money += amountInput.getText().toString();
				if (money.trim().length() == 0) {
					Toast.makeText(dialog.context, "请输入充值金额",
							Toast.LENGTH_SHORT).show();
					amountInput.requestFocus();
					return;
				} else {
					float price = 0;
					try {
						price = Float.valueOf(money);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						ErrorReporter.report(e);
						Toast.makeText(dialog.context, "输入充值金额有误",
								Toast.LENGTH_SHORT).show();
						amountInput.requestFocus();
						return;
					}
					if (price < 1) {
						Toast.makeText(dialog.context, "充值金额不能小于 1",
								Toast.LENGTH_SHORT).show();
						amountInput.requestFocus();
						return;
					}
					moneySelected = "10";// 自选金额通道，首页导航默认显示10
				}
			} else {
				// A selected cell gives both the paid amount and the selected amount.
				money = amounts[indexSel];
				moneySelected = amounts[indexSel];
			}
		} else {
			// With a fixed amount, moneySelected is the selected label when the index is in range
			// and otherwise falls back to the fixed amount itself.
			money += dialog.amount;
			// 检查选中的金额下标是否有效
			int indexFixed = indexSel;
			if (indexFixed >= 0 && indexFixed < amounts.length) {
				moneySelected = amounts[indexSel];
			} else {
				moneySelected = money;
			}
		}

		// Example: a fixed amount of 0 is raised to 1.0, and "12" leaves as "12.0".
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

		String method = (String) v.getTag();

		if ("52".equalsIgnoreCase(method)) {
			// 检查插件整备情况
			if (dialog.payHelper.isPluginInstalled()) {
				final Button btn = (Button) v;
				btn.setEnabled(false);
				btn.setText("正在生成订单...");

				// 到服务器拿订单
				new ChannelOrderTask(this, v).execute(
						new String[] { money, method, "" });
			}
		} else if ("81".equalsIgnoreCase(method)) {
			if (PayChecker.isUnionPayAvailable(dialog.context, true)) {
				final Button btn = (Button) v;
				btn.setEnabled(false);
				btn.setText("正在生成订单...");

				// 到服务器拿订单
				new UnionPayOrderTask(this, v).execute(
						new String[] { money, method, "" });
			}
		} else { // 引导用户去充值页面
			// Channels with no in-app flow go to a web page built from the amount, method and
			// selected amount.
			String orderUrl = dialog.buildOrderUrl(money, method, "",
					moneySelected);
			dialog.showPage(orderUrl);
		}

	}

}
