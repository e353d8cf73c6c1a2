package image_effect.old_effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.bramerel.effect.collection.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jalvovo.cie_image_effect.tools.Util;

/**
 * Shows the loaded image with the filter applied. The filter computes the pixels itself (no
 * OpenGL); requestRender computes them again after the filter's parameters change.
 */
public class GPUImageView extends ImageView {

    private Bitmap image;
    private Bitmap filteredImage;
    private GPUImageFilter filter;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * CENTER_INSIDE, the only type: the whole image fits the view.
     */
    public void setScaleType(GPUImage.ScaleType scaleType) {
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Loads the image, downsampled to about the screen size (Util.setDimension), and renders it.
     */
    public void setImage(Uri uri) {
        BitmapFactory.Options options = Util.getImageInfo(getContext(), uri);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        int screenSize = Math.max(Util.screenWidth, Util.screenHeight);
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= screenSize) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            image = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.e("GPUImageView", "Cannot read " + uri, e);
        }
        requestRender();
    }

    /**
     * The filter is drawn on the next requestRender.
     */
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void requestRender() {
        if (image == null) {
            return;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        if (filter != null) {
            filter.apply(pixels, width, height);
        }
        filteredImage = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        setImageBitmap(filteredImage);
    }

    /**
     * Writes the filtered image as a JPEG named fileName into Pictures/folderName on external
     * storage (the app's folder, which MConfig.createFolders makes), tells the gallery, then calls
     * the listener on the main thread with the file's Uri.
     */
    public void saveToPictures(final String folderName, final String fileName, final OnPictureSavedListener listener) {
        final Bitmap bitmap = filteredImage;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
                folder.mkdirs();
                final File file = new File(folder, fileName);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    Log.e("GPUImageView", "Cannot save " + file, e);
                    return;
                }
                Utils.refreshGallery(getContext(), file.getPath());
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPictureSaved(Uri.fromFile(file));
                    }
                });
            }
        }).start();
    }

    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }
}
