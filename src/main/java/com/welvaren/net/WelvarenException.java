package com.welvaren.net;

/**
 * A request to the platform's server failed: no connection, an I/O error or an HTTP error status.
 */
public class WelvarenException extends Exception {
	/**
	 * cause is null for an HTTP error status, which has no underlying exception.
	 */
	public WelvarenException(String message, Throwable cause) {
		super(message, cause);
	}
}
