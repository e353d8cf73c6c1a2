package com.bramerel.effect.collection.utils;

import android.content.Context;

import com.bramerel.effect.collection.models.JalvoVoAppModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * Reads the replies of the ads server.
 */
public class MParser {

	/**
	 * Adds the apps of an apps-list reply, a JSON array of {"name", "package", "icon"}, to
	 * listApps. Empty or malformed input adds nothing.
	 */
	public static void parseListAdsModel(Context context, String json,
			Vector<JalvoVoAppModel> listApps) {
		Vector<JalvoVoAppModel> parsed = new Vector<JalvoVoAppModel>();
		try {
			JSONArray apps = new JSONArray(json);
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				parsed.add(new JalvoVoAppModel(app.getString("name"),
						app.getString("package"), app.getString("icon")));
			}
			listApps.addAll(parsed);
		} catch (JSONException e) {
			Logger.e(MParser.class, "Malformed apps list: " + e.getMessage());
		}
	}
}
