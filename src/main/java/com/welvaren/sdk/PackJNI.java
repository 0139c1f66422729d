/*
 * Loads the packjni native library when the class initializes and declares its native pack call.
 */
package com.welvaren.sdk;

public class PackJNI {
	static {
		System.loadLibrary("packjni");
	}

	protected native int pack(String inApkFile, String outApkFile, String password);
}
