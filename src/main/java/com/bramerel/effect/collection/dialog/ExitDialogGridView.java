package com.bramerel.effect.collection.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bramerel.effect.collection.adapter.JalvoVoAppAdapter;
import com.bramerel.effect.collection.models.JalvoVoAppModel;
import com.bramerel.effect.collection.utils.Utils;

import java.util.Vector;

import olala123.photo.editor.beauty.camera.R;

/**
 * The way out of the home screen: a grid of promoted apps (a tap opens the app's store page) and
 * an Exit button that finishes the activity owning the dialog.
 */
public class ExitDialogGridView extends Dialog {
	private GridView gvApps;

	/**
	 * The context must be the owning activity.
	 */
	public ExitDialogGridView(final Context context, final Vector<JalvoVoAppModel> apps) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_exit_grid);
		gvApps = (GridView) findViewById(R.id.gv_apps);
		gvApps.setAdapter(new JalvoVoAppAdapter(context, apps));
		gvApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Utils.openStore(context, apps.get(position).getPackageName());
			}
		});
		findViewById(R.id.bt_exit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				((Activity) context).finish();
			}
		});
		startShowSlideAnimation();
	}

	/**
	 * Slides the grid in from the bottom.
	 */
	public void startShowSlideAnimation() {
		gvApps.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_up));
	}
}
