package com.bramerel.effect.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bramerel.effect.collection.utils.MConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import olala123.photo.editor.beauty.camera.R;

import jalvovo.cie_image_effect.application.ImageLoaderConfig;

/**
 * The photos the app saved, newest first. A tap returns the photo's file:// URI string in the
 * "data" extra.
 */
public class GalleryActivity extends Activity implements AdapterView.OnItemClickListener {
	private File[] photos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		photos = MConfig.getPhotosNewestFirst();
		GridView gvPhotos = (GridView) findViewById(R.id.gv_photos);
		// When the folder is empty or can't be listed, the array is empty and this view shows
		// instead of the grid.
		gvPhotos.setEmptyView(findViewById(R.id.tv_empty));
		// Resource 0 goes unused because getView below inflates item_photo itself, reusing a
		// recycled cell when it is given one.
		gvPhotos.setAdapter(new ArrayAdapter<File>(this, 0, photos) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_photo, parent, false);
				}
				// The image loader takes the plain path behind "file://", undecoded.
				ImageLoader.getInstance().displayImage("file://" + getItem(position).getPath(),
						(ImageView) convertView, ImageLoaderConfig.getDisplayConfig());
				return convertView;
			}
		});
		gvPhotos.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setResult(RESULT_OK, new Intent().putExtra("data", "file://" + photos[position].getPath()));
		finish();
	}
}
