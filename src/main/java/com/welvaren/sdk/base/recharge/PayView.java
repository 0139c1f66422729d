/*
 * Builds one payment popup as a single Dialog whose rounded white card stacks a header, a
 * fixed-height body and a footer. The body is a FrameLayout that layers the options scroll view,
 * the web panel and the help overlay, with later children drawn over earlier ones. After
 * construction the view tree is never rebuilt: callers switch between states only through
 * visibility and by refilling contentLayout and the footer. The owning PayDialog supplies the
 * context, the orientation and every click and key listener except the help button's. To reuse the
 * popup for another group, call reset, add the options, then call createConfirmButton.
 */
package com.welvaren.sdk.base.recharge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiUtils;

/**
 * The popup of one pay group: a header with the title, help and close buttons; the group's
 * options in a scroll view, or the web panel in their place while a page is shown; the help
 * overlay (the "pop") over both; and a footer with the confirm button.
 */
class PayView implements View.OnClickListener {
	/**
	 * Each listener built below receives this owner, so clicks and key presses are handled by
	 * PayDialog-side code rather than here.
	 */
	final PayDialog owner;
	final Dialog popup;
	final LinearLayout headerView;
	final TextView titleView;
	final ScrollView scrollView;
	final LinearLayout contentLayout;
	final RechargeViewHolder webHolder;
	final TextView helpView;
	final LinearLayout footer;

	PayView(PayDialog owner) {
		this.owner = owner;
		Context context = owner.context;
		popup = DialogFactory.createDialog(context);
		popup.setOnKeyListener(new BackKeyListener(owner));

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xffffffff);
		bg.setCornerRadius(UiUtils.dp(6));
		// The card draws its own white rounded background because DialogFactory gives the window a
		// transparent one.
		root.setBackgroundDrawable(bg);
		root.setOnClickListener(owner.commonClickListener);

		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER_VERTICAL);
		headerView.setPadding(UiUtils.dp(10), UiUtils.dp(6), UiUtils.dp(6), UiUtils.dp(6));
		titleView = new TextView(context);
		titleView.setTextColor(0xff333333);
		// The size is passed as pixels because UiUtils.dp has already converted it; dp uses
		// density 1 until UiUtils.init has run, so that call must come first.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(17));
		// Width 0 with weight 1 gives the title all space the two buttons leave, which keeps the
		// buttons at the right end.
		headerView.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		Button help = new Button(context);
		help.setText("帮助");
		help.setOnClickListener(this);
		headerView.addView(help);
		Button close = new Button(context);
		close.setText("关闭");
		close.setOnClickListener(new ExchangeClickListener(owner));
		headerView.addView(close);
		root.addView(headerView);

		FrameLayout body = new FrameLayout(context);
		// The body height is fixed whatever the content: 220 dp in landscape and 360 dp in
		// portrait, for example 540 px at density 1.5 (360 × 1.5 + 0.5, truncated).
		root.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dp(owner.landscape ? 220 : 360)));
		scrollView = new ScrollView(context);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contentLayout);
		body.addView(scrollView);
		webHolder = new RechargeViewHolder(owner, context);
		webHolder.root.setVisibility(View.GONE);
		webHolder.root.setOnClickListener(new HideKeyboardClickListener(owner, webHolder));
		body.addView(webHolder.root);
		helpView = new TextView(context);
		helpView.setBackgroundColor(0xe0333333);
		helpView.setTextColor(0xffffffff);
		helpView.setGravity(Gravity.CENTER);
		helpView.setPadding(UiUtils.dp(20), 0, UiUtils.dp(20), 0);
		helpView.setVisibility(View.GONE);
		helpView.setOnClickListener(new DismissOnClickListener(owner));
		// The overlay is added last and fills the body, so when visible it covers whichever of the
		// scroll view or web panel is showing.
		body.addView(helpView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		footer = new LinearLayout(context);
		footer.setPadding(UiUtils.dp(10), UiUtils.dp(6), UiUtils.dp(10), UiUtils.dp(10));
		root.addView(footer);
		// The content is set once, and every later change works on these same views.
		popup.setContentView(root);
	}

	void setTitle(String prefix, String name, String suffix) {
		// Plain concatenation, so ("A", "B", "C") gives "A B C" and a null part appears as "null".
		titleView.setText(prefix + " " + name + " " + suffix);
	}

	void setHelp(String phone) {
		helpView.setText("充值遇到问题，请联系客服：" + phone + "\n（点击关闭）");
	}

	boolean isPageShown() {
		// No separate flag is kept; the web panel's visibility is the page state.
		return webHolder.root.getVisibility() == View.VISIBLE;
	}

	/**
	 * The web panel takes the place of the options and the confirm button.
	 */
	void setPageShown(boolean shown) {
		// All three change together, so exactly one of the web panel and the options shows, and
		// the confirm button is hidden with the options.
		webHolder.root.setVisibility(shown ? View.VISIBLE : View.GONE);
		scrollView.setVisibility(shown ? View.GONE : View.VISIBLE);
		footer.setVisibility(shown ? View.GONE : View.VISIBLE);
	}

	boolean isPopVisible() {
		return helpView.getVisibility() == View.VISIBLE;
	}

	void setPopVisible(boolean visible) {
		// The overlay is independent of the page state and can sit over either.
		helpView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Replaces the footer's button with a new, enabled "确定充值".
	 */
	Button createConfirmButton() {
		// Clearing first keeps at most one button; the returned button has no click listener yet,
		// so the caller must attach one.
		footer.removeAllViews();
		Button button = new Button(owner.context);
		button.setText("确定充值");
		button.setTextColor(0xffffffff);
		button.setBackgroundDrawable(UiUtils.pressedDrawable("updated_btn_ok.png", "updated_btn_ok_pressed.png"));
		footer.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dp(44)));
		return button;
	}

	/**
	 * Empties the popup for another group.
	 */
	void reset() {
		// Both the options and the button go, so a new group must refill contentLayout and call
		// createConfirmButton again.
		contentLayout.removeAllViews();
		footer.removeAllViews();
		// Undoes any background a previous group put on the scroll view.
		scrollView.setBackgroundColor(0x00000000);
		setPageShown(false);
		setPopVisible(false);
	}

	/**
	 * The help button shows the help overlay.
	 */
	@Override
	public void onClick(View v) {
		// Only the help button registers this listener, so v is not checked.
		setPopVisible(true);
	}
}
