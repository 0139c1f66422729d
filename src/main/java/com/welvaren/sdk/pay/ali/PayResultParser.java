package com.welvaren.sdk.pay.ali;

import java.security.MessageDigest;

/**
 * Reads the plug-in's answer, "resultStatus={..};memo={..};result={..}", whose result part ends
 * with &sign_type="MD5"&sign="<hex>": the MD5 of the result text before &sign_type.
 */
public class PayResultParser {
	public static final int NO_SIGN = 0;
	public static final int SIGN_MISMATCH = 1;
	public static final int SIGN_OK = 2;

	private final String answer;

	public PayResultParser(String answer) {
		this.answer = answer;
	}

	/**
	 * SIGN_MISMATCH when the result was changed after it was signed; NO_SIGN when it carries no
	 * signature (an unpaid answer has an empty result).
	 */
	public int checkSign() {
		int start = answer.indexOf("result={");
		// The last brace is taken, so braces inside the result text do not cut it short.
		int end = answer.lastIndexOf('}');
		// No "result={", or no brace after it, means no signature.
		if (start < 0 || end < start) {
			return NO_SIGN;
		}
		String result = answer.substring(start + "result={".length(), end);
		int k = result.indexOf("&sign_type=");
		int s = result.indexOf("&sign=\"");
		if (k < 0 || s < 0) {
			return NO_SIGN;
		}
		String sign = result.substring(s + "&sign=\"".length());
		// With no closing quote the sign is empty, which never equals a 32-character digest, so
		// the result is SIGN_MISMATCH.
		sign = sign.substring(0, Math.max(0, sign.indexOf('"')));
		// Case is ignored because md5 always gives lowercase hex.
		return md5(result.substring(0, k)).equalsIgnoreCase(sign) ? SIGN_OK : SIGN_MISMATCH;
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// Two hex digits per byte, leading zero kept: 16 digest bytes give 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Java requires both MD5 and UTF-8, so this is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
