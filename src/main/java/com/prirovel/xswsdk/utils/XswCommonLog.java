/*
 * Logging methods for each level whose bodies are empty, so every call discards its tag and
 * message.
 */
package com.prirovel.xswsdk.utils;

public class XswCommonLog {


	public static void v(String TAG, String messagePrefix) {
	}

	public static void d(String TAG, String messagePrefix) {
	}

	public static void i(String TAG, String messagePrefix) {
	}
	public static void e(String TAG, String messagePrefix) {
	}
	public static void w(String TAG, String messagePrefix) {
	}
}
