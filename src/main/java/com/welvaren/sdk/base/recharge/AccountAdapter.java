/*
 * Feeds the account list shown by AccountListDialog: each row is a SlideView wrapping a horizontal
 * LinearLayout whose icon, name and relative login time come from the owner's accounts list. The
 * adapter keeps no list of its own, so every count and lookup reads owner.accounts directly. Two
 * tags link a row back to the owner: the SlideView carries its AccountItemHolder, and the holder's
 * slideContainer carries the row position, which AccountListDialog reads in onClick.
 */
package com.welvaren.sdk.base.recharge;

import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvaren.sdk.base.model.AccountRecord;
import com.welvaren.sdk.base.ui.SlideView;
import com.welvaren.sdk.base.ui.UiUtils;

class AccountAdapter extends BaseAdapter {

	final AccountListDialog owner;

	AccountAdapter(AccountListDialog owner) {
		this.owner = owner;
	}

	public int getCount() {
		return owner.accounts.size();
	}

	public Object getItem(int position) {
		return owner.accounts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a new SlideView and holder on each call. A state "1" account gets the SlideView
	 * constructor that also takes listWidth, and it gets the temporary-account icon.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		SlideView sv;
		AccountRecord account = (AccountRecord) this.owner.accounts.get(position);
		if ("1".equals(account.state))
			sv = new SlideView(owner, this.owner.context, this.owner.listWidth);
		else {
			sv = new SlideView(owner, this.owner.context);
		}
		LinearLayout ll = new LinearLayout(this.owner.context);
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 
				UiUtils.dp(48f));
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setLayoutParams(fp);
		AccountItemHolder aih = new AccountItemHolder(this.owner.context, sv, ll);
		aih.position = position;
		sv.addContent(ll);
		sv.setTag(aih);
		// The record keeps the row just built, replacing any earlier one, and the row is reset
		// before its contents are filled.
		account.slideView = sv;
		account.slideView.reset();
		if ("1".equals(account.state)) {
			// linearParams sizes the icon from the drawable, but its width and height are then
			// overridden to a fixed 20dp square.
			LinearLayout.LayoutParams lp = UiUtils.linearParams(
					this.owner.tempAccountIcon,
					UiUtils.dp(28.0f));
			lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			lp.width = UiUtils.dp(20f);
			lp.height = UiUtils.dp(20f);
			aih.iconView.setLayoutParams(lp);
			aih.iconView.setBackgroundDrawable(owner.tempAccountIcon);
		} else {
			LinearLayout.LayoutParams lp = UiUtils.linearParams(
					this.owner.accountIcon,
					UiUtils.dp(28.0f));
			lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			lp.width = UiUtils.dp(20f);
			lp.height = UiUtils.dp(20f);
			aih.iconView.setLayoutParams(lp);
			aih.iconView.setBackgroundDrawable(owner.accountIcon);
		}

		// This colour list replaces the plain 0xff333333 that the holder set on nameView.
		ColorStateList csl = UiUtils.colorStateList(0xff333333, 0xffcccccc);
		aih.nameView.setTextColor(csl);
		aih.nameView.setText(account.userName);
		aih.timeView.setText(AccountListDialog.formatTime(account.loginTime));
		aih.slideContainer.setTag(Integer.valueOf(position));
		aih.slideContainer.setOnClickListener(this.owner);

		return sv;
	}
}
