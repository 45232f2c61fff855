package com.zenvinor.utils;

import android.util.Log;

/**
 * 只在调试时输出日志。
 */
public class LogMessage {
	private static boolean isDebug = false;

	public static void setiSDebug(boolean debug) {
		isDebug = debug;
	}

	public static void i(String tag, String message) {
		if (isDebug) {
			Log.i(tag, message);
		}
	}
}
