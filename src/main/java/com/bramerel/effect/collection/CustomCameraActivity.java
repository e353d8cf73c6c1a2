/*
 * Takes one photo with the device's back-facing camera and hands its file path back to the caller.
 * The camera is opened in onResume and released in onPause. The preview is attached once the
 * surface exists, and the shutter button triggers takePicture. onPictureTaken then writes the JPEG
 * into MConfig.createFolders() and finishes the activity.
 */
package com.bramerel.effect.collection;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.bramerel.effect.collection.utils.Logger;
import com.bramerel.effect.collection.utils.MConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import olala123.photo.editor.beauty.camera.R;

/**
 * The in-app camera: a preview and a shutter button. The JPEG taken is written to the app
 * folder as photo_<millis>.jpg, and its plain path returned in the "data" extra.
 */
public class CustomCameraActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PictureCallback {
	/**
	 * Held from onResume to onPause, then released and cleared, so each onResume opens a fresh
	 * one.
	 */
	private Camera mCamera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_camera);
		((SurfaceView) findViewById(R.id.sv_preview)).getHolder().addCallback(this);
		findViewById(R.id.bt_shutter).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCamera.takePicture(null, null, CustomCameraActivity.this);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCamera = Camera.open();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mCamera.release();
		mCamera = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The preview needs both the camera opened in onResume and this surface; a failure is only
		// logged, which leaves the screen without a preview.
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			Logger.e(getClass(), "Camera preview failed: " + e.getMessage());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		File photo = new File(MConfig.createFolders(), "photo_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(photo);
			out.write(data);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra("data", photo.getPath()));
		} catch (IOException e) {
			Logger.e(getClass(), "Saving the photo failed: " + e.getMessage());
		}
		// finish runs even when writing fails; no result was set here in that case, so the caller
		// gets the activity's default cancelled result.
		finish();
	}
}
