package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public class DialogFactory {
	/**
	 * A dialog with no title bar and a see-through window, so its content draws its own card.
	 */
	public static Dialog createDialog(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the content's own card visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		return dialog;
	}
}
