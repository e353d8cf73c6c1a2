package com.bramerel.effect.collection.models;

/**
 * The in-house exit ad: its cover image and the app it promotes.
 */
public class ExitObject {
	private boolean actived;
	private String adsCoverUrl;
	private String packageName;

	public ExitObject(boolean actived, String adsCoverUrl, String packageName) {
		this.actived = actived;
		this.adsCoverUrl = adsCoverUrl;
		this.packageName = packageName;
	}

	public boolean isActived() {
		return actived;
	}

	public String getAdsCoverUrl() {
		return adsCoverUrl;
	}

	public String getPackageName() {
		return packageName;
	}
}
