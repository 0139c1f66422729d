/*
 * Chrome client holding the recharge panel. onProgressChanged ignores progress, so the loading box
 * follows only page start and finish events.
 */
package com.welvaren.sdk.base.recharge;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {

	final RechargeViewHolder panel;

	WebProgressClient(RechargeViewHolder panel) {
		this.panel = panel;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	}
}
