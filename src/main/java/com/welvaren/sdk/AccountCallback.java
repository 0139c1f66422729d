package com.welvaren.sdk;

/**
 * The game's answer to the saved-account list.
 */
public interface AccountCallback {
	/**
	 * slideDelete gets the name and password; the other two methods get the account's uid.
	 */
	void slideDelete(String userName, String password);

	void loginAccount(String userName, String uid);

	void removeAccount(String uid);
}
