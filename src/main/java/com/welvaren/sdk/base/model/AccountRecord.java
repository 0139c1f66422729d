package com.welvaren.sdk.base.model;

import com.welvaren.sdk.base.ui.SlideView;

/**
 * One saved login. state "1" marks a temporary account that still has to be bound.
 */
public class AccountRecord {
	public String uid;
	public String userName;
	public String password;
	public String state;
	/**
	 * Epoch millis as text, as the account store keeps it.
	 */
	public String loginTime;
	/**
	 * The list row currently showing this account.
	 */
	public SlideView slideView;
}
