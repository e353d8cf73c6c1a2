package com.bramerel.effect.collection.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * A toast for developers: shown only in a debuggable build.
 */
public class TestToast extends MToast {
	private boolean isDebuggable;

	public TestToast(Context context, String message) {
		super(context, message);
		isDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	@Override
	public void show() {
		if (isDebuggable) {
			super.show();
		}
	}
}
