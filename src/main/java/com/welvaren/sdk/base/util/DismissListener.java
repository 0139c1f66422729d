/*
 * Button listener that closes the dialog it belongs to, whatever button id it receives.
 */
package com.welvaren.sdk.base.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
