package com.bramerel.effect.collection.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.effect.collection.models.ExitObject;
import com.bramerel.effect.collection.models.JalvoVoAppModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Random;
import java.util.Vector;

import jalvovo.cie_image_effect.application.ImageLoaderConfig;

public class Utils {

	/**
	 * Shows one random app of the cached apps list (icon and name); a tap opens its store page.
	 * With no list, nothing.
	 */
	public static void showRandomIconAds(final Activity activity, ImageView ivIcon,
			TextView tvName) {
		Vector<JalvoVoAppModel> apps = new Vector<JalvoVoAppModel>();
		MParser.parseListAdsModel(activity, MConfig.getAdsRespondeOffline(activity), apps);
		if (apps.isEmpty()) {
			return;
		}
		final JalvoVoAppModel app = apps.get(new Random().nextInt(apps.size()));
		ImageLoader.getInstance().displayImage(app.getIconUrl(), ivIcon,
				ImageLoaderConfig.getDisplayConfig());
		tvName.setText(app.getName());
		View.OnClickListener openStore = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openStore(activity, app.getPackageName());
			}
		};
		ivIcon.setOnClickListener(openStore);
		tvName.setOnClickListener(openStore);
	}

	/**
	 * Shows the in-house exit ad, its cover image; a tap opens the promoted app's store page.
	 */
	public static void showJalvoVoAds(final Activity activity, final ExitObject exitObject) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView ivCover = new ImageView(activity);
		ImageLoader.getInstance().displayImage(exitObject.getAdsCoverUrl(), ivCover,
				ImageLoaderConfig.getDisplayConfig());
		ivCover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				openStore(activity, exitObject.getPackageName());
			}
		});
		dialog.setContentView(ivCover);
		dialog.show();
	}

	/**
	 * Opens the store page of an app, on the web when no store app is there.
	 */
	public static void openStore(Context context, String packageName) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	/**
	 * Tells the media scanner that the file at path was added, changed or deleted.
	 */
	public static void refreshGallery(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}
}
