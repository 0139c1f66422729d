/*
 * Shows the saved accounts in a popup list and turns row actions into AccountCallback calls.
 * show() builds the dialog, list view and AccountAdapter, and the adapter reads accounts, icons
 * and listWidth straight from this object. A tap on a row's action area reaches onClick with the
 * row position as the view tag: state "1" accounts are logged in, and any other account gets a
 * delete confirmation. listView and adapter exist only after show(), and ConfirmDeleteListener
 * relies on them.
 */
package com.welvaren.sdk.base.recharge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvaren.sdk.AccountCallback;
import com.welvaren.sdk.base.model.AccountRecord;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.ListViewCompat;
import com.welvaren.sdk.base.ui.SlideView;
import com.welvaren.sdk.base.ui.UiUtils;

import java.util.List;

public class AccountListDialog implements View.OnClickListener {

	Context context = null;
	AccountCallback callback = null;
	int listWidth;
	/**
	 * Raw list of AccountRecord, held by reference, so ConfirmDeleteListener removes entries from
	 * the same list the caller passed in.
	 */
	List accounts = null;
	private Dialog popupDialog;
	BaseAdapter adapter;
	ListViewCompat listView;

	Drawable tempAccountIcon, accountIcon;

	/**
	 * listWidth is the width, in pixels, of the list and so of its rows; a temporary (state "1")
	 * account's row shows a bind action instead of sliding.
	 */
	public AccountListDialog(Context context, List accounts, AccountCallback callback, int listWidth) {
		this.context = context;
		this.accounts = accounts;
		this.callback = callback;
		this.listWidth = listWidth;
		UiUtils.init(context);
		tempAccountIcon = UiUtils.loadDrawable("account_temp_icon.png");
		accountIcon = UiUtils.loadDrawable("account_icon.png");
	}

	public void show() {
		popupDialog = DialogFactory.createDialog(context);
		listView = new ListViewCompat(context, null);
		listView.setBackgroundColor(0xffffffff);
		adapter = new AccountAdapter(this);
		listView.setAdapter(adapter);
		popupDialog.setContentView(listView, new ViewGroup.LayoutParams(listWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		popupDialog.show();
	}

	/**
	 * Turns a login time, given as epoch milliseconds in text, into a relative label; null, empty
	 * or "null" give 很久前. Gaps are tested from the largest unit down, each as strictly greater
	 * than. 90,000,000 ms gives 1 天前, while exactly 86,400,000 gives 24 小时前. 1,500,000 ms gives
	 * 1500000 / 600000 = 2, times 10, so 20 分钟前. Ten minutes or less, including future times,
	 * gives 刚刚, and non-numeric text makes Long.parseLong throw.
	 */
	protected static String formatTime(String time) {
		if (time == null || "".equals(time) || "null".equals(time.trim())) {
			return "很久前";
		} else {
			long now = System.currentTimeMillis();
			long diff = now - Long.parseLong(time);
			if (diff > 86400000) {
				return ((int) (diff / 86400000)) + " 天前";
			}
			if (diff > 3600000) {
				return ((int) (diff / 3600000)) + " 小时前";
			}
			if (diff > 600000) {
				return ((int) (diff / 600000)) * 10 + " 分钟前";
			}
		}
		return "刚刚";
	}

	/**
	 * Finds the account through the holder the adapter tagged on the SlideView, reports its name
	 * and password to the callback, then dismisses the popup and drops the reference.
	 */
	public void onSlideDelete(SlideView view) {
		AccountItemHolder holder = (AccountItemHolder) view.getTag();
		int position = holder.position;
		AccountRecord account = (AccountRecord) this.accounts.get(position);
		this.callback.slideDelete(account.userName, account.password);
		if (this.popupDialog != null && this.popupDialog.isShowing()) {
			this.popupDialog.dismiss();
			this.popupDialog = null;
		}
	}

	public void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		AccountRecord account = (AccountRecord) this.accounts.get(position);
		if ("1".equals(account.state)) {
			this.callback.loginAccount(account.userName, account.uid);
		} else {
			AlertDialog.Builder build = new AlertDialog.Builder(this.context);
			build.setMessage("确认删除该帐号的登录信息吗？");
			build.setTitle("提示");
			// The listener gets the record itself rather than the position, and removes it from
			// the list by object.
			build.setPositiveButton("确定", new ConfirmDeleteListener(this,account));
			build.setNegativeButton("取消", new CancelDeleteListener(this));
			build.create().show();
		}
	}
}
