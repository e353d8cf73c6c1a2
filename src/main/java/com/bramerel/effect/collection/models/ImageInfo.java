package com.bramerel.effect.collection.models;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * What the app tells of a photo: where it is (a URI string), its pixel size and its bytes.
 */
public class ImageInfo implements Serializable {
	public String filePath;
	public int width;
	public int height;
	public long size;

	public ImageInfo(Context context, Uri uri) throws IOException {
		this(uri.toString(), context.getContentResolver().openInputStream(uri));
	}

	/**
	 * filePath is "file://" and the plain path: the image loader reads it without decoding.
	 */
	public ImageInfo(File file) throws IOException {
		this("file://" + file.getAbsolutePath(), new FileInputStream(file));
	}

	private ImageInfo(String filePath, InputStream in) throws IOException {
		if (in == null) {
			throw new FileNotFoundException(filePath);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size(), options);
		this.filePath = filePath;
		width = options.outWidth;
		height = options.outHeight;
		size = bytes.size();
	}
}
