/*
 * Reacts to a prepaid-card type tab changing state. It saves the tab, retitles the dialog and
 * resets the form container to amountLayout, then picks the PayChannel for the tab and shows its
 * tips, amount grid and help text. The grid and amount rows are rebuilt only when the chosen
 * channel differs from the one the grid was last built for. The pay type ends up on the amount
 * input and the confirm button tags for the submit click.
 */
package com.welvaren.sdk.base.recharge;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.pay.PayChannel;
import com.welvaren.sdk.pay.PayUtil;

import java.util.ArrayList;

/**
 * 选择充值卡类型
 */
 class CardTypeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final PayDialog dialog;
    final String channelId;
    final ArrayList names;
    final LinearLayout container;
    final Button confirmButton;
    final LinearLayout amountLayout;
    final PayChannel firstChannel;
    final PayChannel secondChannel;
    final PayChannel thirdChannel;
    final PayChannel cardChannel;
    final EditText amountInput;
    final TextView hintView;
    final AmountGrid picker;
    final Context context;
    final TextView amountHint;

    CardTypeCheckedListener(PayDialog payDialog, String channelId,
                            ArrayList names, LinearLayout container, Button confirmButton,
                            LinearLayout amountLayout, PayChannel firstChannel,
                            PayChannel secondChannel, PayChannel thirdChannel, PayChannel cardChannel,
                            EditText amountInput, TextView hintView, AmountGrid picker,
                            Context context, TextView amountHint) {
        this.dialog = payDialog;
        this.channelId = channelId;
        this.names = names;
        this.container = container;
        this.confirmButton = confirmButton;
        this.amountLayout = amountLayout;
        this.firstChannel = firstChannel;
        this.secondChannel = secondChannel;
        this.thirdChannel = thirdChannel;
        this.cardChannel = cardChannel;
        this.amountInput = amountInput;
        this.hintView = hintView;
        this.picker = picker;
        this.context = context;
        this.amountHint = amountHint;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is an Object[] whose first element is the Integer tab index. isChecked is not
        // read, so the body runs for whichever tab changes state.
        Object[] objs = (Object[]) buttonView.getTag();
        int index = ((Integer) objs[0]).intValue();

        dialog.saveLastTab(channelId, index);

        dialog.payView.setTitle("您正在使用",
                names.get(index) + "充值卡", "进行充值");

        container.removeAllViews();
        confirmButton.setEnabled(true);
        confirmButton.setText("确定充值");
        container.addView(amountLayout);

        PayChannel info = null;
        // Index 0 and 1 take the first two channels, and any other index, for example 2 or 5,
        // takes thirdChannel.
        if (index == 0) {
            info = firstChannel;
        } else if (index == 1) {
            info = secondChannel;
        } else {
            info = thirdChannel;
        }

        // For channel group "20" the tab index does not matter and cardChannel is always used.
        if ("20".equalsIgnoreCase(channelId)) {
            info = cardChannel;

        }

        amountInput.setTag(info.payType);

        String hint = PayUtil.getPayTips(info.payType);
        hintView.setText(hint);
        // A null or blank tip hides the hint view instead of showing an empty line.
        if (hint == null || hint.trim().length() == 0)
            hintView.setVisibility(View.GONE);
        else
            hintView.setVisibility(View.VISIBLE);

        // The tag on the grid's container remembers which PayChannel the grid was built for, and it is
        // compared by identity to skip a rebuild.
        if (picker.container.getTag() != info) {
            // splitAllowMoney is given a pipe-separated list of eight amounts.
            String[] amounts = info.splitAllowMoney("10|20|30|50|100|200|300|5000");

            // The index last saved for this pay type preselects a grid cell.
            int lastMoneyIndex = dialog.getLastMoneyIndex(info.payType);
            picker.build(amounts, lastMoneyIndex);

            // Without a fixed amount, only slot 0 of amountLayout is swapped for the grid. With a
            // fixed amount, the first three children are removed and rebuilt as header at 0,
            // amountHint at 1 and grid at 2. That path needs amountLayout to already hold at least
            // three children.
            if (!dialog.hasFixedAmount) {
                amountLayout.removeViewAt(0);
                amountLayout.addView(picker.container, 0);
            } else {
                amountLayout.removeViewAt(0);
                amountLayout.removeViewAt(0);
                amountLayout.removeViewAt(0);

                amountLayout.addView(dialog.createAmountHeader(context,
                        dialog.amount + "", 0, 10), 0);

                amountLayout.addView(amountHint, 1);
                // The hint is built from the new amounts, the fixed dialog.amount and the
                // preselected index.
                amountHint.setText(dialog.buildAmountHint(amounts,
                        dialog.amount, lastMoneyIndex));
                amountLayout.addView(picker.container, 2);
            }
            picker.container.setTag(info);

        }

        // The submit click reads the method from this tag.
        confirmButton.setTag(info.payType);

        // 更新描述
        if (info != null && info.payPhone != null
                && info.payPhone.trim().length() > 0) {
            dialog.payView.setHelp(info.payPhone);
        }
    }

}
