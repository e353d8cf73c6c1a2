package com.bramerel.effect.collection.tasks;

import android.content.Context;

import com.bramerel.effect.collection.utils.MConfig;

/**
 * Result: the newest photo of the app's folder (MConfig.getFirstImage()), or null.
 */
public class GetFirstImageTask extends MAsyncTask {

	public GetFirstImageTask() {
		super(null);
	}

	@Override
	protected Object doInBackground(Context... params) {
		return MConfig.getFirstImage();
	}
}
