// Stand-in for com.aviary.android.feather.headless.utils.MegaPixels of the Aviary SDK: image size
// limits.
package com.aviary.android.feather.headless.utils;

public enum MegaPixels {
    Mp15(15);

    public final int value;

    MegaPixels(int value) {
        this.value = value;
    }
}
