/*
 * Holds one description string, which is empty rather than null until it is set.
 */
package com.welvaren.sdk.pay;

public class PayGroupItem {

	public String description = "";

}
