/*
 * Positive-button handler of the delete confirmation. It removes the record from the shared list
 * and installs a fresh AccountAdapter so the list view reads the shorter list. Then it asks the
 * callback to remove the account by uid.
 */
package com.welvaren.sdk.base.recharge;

import android.content.DialogInterface;

import com.welvaren.sdk.base.model.AccountRecord;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final AccountListDialog owner;
	final AccountRecord account;

	ConfirmDeleteListener(AccountListDialog accountListDialog, AccountRecord account) {
		this.owner = accountListDialog;
		this.account = account;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.accounts.remove(this.account);
		this.owner.adapter = new AccountAdapter(this.owner);
		this.owner.listView.setAdapter(this.owner.adapter);
		this.owner.listView.postInvalidate();
		this.owner.callback.removeAccount(this.account.uid);
	}
}
