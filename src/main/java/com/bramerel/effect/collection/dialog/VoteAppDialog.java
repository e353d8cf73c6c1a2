package com.bramerel.effect.collection.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.bramerel.effect.collection.utils.MConfig;
import com.bramerel.effect.collection.utils.Utils;

import olala123.photo.editor.beauty.camera.R;

/**
 * Asks the user to rate the app. Rate opens this app's store page and records the vote, so the
 * dialog is not offered again; Exit finishes the activity owning the dialog.
 */
public class VoteAppDialog extends Dialog {

	/**
	 * The context must be the owning activity.
	 */
	public VoteAppDialog(final Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_vote_app);
		findViewById(R.id.bt_rate).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.openStore(context, context.getPackageName());
				MConfig.setVotedApp(context);
				dismiss();
			}
		});
		findViewById(R.id.bt_exit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				((Activity) context).finish();
			}
		});
	}
}
