/*
 * Null-and-blank checks that also count the literal text null, in any case, as blank, plus a rough
 * HTML test.
 */
package com.welvaren.sdk.base.util;

public class StringUtil {
	
	public static boolean isBlank(String str) {
		// The comparison is untrimmed, so " null " is not blank.
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str);
	}
	
	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
	
	public static boolean isHtml(String str) {
		if (isNotBlank(str)) {
			str = str.toLowerCase();
			return str.contains("<html") || str.contains("html>") ;
		}
		return false;
	}

}
