// Stand-in for com.aviary.android.feather.common.utils.SystemUtils of the Aviary SDK.
package com.aviary.android.feather.common.utils;

import android.os.Build;

public class SystemUtils {
    public static boolean isHoneyComb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
