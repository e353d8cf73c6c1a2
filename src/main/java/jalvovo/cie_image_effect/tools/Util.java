package jalvovo.cie_image_effect.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bramerel.effect.collection.utils.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Screen size and image helpers of the editor.
 */
public class Util {

    /**
     * The screen size in pixels, kept by setDimension; GPUImageView decodes images to about it.
     */
    public static int screenWidth, screenHeight;

    public static void setDimension(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * The image's bounds (outWidth, outHeight) without decoding its pixels; null when it can't be
     * read as an image.
     */
    public static BitmapFactory.Options getImageInfo(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Logger.e(Util.class, "Cannot read " + uri + ": " + e);
            return null;
        }
        return options.outWidth > 0 ? options : null;
    }

    public static int getPixelsFromDPs(Activity activity, int dps) {
        return (int) (dps * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
