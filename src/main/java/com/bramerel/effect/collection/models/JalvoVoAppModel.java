package com.bramerel.effect.collection.models;

/**
 * A promoted app as the apps list of the ads server gives it.
 */
public class JalvoVoAppModel {
	private String name;
	private String packageName;
	private String iconUrl;

	public JalvoVoAppModel(String name, String packageName, String iconUrl) {
		this.name = name;
		this.packageName = packageName;
		this.iconUrl = iconUrl;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
