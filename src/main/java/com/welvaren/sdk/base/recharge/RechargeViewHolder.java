/*
 * Builds the recharge web panel: a full-size frame holding a centered loading box, with a text
 * message and a small progress bar, and a WebView. The WebView gets JavaScript, zoom support and a
 * transparent background. It also gets two clients that share this holder: PayWebViewClient
 * toggles loadingBox on page start and finish, and WebProgressClient receives progress. Callers
 * place root in their layout and load pages through webView.
 */
package com.welvaren.sdk.base.recharge;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiUtils;

/**
 * 充值网页面板：加载提示和webview
 *  
 */
class RechargeViewHolder {

	WebView webView;
	LinearLayout loadingBox;
	TextView text;
	FrameLayout root;
	final PayDialog owner;

	RechargeViewHolder(PayDialog owner, Context context) {
		this.owner = owner;
		// The views are built in the constructor, so every view field is set once it returns.
		buildViews(context);
	}

	/**
	 * 构建正在加载界面以及和webview
	 * 
	 * @param context
	 */
	void buildViews(Context context) {
		FrameLayout frameLayout = new FrameLayout(context);
		this.root = frameLayout;

		LinearLayout.LayoutParams lFrameLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		frameLayout.setLayoutParams(lFrameLayout);

		LinearLayout box = new LinearLayout(context);
		this.loadingBox = box;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// 布局gravity
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		box.setLayoutParams(lp);
		// 水平显示
		box.setOrientation(LinearLayout.HORIZONTAL);
		// 饰套内容居中
		box.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		// Added first, so the box sits under the WebView and shows through its transparent
		// background while a page loads.
		frameLayout.addView(box);

		TextView textView = new TextView(context);
		this.text = textView;
		FrameLayout.LayoutParams lpText = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lpText.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		textView.setLayoutParams(lpText);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dip(20));

		textView.setTextColor(0xff999999);
		textView.setText("正在加载，请稍候... ");
		box.addView(textView);
		android.widget.ProgressBar progressBar = new android.widget.ProgressBar(owner.context);
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lParams.width = UiUtils.dip(22);
		lParams.height = UiUtils.dip(22);
		lParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		progressBar.setLayoutParams(lParams);
		progressBar.setIndeterminate(false);
		box.addView(progressBar);

		WebView webView = new WebView(context);
		this.webView = webView;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		webView.setLayoutParams(layoutParams);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		// Keeps the WebView from offering to store passwords typed into page forms.
		webView.getSettings().setSavePassword(false);
		webView.setBackgroundColor(0x00000000);

		// Both clients hold this holder so they can reach loadingBox and the owner.
		webView.setWebViewClient(new PayWebViewClient(this));
		webView.setWebChromeClient(new WebProgressClient(this));
		frameLayout.addView(webView);
	}
}
