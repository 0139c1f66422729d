/*
 * Handles the back key for the payment dialog and unwinds one layer per press: the popup, then the
 * shown page, then web history. The system gets the key only when none of these remains.
 */
package com.welvaren.sdk.base.recharge;

import android.content.DialogInterface;
import android.view.KeyEvent;

 class BackKeyListener implements DialogInterface.OnKeyListener {

	final PayDialog dialog;

    BackKeyListener(PayDialog payDialog) {
		dialog = payDialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acting only on ACTION_UP keeps a single press from unwinding two layers, once on key
		// down and once on key up.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			if (this.dialog.isPopVisible()) {
				this.dialog.setPopupVisible(false);
				return true;
			}

			if (this.dialog.payView.isPageShown()) {
				this.dialog.payView.setPageShown(false);
				return true;
			}

			// 已无可后退的页面时交给系统处理
			if (!this.dialog.payView.webHolder.webView.canGoBack()) {
				return false;
			}

			this.dialog.payView.webHolder.webView.goBack();
			return true;
		}
		return false;
	}

}
