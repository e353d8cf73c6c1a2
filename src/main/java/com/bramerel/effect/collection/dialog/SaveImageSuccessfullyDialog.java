package com.bramerel.effect.collection.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import olala123.photo.editor.beauty.camera.R;

import jalvovo.cie_image_effect.application.ImageLoaderConfig;

/**
 * Shows the photo just saved and its path, with a button that closes the dialog.
 */
public class SaveImageSuccessfullyDialog extends Dialog {

	public SaveImageSuccessfullyDialog(Context context, String imagePath) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_save_image_successfully);
		// The image loader takes the plain path behind "file://", undecoded.
		ImageLoader.getInstance().displayImage("file://" + imagePath,
				(ImageView) findViewById(R.id.iv_saved_image),
				ImageLoaderConfig.getDisplayConfig(),
				ImageLoaderConfig.getImageLoadingListener());
		((TextView) findViewById(R.id.tv_image_path)).setText(imagePath);
		findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
