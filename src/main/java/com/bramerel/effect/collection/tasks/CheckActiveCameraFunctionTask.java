package com.bramerel.effect.collection.tasks;

import android.content.Context;

import org.json.JSONObject;

/**
 * Result: whether the ads server turns the camera function on for the package, or null.
 */
public class CheckActiveCameraFunctionTask extends MAsyncTask {
	private String packageName;

	public CheckActiveCameraFunctionTask(Context context, String packageName) {
		super(context);
		this.packageName = packageName;
	}

	@Override
	protected Object doInBackground(Context... params) {
		JSONObject json = getJSONFromAdsServer("camera.json");
		return json == null ? null : json.optInt(packageName) == 1;
	}
}
