/*
 * Fetches exit.json and builds the exit ad; the result is null when the server fails, the JSON is
 * malformed or it has no "cover" key.
 */
package com.bramerel.effect.collection.tasks;

import android.content.Context;

import com.bramerel.effect.collection.models.ExitObject;

import org.json.JSONObject;

/**
 * Result: the exit ad as an ExitObject, or null.
 */
public class GetAdsExitTask extends MAsyncTask {

	public GetAdsExitTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Context... params) {
		JSONObject json = getJSONFromAdsServer("exit.json");
		if (json == null || !json.has("cover")) {
			return null;
		}
		// A missing "actived" reads as 0, so the ad is off; a missing "package" gives an empty
		// string.
		return new ExitObject(json.optInt("actived") == 1, json.optString("cover"),
				json.optString("package"));
	}
}
