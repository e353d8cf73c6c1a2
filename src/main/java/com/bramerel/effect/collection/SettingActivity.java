/*
 * Shows one switch bound to the high-resolution preference in MConfig and writes each change
 * straight back.
 */
package com.bramerel.effect.collection;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.bramerel.effect.collection.utils.MConfig;

import olala123.photo.editor.beauty.camera.R;

/**
 * The high-resolution switch behind MConfig.isHighResolutionMode.
 */
public class SettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		Switch swHighResolution = (Switch) findViewById(R.id.sw_high_resolution);
		// The saved value is set before the listener is attached, so this initial setChecked does
		// not write the preference again.
		swHighResolution.setChecked(MConfig.isHighResolutionMode(this));
		swHighResolution.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MConfig.setHighResolutionMode(SettingActivity.this, isChecked);
			}
		});
	}
}
