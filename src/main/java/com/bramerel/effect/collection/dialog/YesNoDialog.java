/*
 * A question dialog that uses the same dialog_yes_no layout as WarningDialog, with public buttons
 * so callers can set their texts directly. Both buttons go to onClick, which calls actionYes or
 * actionNo and then dismisses.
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
 * A question with two buttons whose texts the caller sets; each button tells the listener, then
 * closes the dialog.
 */
public class YesNoDialog extends Dialog implements View.OnClickListener {
	public Button btYes, btNo;
	/**
	 * Needs to be set before a button is clicked, because onClick calls it with no null check.
	 */
	private OnActionClickListener mOnActionClickListener;

	/**
	 * A null title hides the title line.
	 */
	public YesNoDialog(Context context, String title, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_yes_no);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(title);
		tvTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
		((TextView) findViewById(R.id.tv_message)).setText(message);
		btYes = (Button) findViewById(R.id.bt_yes);
		btNo = (Button) findViewById(R.id.bt_no);
		btYes.setOnClickListener(this);
		btNo.setOnClickListener(this);
	}

	public void setOnActionClickListener(OnActionClickListener listener) {
		mOnActionClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Any view but btYes counts as No, since only the two buttons send clicks here.
		if (v == btYes) {
			mOnActionClickListener.actionYes();
		} else {
			mOnActionClickListener.actionNo();
		}
		dismiss();
	}

	public interface OnActionClickListener {
		void actionYes();

		void actionNo();
	}
}
