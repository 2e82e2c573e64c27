/*
 * Verbose logging under one fixed tag; the varargs form runs String.format before logging.
 */
package com.mivaria.operate.support;

import android.util.Log;

/**
 * 日志
 *
 */

public class AlLog {
	public static final String TAG = "dev_user";

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	public static void v(String format, Object... args) {
		Log.v(TAG, String.format(format, args));
	}
}
