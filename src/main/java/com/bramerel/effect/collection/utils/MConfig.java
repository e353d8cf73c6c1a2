package com.bramerel.effect.collection.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.bramerel.effect.collection.models.ImageInfo;
import com.bramerel.effect.lib.NativeConfig;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The app's settings and state, kept in SharedPreferences, and the folder of its photos.
 */
public class MConfig {
	public enum AppMode {
		GOOGLEPLAY, SAMSUNGSTORE, APPSTOREVN
	}

	public static AppMode appMode = AppMode.GOOGLEPLAY;

	/** How long the app must have been installed before the vote dialog is offered. */
	public static final long VOTE_APP_DELAY = 2 * 24 * 60 * 60 * 1000L;

	private static final String PREFS_NAME = "m_config";
	private static final String KEY_ACTIVE_EFFECTS = "active_effects";
	private static final String KEY_CAMERA_ACTIVED = "camera_actived";
	private static final String KEY_HIGH_RESOLUTION = "high_resolution";
	private static final String KEY_FIRST_TIME = "first_time";
	private static final String KEY_VOTED_APP = "voted_app";
	private static final String KEY_ADS_RESPONSE = "ads_response";
	private static final String KEY_VIDEO_CREATOR_JSON = "video_creator_json";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The app's photo folder, Pictures/FOLDER_NAME on external storage, made if needed.
	 */
	public static File createFolders() {
		File folder = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				NativeConfig.FOLDER_NAME);
		folder.mkdirs();
		return folder;
	}

	/**
	 * The photos of the app's folder, newest first (by time, then by name: photo_<millis>.jpg).
	 */
	public static File[] getPhotosNewestFirst() {
		File[] photos = createFolders().listFiles(new FileFilter() {

			@Override
			public boolean accept(File file) {
				return file.isFile();
			}
		});
		if (photos == null) {
			return new File[0];
		}
		Arrays.sort(photos, new Comparator<File>() {

			@Override
			public int compare(File first, File second) {
				int byTime = Long.compare(second.lastModified(), first.lastModified());
				return byTime != 0 ? byTime : second.getName().compareTo(first.getName());
			}
		});
		return photos;
	}

	/**
	 * The newest photo of the app's folder, or null when there is none.
	 */
	public static ImageInfo getFirstImage() {
		File[] photos = getPhotosNewestFirst();
		try {
			return photos.length == 0 ? null : new ImageInfo(photos[0]);
		} catch (IOException e) {
			Logger.e(MConfig.class, "Can't read " + photos[0] + ": " + e);
			return null;
		}
	}

	public static boolean getConnectionStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * The downloaded effects, as "[i]" markers of their positions.
	 */
	public static String getListActiveEffectPosition(Context context) {
		return getPrefs(context).getString(KEY_ACTIVE_EFFECTS, "");
	}

	public static void addActiveEffectPosition(Context context, int position) {
		getPrefs(context).edit().putString(KEY_ACTIVE_EFFECTS,
				getListActiveEffectPosition(context) + "[" + position + "]").apply();
	}

	public static boolean isCameraActived(Context context) {
		return getPrefs(context).getBoolean(KEY_CAMERA_ACTIVED, false);
	}

	public static void setCameraActived(Context context, boolean actived) {
		getPrefs(context).edit().putBoolean(KEY_CAMERA_ACTIVED, actived).apply();
	}

	public static boolean isHighResolutionMode(Context context) {
		return getPrefs(context).getBoolean(KEY_HIGH_RESOLUTION, false);
	}

	public static void setHighResolutionMode(Context context, boolean highResolution) {
		getPrefs(context).edit().putBoolean(KEY_HIGH_RESOLUTION, highResolution).apply();
	}

	/**
	 * The first install time of the app's package, recorded on the first launch.
	 */
	public static long getOlalaPackageFirstTime(Context context) {
		SharedPreferences prefs = getPrefs(context);
		if (!prefs.contains(KEY_FIRST_TIME)) {
			long firstTime = System.currentTimeMillis();
			try {
				firstTime = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
			} catch (PackageManager.NameNotFoundException e) {
				Logger.e(MConfig.class, "Package not found: " + e);
			}
			prefs.edit().putLong(KEY_FIRST_TIME, firstTime).apply();
		}
		return prefs.getLong(KEY_FIRST_TIME, 0);
	}

	/**
	 * True once the app has been installed for VOTE_APP_DELAY and the user has not rated it yet.
	 */
	public static boolean checkDisplayVoteAppMode(Context context) {
		return !getPrefs(context).getBoolean(KEY_VOTED_APP, false)
				&& System.currentTimeMillis() - getOlalaPackageFirstTime(context) >= VOTE_APP_DELAY;
	}

	public static void setVotedApp(Context context) {
		getPrefs(context).edit().putBoolean(KEY_VOTED_APP, true).apply();
	}

	/**
	 * The apps list that GetAppForAdsTask saved last; an empty list at first.
	 */
	public static String getAdsRespondeOffline(Context context) {
		return getPrefs(context).getString(KEY_ADS_RESPONSE, "[]");
	}

	public static void setAdsRespondeOffline(Context context, String json) {
		getPrefs(context).edit().putString(KEY_ADS_RESPONSE, json).apply();
	}

	public static void setVideoCreatorJSON(Context context, String json) {
		getPrefs(context).edit().putString(KEY_VIDEO_CREATOR_JSON, json).apply();
	}
}
