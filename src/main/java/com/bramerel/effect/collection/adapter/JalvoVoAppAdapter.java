/*
 * Binds each promoted app to an item_app cell. The shared ImageLoader loads the icon from the
 * app's icon URL, and the name is set as text. The exit dialog and the Shop list both use this
 * adapter.
 */
package com.bramerel.effect.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.effect.collection.models.JalvoVoAppModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import olala123.photo.editor.beauty.camera.R;

import jalvovo.cie_image_effect.application.ImageLoaderConfig;

/**
 * Promoted apps as cells of an icon and a name, for the exit grid and the Shop list.
 */
public class JalvoVoAppAdapter extends ArrayAdapter<JalvoVoAppModel> {

	public JalvoVoAppAdapter(Context context, List<JalvoVoAppModel> apps) {
		// Resource 0 is never used because getView inflates item_app itself.
		super(context, 0, apps);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused, and both its icon and its name are overwritten for the new
		// position.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_app, parent, false);
		}
		JalvoVoAppModel app = getItem(position);
		ImageLoader.getInstance().displayImage(app.getIconUrl(),
				(ImageView) convertView.findViewById(R.id.iv_app_icon),
				ImageLoaderConfig.getDisplayConfig());
		((TextView) convertView.findViewById(R.id.tv_app_name)).setText(app.getName());
		return convertView;
	}
}
