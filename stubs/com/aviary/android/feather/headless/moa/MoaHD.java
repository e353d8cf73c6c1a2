// Stand-in for com.aviary.android.feather.headless.moa.MoaHD of the Aviary SDK, which replays an
// editing session on the full-size image. It loads and saves the bitmap; the recorded actions are
// the SDK's and are not replayed.
package com.aviary.android.feather.headless.moa;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.aviary.android.feather.headless.AviaryExecutionException;
import com.aviary.android.feather.headless.utils.MegaPixels;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MoaHD {
    private int mMaxPixels;
    private Bitmap mBitmap;
    private boolean mDisposed;

    public void setMaxMegaPixels(MegaPixels megaPixels) {
        mMaxPixels = megaPixels.value * 1000000;
    }

    public void load(String path) throws AviaryExecutionException {
        setBitmap(BitmapFactory.decodeFile(path));
    }

    public void load(InputStream stream) throws AviaryExecutionException {
        setBitmap(BitmapFactory.decodeStream(stream));
    }

    public void load(FileDescriptor fd) throws AviaryExecutionException {
        setBitmap(BitmapFactory.decodeFileDescriptor(fd));
    }

    /** Scales the bitmap down to the megapixel limit, keeping its aspect. */
    private void setBitmap(Bitmap bitmap) throws AviaryExecutionException {
        if (bitmap == null) {
            throw new AviaryExecutionException("Failed to decode the image");
        }
        int pixels = bitmap.getWidth() * bitmap.getHeight();
        if (mMaxPixels > 0 && pixels > mMaxPixels) {
            double scale = Math.sqrt((double) mMaxPixels / pixels);
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                    (int) (bitmap.getHeight() * scale), true);
        }
        mBitmap = bitmap;
    }

    /** The recorded actions are not replayed here. */
    public void applyActions(String actions) {
    }

    /** Writes the bitmap as a JPEG. */
    public void save(String path) throws AviaryExecutionException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AviaryExecutionException(e.getMessage());
        }
    }

    public void unload() throws AviaryExecutionException {
        mBitmap = null;
    }

    public void dispose() {
        mBitmap = null;
        mDisposed = true;
    }

    public boolean isLoaded() {
        return mBitmap != null;
    }

    public boolean isDisposed() {
        return mDisposed;
    }
}
