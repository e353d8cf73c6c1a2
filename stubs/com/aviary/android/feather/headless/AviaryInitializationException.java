// Stand-in for com.aviary.android.feather.headless.AviaryInitializationException of the Aviary
// SDK: its native filter layer could not start.
package com.aviary.android.feather.headless;

public class AviaryInitializationException extends Exception {
}
