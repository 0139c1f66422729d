package com.welvaren.sdk.base.login;

/**
 * Where the SDK reaches the platform's server. A game or a test points it elsewhere before use.
 */
public class ServerConfig {
	/**
	 * Paths such as "/service/pay/page" are appended directly, so the URL has no trailing slash.
	 */
	public static String baseUrl = "http://localhost:8080";
}
