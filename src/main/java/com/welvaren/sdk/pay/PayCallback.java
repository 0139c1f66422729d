/*
 * Receives a payment outcome as a numeric code, such as 200 on success, together with a message.
 */
package com.welvaren.sdk.pay;

public interface PayCallback {	
	void onResult(int resultCode, String message); 

}
