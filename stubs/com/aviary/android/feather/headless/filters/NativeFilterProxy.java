// Stand-in for com.aviary.android.feather.headless.filters.NativeFilterProxy of the Aviary SDK,
// which starts its native filter library.
package com.aviary.android.feather.headless.filters;

import android.content.Context;

import com.aviary.android.feather.headless.AviaryInitializationException;

public class NativeFilterProxy {
    /** Nothing to start here: the stand-in has no native library. */
    public static void init(Context context) throws AviaryInitializationException {
    }
}
