/*
 * Holds two static constants, a folder name and an ordered array of string resource ids. The array
 * keeps the listed order, repeats included, so its entries must not be sorted or deduplicated.
 */
package com.bramerel.effect.lib;

import jalvovo.photo_effect_resource.R;

public class NativeConfig {
    public static final String FOLDER_NAME = "Beauty Camera HD";

    public static int[] urlAds = {
            R.string.a,
            R.string.p,
            R.string.i,
            R.string.A,
            R.string.p,
            R.string.p,
            R.string.B,
            R.string.r,
            R.string.o,
            R.string.a,
            R.string.d,
            R.string.c,
            R.string.a,
            R.string.s,
            R.string.t,
            R.string.dash,
            R.string.two
    };
}
