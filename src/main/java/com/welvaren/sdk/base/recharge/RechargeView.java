/*
 * Builds and drives PayDialog's page for paying from a coin balance. show fills payView with a
 * balance row, a rate line, the amount input or a fixed-amount header, a hidden error row and the
 * confirm button, then calls fetchBalance. BalanceFetchTask later reads and changes the fields
 * that show creates, so show must run before any fetch. balance stays -1 until the first load, and
 * loading blocks overlapping refreshes.
 */
package com.welvaren.sdk.base.recharge;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiUtils;

class RechargeView
{
    /**
     * Disables the button and puts loading text on it and on the balance before the task starts;
     * BalanceFetchTask re-enables the button and clears loading when the result arrives.
     */
    void fetchBalance()
    {
        confirmButton.setEnabled(false);
        confirmButton.setText("\u6B63\u5728\u83B7\u53D6\u4F59\u989D...");
        balanceView.setText("\u83B7\u53D6\u4E2D...");
        loading = true;
        (new BalanceFetchTask(this)).execute(new String[0]);
    }

    void show(Context context, View.OnClickListener submitListener)
    {
        outer.payView.setTitle("\u60A8\u6B63\u5728\u4F7F\u7528", "\u624B\u6E38\u5E01\u5151\u6362", "\u8FDB\u884C\u5145\u503C");
        // Clearing the content first makes a repeated show replace the page instead of adding a
        // second one.
        outer.payView.contentLayout.removeAllViews();
        // Taps on the scroll view, the page and the portrait spacer all go to the dialog's shared
        // commonClickListener.
        outer.payView.scrollView.setOnClickListener(outer.commonClickListener);
        LinearLayout page = new LinearLayout(context);
        LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both orientations give the same scaled margins: 13 on top and 0 below.
        pageParams.topMargin = outer.landscape ? UiUtils.scale(13F) : UiUtils.scale(13F);
        pageParams.bottomMargin = outer.landscape ? UiUtils.scale(0F) : UiUtils.scale(0F);
        page.setLayoutParams(pageParams);
        page.setOrientation(LinearLayout.VERTICAL);
        int padding = UiUtils.scale(10F);
        page.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // The same color as the scroll view set below, so the page blends into it.
        background.setColor(0xfff4f5f7);
        if(outer.landscape)
        {
            // GradientDrawable takes radius pairs in top-left, top-right, bottom-right,
            // bottom-left order, so in landscape only the two top corners are rounded, by a scaled
            // 5.
            float radius = UiUtils.scale(5F);
            background.setCornerRadii(new float[] {
                radius, radius, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F
            });
        }
        page.setBackgroundDrawable(background);
        page.setOnClickListener(outer.commonClickListener);
        outer.payView.contentLayout.addView(page);
        outer.payView.headerView.setVisibility(View.VISIBLE);
        outer.payView.scrollView.setBackgroundColor(0xfff4f5f7);
        LinearLayout balanceRow = new LinearLayout(context);
        balanceRow.setOrientation(LinearLayout.HORIZONTAL);
        balanceRow.setGravity(Gravity.CENTER_VERTICAL);
        balanceRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        page.addView(balanceRow);
        titleView = new TextView(context);
        titleView.setTextColor(UiUtils.stateColors(0xff7a7879, 0xff333333));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.scale(18F));
        titleView.setText("4399\u624B\u6E38\u5E01\u4F59\u989D\uFF1A");
        balanceRow.addView(titleView);
        balanceView = new TextView(context);
        balanceView.setTextColor(0xfffd8400);
        balanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.scale(24F));
        balanceView.getPaint().setFakeBoldText(true);
        balanceView.setText("\u83B7\u53D6\u4E2D...");
        balanceView.setTextColor(UiUtils.stateColors(0xfffd8400, 0xffac5b03));
        balanceRow.addView(balanceView);

        final TextView rateView = new TextView(context);
        rateView.setTextColor(0xffb4b4b4);
        rateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.scale(16F));
        rateView.setText("(1 \u624B\u6E38\u5E01 = 1 \u5143RMB)");
        page.addView(rateView);

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        page.addView(inputRow);
        // The input container is kept in a field so BalanceFetchTask can hide it when the balance
        // is zero.
        amountInput = new EditText(context);
        inputContainer = outer.createInputRow(context, "", amountInput, "", null);
        inputContainer.setPadding(0, UiUtils.scale(10F), 0, UiUtils.scale(10F));
        amountInput.setHint("\u8BF7\u8F93\u5165\u8981\u5151\u6362\u7684\u91D1\u989D");
        // A fixed amount shows a read-only row through createAmountHeader instead of the input field.
        if(!outer.hasFixedAmount)
            page.addView(inputContainer);
        else
            page.addView(outer.createAmountHeader(context, "" + outer.amount, 0, 10));

        errorContainer = new LinearLayout(context);
        errorContainer.setOrientation(LinearLayout.VERTICAL);
        errorContainer.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // In portrait the error row sits 10 below the input; on a zero balance BalanceFetchTask
        // sets a top margin of 10 in either orientation.
        errorParams.topMargin = outer.landscape ? UiUtils.scale(0F) : UiUtils.scale(10F);
        errorContainer.setLayoutParams(errorParams);
        // The error row stays hidden until a zero balance is loaded.
        errorContainer.setVisibility(View.GONE);
        page.addView(errorContainer);
        errorView = new TextView(context);
        errorView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        errorView.setGravity(Gravity.CENTER);
        errorView.setTextColor(0xff797979);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.scale(19F));
        errorView.getPaint().setFakeBoldText(true);
        final String errorText;
        if(outer.landscape)
        {
            errorText = "\u624B\u6E38\u5E01\u4F59\u989D\u4E0D\u8DB3\uFF0C\u65E0\u6CD5\u5B8C\u6210\u672C\u6B21\u5145\u503C\uFF01";
        }
        else
        {
            errorText = "\u624B\u6E38\u5E01\u4F59\u989D\u4E0D\u8DB3\uFF0C\u65E0\u6CD5\u5145\u503C\uFF01";
        }
        errorView.setText(errorText);
        errorContainer.addView(errorView);
        if(!outer.landscape)
        {
            // Portrait adds a blank area, a scaled 80 high, that also sends taps to
            // commonClickListener.
            final View spacer = new View(context);
            spacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.scale(80F)));
            spacer.setOnClickListener(outer.commonClickListener);
            page.addView(spacer);
        }
        // submitListener stays on the button unless a zero balance makes BalanceFetchTask replace
        // it.
        confirmButton = outer.payView.createConfirmButton();
        confirmButton.setOnClickListener(submitListener);
        // Tapping the balance text fetches it again.
        balanceView.setOnClickListener(new BalanceRefreshClickListener(this));
        // Runs last, because the task writes to views created above.
        fetchBalance();
    }

    RechargeView(PayDialog payDialog)
    {
    	outer = payDialog;
    	// -1 marks a balance that has not been loaded yet; a parse failure later sets it to 0.
    	balance = -1;
        loading = false;
    }

    EditText amountInput;
    Button confirmButton;
    int balance;
    TextView balanceView;
    TextView errorView;
    LinearLayout errorContainer;
    LinearLayout inputContainer;
    boolean loading;
    /**
     * The PayDialog that supplies payView, the orientation, the fixed-amount data and the shared
     * listeners.
     */
    final PayDialog outer;
    TextView titleView;
}
