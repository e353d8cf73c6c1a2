/*
 * Thin wrappers over android.util.Log; the Class overload tags each entry with the class's simple
 * name.
 */
package com.bramerel.effect.collection.utils;

import android.util.Log;

/**
 * The app's log calls, onto android.util.Log.
 */
public class Logger {

	public static void e(Class<?> c, String msg) {
		Log.e(c.getSimpleName(), msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
