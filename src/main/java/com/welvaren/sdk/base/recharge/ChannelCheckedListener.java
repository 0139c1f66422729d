/*
 * Reacts to a payment sub-channel tab changing state. It saves the tab, retitles the dialog with
 * the tab's name and resets the container to amountLayout. It then tags the confirm button and the
 * amount input with that channel's pay type. The amount grid is rebuilt only when the Integer
 * index kept in picker.tag differs from the tab index. The help text is updated from the channel's
 * payPhone.
 */
package com.welvaren.sdk.base.recharge;

import android.content.Context;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welvaren.sdk.pay.PayChannel;

import java.util.ArrayList;

/**
 * 
 * 点击支付渠道
 */
class ChannelCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final PayDialog dialog;// 要成员变量用到外部类的其他方法
	final String channelId;
	final ArrayList names;
	final Button confirmButton;
	final LinearLayout container;
	final LinearLayout amountLayout;
	final ArrayList channels;
	final EditText amountInput;
	final AmountGrid picker;
	final Context context;

    ChannelCheckedListener(PayDialog payDialog, String channelId,
                           ArrayList names, Button confirmButton, LinearLayout container,
                           LinearLayout amountLayout, ArrayList channels, EditText amountInput,
                           AmountGrid picker, Context context) {
		this.dialog = payDialog;
		this.channelId = channelId;
		this.names = names;
		this.confirmButton = confirmButton;
		this.container = container;
		this.amountLayout = amountLayout;
		this.channels = channels;
		this.amountInput = amountInput;
		this.picker = picker;
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Object[] objs = (Object[]) buttonView.getTag();
		int index = ((Integer) objs[0]).intValue();

		dialog.saveLastTab(channelId, index);

		dialog.payView.setTitle("您正在使用", "支付宝("
				+ names.get(index) + ")", "进行充值");
		confirmButton.setEnabled(true);
		confirmButton.setText("确定充值");

		container.removeAllViews();
		container.addView(amountLayout);
		confirmButton
				.setTag(((PayChannel) channels.get(index)).payType);
		amountInput
				.setTag(((PayChannel) channels.get(index)).payType);
		// picker.tag must already hold an Integer before the first change, since it is cast and
		// unboxed without a null check.
		int builtIndex = ((Integer) picker.tag).intValue();
		if (builtIndex != index) {
			// 获取属性里面定义的金额
			String[] rechargeMoney = ((PayChannel) channels
					.get(index))
					.splitAllowMoney("10|20|30|50|100|200|300|5000");

			// The last amount index saved for this pay type decides which cell the new grid
			// preselects.
			int lastMoneyIndex = dialog
					.getLastMoneyIndex(((PayChannel) channels
							.get(index)).payType);
			picker.build(rechargeMoney, lastMoneyIndex);
			// Slot 0 of amountLayout is replaced: by the grid when the amount is free, otherwise
			// by a header showing dialog.amount.
			amountLayout.removeViewAt(0);
			if (!dialog.hasFixedAmount) {
				amountLayout.addView(picker.container, 0);
			} else {
				amountLayout.addView(dialog.createAmountHeader(context,
						dialog.amount + "", 0, 10), 0);
			}
			// Storing the index here lets a later change to the same tab skip the rebuild.
			picker.tag = Integer.valueOf(index);

			// The focus listener is created again after each build so it holds the button array of
			// the grid just built.
			amountInput.setOnFocusChangeListener(new InputFocusListener(dialog, picker.buttons));
		}

		PayChannel info = (PayChannel) channels.get(index);
		// A blank or missing payPhone leaves the previous help text in place.
		if (info != null && info.payPhone != null
				&& info.payPhone.trim().length() > 0) {
			dialog.payView.setHelp(info.payPhone);
		}

	}

}
