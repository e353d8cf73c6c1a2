package com.bramerel.effect.collection.tasks;

import android.content.Context;

/**
 * Result: the ad switches as a JSON object, or null.
 */
public class GetAdsAvailableTask extends MAsyncTask {
	/** 1 when the interstitial shown on back is on. */
	public static final String KEY_ADS_BACK_FB = "ads_back_fb";

	public GetAdsAvailableTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Context... params) {
		return getJSONFromAdsServer("ads_available.json");
	}
}
