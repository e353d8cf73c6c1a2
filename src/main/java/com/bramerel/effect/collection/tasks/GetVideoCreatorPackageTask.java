package com.bramerel.effect.collection.tasks;

import android.content.Context;

/**
 * Result: the ads server's video-creator package reply (a JSON string), or null.
 */
public class GetVideoCreatorPackageTask extends MAsyncTask {

	public GetVideoCreatorPackageTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Context... params) {
		return getFromAdsServer("video_creator.json");
	}
}
