// Stand-in for it.sephiroth.android.library.media.ExifInterfaceExtended: hands on to
// android.media.ExifInterface, adding the copy of every tag through a Bundle.
package it.sephiroth.android.library.media;

import android.media.ExifInterface;
import android.os.Bundle;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExifInterfaceExtended extends ExifInterface {
    public ExifInterfaceExtended(String path) throws IOException {
        super(path);
    }

    /** Puts every tag the file has into the bundle. */
    public void copyTo(Bundle bundle) {
        for (Field field : ExifInterface.class.getFields()) {
            if (field.getName().startsWith("TAG_") && field.getType() == String.class) {
                try {
                    String tag = (String) field.get(null);
                    if (getAttribute(tag) != null) {
                        bundle.putString(tag, getAttribute(tag));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Sets the bundle's tags; tags the file already has are kept unless overwrite is true. */
    public void copyFrom(Bundle bundle, boolean overwrite) {
        for (String tag : bundle.keySet()) {
            if (overwrite || getAttribute(tag) == null) {
                setAttribute(tag, bundle.getString(tag));
            }
        }
    }

    /** The date in the EXIF form, e.g. 2016:03:01 14:05:09. */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(date);
    }
}
