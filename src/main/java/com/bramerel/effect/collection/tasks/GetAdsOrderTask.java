package com.bramerel.effect.collection.tasks;

import android.content.Context;

/**
 * Result: the order of the ad networks as a JSON object, or null.
 */
public class GetAdsOrderTask extends MAsyncTask {

	public GetAdsOrderTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Context... params) {
		return getJSONFromAdsServer("ads_order.json");
	}
}
