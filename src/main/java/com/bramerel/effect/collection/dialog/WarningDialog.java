/*
 * A two-button confirmation dialog. The positive and negative buttons both go to onClick, which
 * calls the matching listener method and then dismisses. The button texts come from the layout
 * unless the setters change them.
 */
package com.bramerel.effect.collection.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import olala123.photo.editor.beauty.camera.R;

/**
 * A title, a message and two buttons; each button tells the listener, then closes the dialog.
 */
public class WarningDialog extends Dialog implements View.OnClickListener {
	private Button btPositive, btNegative;
	/**
	 * Must be set before either button is clicked, because onClick calls it without a null check.
	 */
	private OnDialogClickedListener mOnDialogClickedListener;

	public WarningDialog(Context context, String title, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_yes_no);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		((TextView) findViewById(R.id.tv_message)).setText(message);
		btPositive = (Button) findViewById(R.id.bt_yes);
		btNegative = (Button) findViewById(R.id.bt_no);
		btPositive.setOnClickListener(this);
		btNegative.setOnClickListener(this);
	}

	public void setPostiveButtonTitle(String title) {
		btPositive.setText(title);
	}

	public void setNegativeButtonTitle(String title) {
		btNegative.setText(title);
	}

	public void setOnDialogClickedListener(OnDialogClickedListener listener) {
		mOnDialogClickedListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons are registered, so any view other than btPositive is the negative
		// one.
		if (v == btPositive) {
			mOnDialogClickedListener.onDialogAccepted(this);
		} else {
			mOnDialogClickedListener.onDialogCancelled(this);
		}
		// Dismissal comes after the listener call, so the listener gets the dialog while it is
		// still showing.
		dismiss();
	}

	public interface OnDialogClickedListener {
		void onDialogAccepted(WarningDialog dialog);

		void onDialogCancelled(WarningDialog dialog);
	}
}
