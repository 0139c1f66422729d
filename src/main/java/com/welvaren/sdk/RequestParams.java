package com.welvaren.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request fields in the order they were put; a field put twice keeps its last value.
 */
public class RequestParams {
	private final LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// A null value is stored as "", so toQuery never has a null value to encode.
		fields.put(key, value == null ? "" : value);
	}

	/**
	 * "a=1&b=x%20y", UTF-8 URL-encoded.
	 */
	public String toQuery() {
		// No fields give "".
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : fields.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// URLEncoder does form encoding: a space becomes "+", so "x y" gives "x+y".
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
