/*
 * Base web client that logs each requested URL and loads it in the same WebView rather than
 * leaving it to the system. Its onPageFinished does nothing.
 */
package com.welvaren.sdk.base.recharge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvaren.sdk.Logger;

class SdkWebViewClient extends WebViewClient {

	final PayDialog owner;

	SdkWebViewClient(PayDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.i("sdk", "web open:\n" + url);
		view.loadUrl(url);
		return true;
	}
}
