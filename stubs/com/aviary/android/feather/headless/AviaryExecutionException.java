// Stand-in for com.aviary.android.feather.headless.AviaryExecutionException of the Aviary SDK:
// an image operation of MoaHD failed.
package com.aviary.android.feather.headless;

public class AviaryExecutionException extends Exception {
    public AviaryExecutionException(String message) {
        super(message);
    }
}
