/*
 * Shows the promoted apps from the last saved apps-list reply and opens a tapped app's store page.
 * It reads only the offline copy that GetAppForAdsTask stores, so it needs no network. Before any
 * save, the stored value is the default "[]".
 */
package com.bramerel.effect.collection;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bramerel.effect.collection.adapter.JalvoVoAppAdapter;
import com.bramerel.effect.collection.models.JalvoVoAppModel;
import com.bramerel.effect.collection.utils.MConfig;
import com.bramerel.effect.collection.utils.MParser;
import com.bramerel.effect.collection.utils.Utils;

import java.util.Vector;

import olala123.photo.editor.beauty.camera.R;

/**
 * The Shop: the promoted apps of the cached apps list; a tap opens the app's store page.
 */
public class JalvoVoListAdsActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Filled once in onCreate and wrapped by the adapter, so list positions index this vector in
	 * onItemClick.
	 */
	private Vector<JalvoVoAppModel> vtAppAds = new Vector<JalvoVoAppModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_ads);
		MParser.parseListAdsModel(this, MConfig.getAdsRespondeOffline(this), vtAppAds);
		ListView lvApps = (ListView) findViewById(R.id.lv_apps);
		lvApps.setAdapter(new JalvoVoAppAdapter(this, vtAppAds));
		lvApps.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Utils.openStore(this, vtAppAds.get(position).getPackageName());
	}
}
