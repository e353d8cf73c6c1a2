// Stand-in for com.aviary.android.feather.common.utils.IOUtils of the Aviary SDK.
package com.aviary.android.feather.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class IOUtils {
    /** The file path of a file:// Uri, else null. */
    public static String getRealFilePath(Context context, Uri uri) {
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : null;
    }
}
