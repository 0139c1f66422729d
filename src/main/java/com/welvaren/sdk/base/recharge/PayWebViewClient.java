/*
 * Web client for the recharge page that shows the holder's loading box when a page starts and
 * hides it when the page finishes. Links with the close scheme hide the owner's pay view page.
 * Mail, map and phone links open through an ACTION_VIEW activity. All other links go to the base
 * client, which loads them in the same WebView.
 */
package com.welvaren.sdk.base.recharge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.welvaren.sdk.Logger;

class PayWebViewClient extends SdkWebViewClient {

	final RechargeViewHolder panel;

	PayWebViewClient(RechargeViewHolder panel) {
		super(panel.owner);
		this.panel = panel;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.panel.loadingBox
				.setVisibility(android.view.View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		this.panel.loadingBox
				.setVisibility(android.view.View.VISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Log.e("sdk", "onReceivedError, " + errorCode + ", " + description);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		Log.e("sdk", "onReceivedSslError, " + error);
		// Cancelling stops the load of any page whose certificate fails validation; the error is
		// only logged.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells the WebView this client has handled the URL, so nothing loads
		// inside it for the close and external cases.
		boolean returnValue = true;

		if (url.startsWith("welvaren://close")) {
			Logger.i("sdk", "web open:\n" + url);
			if (panel.owner.payView.isPageShown()) {
				panel.owner.payView.setPageShown(false);
			}
		} else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// startActivity throws ActivityNotFoundException if no app handles the scheme, and
			// nothing here catches it.
			view.getContext().startActivity(intent);
		} else {
			returnValue = super.shouldOverrideUrlLoading(view, url);
		}
		return returnValue;
	}
}
