/*
 * Shows a title and a message in a titleless dialog that has no control to dismiss it, so closing
 * is left to the caller or the back key.
 */
package com.bramerel.effect.collection.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import olala123.photo.editor.beauty.camera.R;

/**
 * Shows a title and a message; the caller dismisses it.
 */
public class SuccessDialog extends Dialog {

	public SuccessDialog(Context context, String title, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_success);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		((TextView) findViewById(R.id.tv_message)).setText(message);
	}
}
