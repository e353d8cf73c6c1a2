package com.bramerel.effect.collection.tasks;

import android.content.Context;

import com.bramerel.effect.collection.models.JalvoVoAppModel;
import com.bramerel.effect.collection.utils.MConfig;
import com.bramerel.effect.collection.utils.MParser;

import java.util.Vector;

/**
 * Fetches the apps list from the ads server, saves the reply for offline use and fills
 * listApps with it. Result: the reply, or null when the server can't be reached.
 */
public class GetAppForAdsTask extends MAsyncTask {
	private Vector<JalvoVoAppModel> listApps;

	public GetAppForAdsTask(Context context, Vector<JalvoVoAppModel> listApps) {
		super(context);
		this.listApps = listApps;
	}

	@Override
	protected Object doInBackground(Context... params) {
		String json = getFromAdsServer("apps.json");
		if (json != null) {
			MConfig.setAdsRespondeOffline(mContext, json);
			listApps.clear();
			MParser.parseListAdsModel(mContext, json, listApps);
		}
		return json;
	}
}
