/*
 * Holds one display-options object and one loading listener, built once when the class loads and
 * shared by every caller. The options set how loaded images are cached and decoded, and the
 * listener logs failed loads.
 */
package jalvovo.cie_image_effect.application;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.bramerel.effect.collection.utils.Logger;

/**
 * The display options and the logging listener that every ImageLoader.displayImage call of the
 * app passes.
 */
public class ImageLoaderConfig {

    /**
     * Memory caching lets later displays of the same URL reuse the bitmap, EXIF orientation is
     * applied on decode, and ARGB_8888 keeps full colour and alpha.
     */
    private static final DisplayImageOptions DISPLAY_CONFIG = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /**
     * Only failures are logged; the other callbacks keep SimpleImageLoadingListener's empty
     * bodies.
     */
    private static final ImageLoadingListener IMAGE_LOADING_LISTENER = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
            Logger.e("ImageLoader", "Failed to load " + imageUri + ": " + failReason.getType());
        }
    };

    /**
     * Both getters return the same shared instance on every call.
     */
    public static DisplayImageOptions getDisplayConfig() {
        return DISPLAY_CONFIG;
    }

    public static ImageLoadingListener getImageLoadingListener() {
        return IMAGE_LOADING_LISTENER;
    }
}
