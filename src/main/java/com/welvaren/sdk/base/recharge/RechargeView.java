package com.welvaren.sdk.base.recharge;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiUtils;

/**
 * Builds the exchange page inside outer.payView and tracks the balance fetch. A balance of -1
 * means it has not been loaded yet.
 */
class RechargeView
{
    /**
     * Disables confirm and sets loading before starting the task. BalanceRefreshClickListener
     * checks the loading flag so that fetches do not overlap.
     */
    void fetchBalance()
    {
        confirmButton.setEnabled(false);
        confirmButton.setText("\u6B63\u5728\u83B7\u53D6\u4F59\u989D...");
        balanceView.setText("\u83B7\u53D6\u4E2D...");
        loading = true;
        (new BalanceFetchTask(this)).execute(new String[0]);
    }

    /**
     * Clears payView's content and rebuilds it on every call. All view fields are replaced with
     * new instances.
     */
    void show(Context context, android.view.View.OnClickListener onclicklistener)
    {
        outer.payView.setTitle("\u60A8\u6B63\u5728\u4F7F\u7528", "\u624B\u6E38\u5E01\u5151\u6362", "\u8FDB\u884C\u5145\u503C");
        outer.payView.contentLayout.removeAllViews();
        outer.payView.scrollView.setOnClickListener(outer.commonClickListener);
        LinearLayout linearlayout = new LinearLayout(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutparams.topMargin = outer.landscape ? UiUtils.scale(13F) : UiUtils.scale(13F);
        layoutparams.bottomMargin = outer.landscape ? UiUtils.scale(0F) : UiUtils.scale(0F);
        linearlayout.setLayoutParams(layoutparams);
        linearlayout.setOrientation(1);
        int i = UiUtils.scale(10F);
        linearlayout.setPadding(i, i, i, i);
        GradientDrawable gradientdrawable = new GradientDrawable();
        gradientdrawable.setColor(0xfff4f5f7);
        if(outer.landscape)
        {
            float f = UiUtils.scale(5F);
            // Radii come in x/y pairs for the top-left, top-right, bottom-right and bottom-left
            // corners. Only the top corners are rounded, and only in landscape.
            gradientdrawable.setCornerRadii(new float[] {
                f, f, f, f, 0.0F, 0.0F, 0.0F, 0.0F
            });
        }
        linearlayout.setBackgroundDrawable(gradientdrawable);
        linearlayout.setOnClickListener(outer.commonClickListener);
        outer.payView.contentLayout.addView(linearlayout);
        // 0 is View.VISIBLE.
        outer.payView.headerView.setVisibility(0);
        outer.payView.scrollView.setBackgroundColor(0xfff4f5f7);
        LinearLayout linearlayout1 = new LinearLayout(context);
        linearlayout1.setOrientation(0);
        // 16 is Gravity.CENTER_VERTICAL.
        linearlayout1.setGravity(16);
        linearlayout1.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        linearlayout.addView(linearlayout1);
        final TextView titleView1 = new TextView(context);
        titleView = titleView1;
        // stateColors takes two colours, and the second one replaces the single colour set just
        // before it.
        titleView1.setTextColor(UiUtils.stateColors(0xff7a7879, 0xff333333));
        ((TextView) (titleView1)).setTextSize(0, UiUtils.scale(18F));
        ((TextView) (titleView1)).setText("4399\u624B\u6E38\u5E01\u4F59\u989D\uFF1A");
        linearlayout1.addView(titleView1);
        balanceView = new TextView(context);
        balanceView.setTextColor(0xfffd8400);
        balanceView.setTextSize(0, UiUtils.scale(24F));
        balanceView.getPaint().setFakeBoldText(true);
        balanceView.setText("\u83B7\u53D6\u4E2D...");
        balanceView.setTextColor(UiUtils.stateColors(0xfffd8400, 0xffac5b03));
        linearlayout1.addView(balanceView);

        final TextView textView1 = new TextView(context);
        textView1.setTextColor(0xffb4b4b4);
        textView1.setTextSize(0, UiUtils.scale(16F));
        textView1.setText("(1 \u624B\u6E38\u5E01 = 1 \u5143RMB)");
        linearlayout.addView(textView1);

        LinearLayout linearlayout2 = new LinearLayout(context);
        linearlayout2.setOrientation(0);
        linearlayout2.setGravity(16);
        linearlayout2.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        linearlayout.addView(linearlayout2);
        amountInput = new EditText(context);
        // The row is built even when the amount is fixed, because BalanceFetchTask only hides it
        // when hasFixedAmount is false.
        inputContainer = outer.createInputRow(context, "", amountInput, "", null);
        inputContainer.setPadding(0, UiUtils.scale(10F), 0, UiUtils.scale(10F));
        amountInput.setHint("\u8BF7\u8F93\u5165\u8981\u5151\u6362\u7684\u91D1\u989D");
        // A fixed amount shows a read-only row through createAmountHeader instead of the input field.
        if(!outer.hasFixedAmount)
            linearlayout.addView(inputContainer);
        else
            linearlayout.addView(outer.createAmountHeader(context, "" + outer.amount, 0, 10));

        errorContainer = new LinearLayout(context);
        errorContainer.setOrientation(1);
        errorContainer.setGravity(16);
        android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutparams1.topMargin = outer.landscape ? UiUtils.scale(0F) : UiUtils.scale(10F);
        errorContainer.setLayoutParams(layoutparams1);
        // 8 is View.GONE. The error row stays hidden until a zero balance is loaded.
        errorContainer.setVisibility(8);
        linearlayout.addView(errorContainer);
        errorView = new TextView(context);
        android.widget.LinearLayout.LayoutParams layoutparams2 = new android.widget.LinearLayout.LayoutParams(-1, -2);
        errorView.setLayoutParams(layoutparams2);
        // 17 is Gravity.CENTER.
        errorView.setGravity(17);
        errorView.setTextColor(0xff797979);
        errorView.setTextSize(0, UiUtils.scale(19F));
        errorView.getPaint().setFakeBoldText(true);
        final String textView2;
        // Landscape and portrait use different error texts.
        if(outer.landscape)
        {
            textView2 = "\u624B\u6E38\u5E01\u4F59\u989D\u4E0D\u8DB3\uFF0C\u65E0\u6CD5\u5B8C\u6210\u672C\u6B21\u5145\u503C\uFF01";
        }
        else
        {
            textView2 = "\u624B\u6E38\u5E01\u4F59\u989D\u4E0D\u8DB3\uFF0C\u65E0\u6CD5\u5145\u503C\uFF01";
        }
        errorView.setText(textView2);
        errorContainer.addView(errorView);
        // In portrait, an 80-unit spacer sits above the confirm button.
        if(!outer.landscape)
        {
            final View view = new View(context);
            view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, UiUtils.scale(80F)));
            view.setOnClickListener(outer.commonClickListener);
            linearlayout.addView(view);
        }
        // Created after the content is built. It must exist before fetchBalance, which disables
        // it.
        confirmButton = outer.payView.createConfirmButton();
        confirmButton.setOnClickListener(onclicklistener);
        balanceView.setOnClickListener(new BalanceRefreshClickListener(this));
        fetchBalance();
    }

    RechargeView(PayDialog i)
    {
    	outer = i;
    	// -1 marks the balance as not loaded. BalanceFetchTask sets it to 0 or higher.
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
    final PayDialog outer;
    TextView titleView;
}
