/*
 * Checks a prepaid-card recharge form when its submit button is clicked and opens the order page.
 * It checks the card number and then the password, first for being empty and then through
 * dialog.checkCardNumber (1 for the number, 2 for the password). It stops at the first failure
 * with a toast and focuses that field. It then works out the amount, clamps it to 1..9999, and
 * passes the number and password to buildOrderUrl and showPage.
 */
package com.welvaren.sdk.base.recharge;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.base.util.MessageUtils;

/**
 * 点击"确定充值"
 */
 class CardSubmitListener implements View.OnClickListener {

	final PayDialog dialog;
	final EditText cardNoInput;
	final EditText passwordInput;
	final Context context;
	final AmountGrid picker;
	final String[] amounts;

    CardSubmitListener(PayDialog payDialog, EditText cardNoInput,
                       EditText passwordInput, Context context, AmountGrid picker,
                       String[] amounts) {
		this.dialog = payDialog;
		this.cardNoInput = cardNoInput;
		this.passwordInput = passwordInput;
		this.context = context;
		this.picker = picker;
		this.amounts = amounts;
	}

	@Override
	public void onClick(View v) {
		// 隐藏键盘
		dialog.showKeyboardFor(dialog.context, dialog.focusedInput, false);

		String cardNo = cardNoInput.getText().toString();
		String pwd = passwordInput.getText().toString();

		// The clicked view's tag holds the channel pay type, which CardTypeCheckedListener writes
		// onto the confirm button.
		String method = (String) v.getTag();
		// The grid is rebuilt for each card type, so its own labels are the amounts on show.
		String[] amounts = picker.getLabels();

		if (cardNo == null || cardNo.length() == 0) {
			MessageUtils.showToast(context, "请输入充值卡号！");

			cardNoInput.requestFocus();
		} else if (!dialog.checkCardNumber(method, 1, cardNo)) {
			MessageUtils.showToast(context, "卡号格式错误！");
			cardNoInput.requestFocus();
		} else if (pwd == null || pwd.length() == 0) {
			MessageUtils.showToast(context, "请输入充值卡密码！");
			passwordInput.requestFocus();
		} else if (!dialog.checkCardNumber(method, 2, pwd)) {
			MessageUtils.showToast(context, "密码格式错误！");
			passwordInput.requestFocus();
		} else {
			String money = "";
			// 首页导航金额
			String moneySelected = "";
			int indexSel = picker.getSelectedIndex();

			// 金额选定
			money = "10";// 给一个默认值
			moneySelected = "10";// 给一个默认值
			if (!dialog.hasFixedAmount) {
				if (indexSel >= 0) {
					money = amounts[indexSel];
					moneySelected = amounts[indexSel];
				}
			} else {
				money = dialog.amount + "";
				if (indexSel >= 0
						&& indexSel < amounts.length) {
					moneySelected = amounts[indexSel];
				}
			}


			// Worked examples: "0.5" is raised to 1.0 and "20000" is cut to 9999.0. Because money
			// is rebuilt from the float, "20" leaves as "20.0".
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

			// The card number and password travel as one "cardNo|pwd" value.
			cardNo += "|" + pwd;
			String orderUrl = dialog.buildOrderUrl(money, method,
					cardNo, moneySelected);
			dialog.showPage(orderUrl);
		}
	}

}
