/*
 * Shows the path, pixel size and byte count of the ImageInfo passed in the "image-info" extra;
 * filePath is printed as stored, as a URI string.
 */
package com.bramerel.effect.collection;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bramerel.effect.collection.models.ImageInfo;

import olala123.photo.editor.beauty.camera.R;

/**
 * Shows the ImageInfo given in the "image-info" extra: path, pixel size and bytes.
 */
public class ImageInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_info);
		// The extra must be present, since imageInfo is used without a null check.
		ImageInfo imageInfo = (ImageInfo) getIntent().getSerializableExtra("image-info");
		((TextView) findViewById(R.id.tv_image_info)).setText(imageInfo.filePath + "\n"
				+ imageInfo.width + " x " + imageInfo.height + " px\n" + imageInfo.size + " bytes");
	}
}
