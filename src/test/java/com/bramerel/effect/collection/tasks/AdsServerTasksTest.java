/*
 * Robolectric tests of the background tasks behind the home screen. One runs MainActivity with the
 * ads server up and two photos in the folder, one runs it with no server, and one runs
 * GetFirstImageTask alone with a post-execute delegate that throws. waitFor polls a condition
 * while running the main looper, since the tasks post back from other threads. setUp grants
 * storage for every test; tearDown stops the server and resets the static MConfig.appMode and the
 * ImageLoader singleton for later tests.
 */
package com.bramerel.effect.collection.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramerel.effect.collection.MainActivity;
import com.bramerel.effect.collection.utils.MConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adsserver.AdsServerStandIn;
import olala123.photo.editor.beauty.camera.R;

@RunWith(RobolectricTestRunner.class)
public class AdsServerTasksTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void tearDown() {
		AdsServerStandIn.stop();
		MConfig.appMode = MConfig.AppMode.GOOGLEPLAY;
		ImageLoader.getInstance().destroy();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round runs one idle and a 20 ms sleep, for at most 250 rounds (about five seconds),
		// before the assert fails.
		for (int i = 0; i < 250 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("condition not met in time", condition.call());
	}

	private File writePhoto(String name, long modified) throws Exception {
		File photo = new File(MConfig.createFolders(), name);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Dates are set after writing, so photo_2 can be given the earlier time despite its name.
		photo.setLastModified(modified);
		return photo;
	}

	@Test
	public void homeScreenShowsWhatTheAdsServerAndTheFolderHold() throws Exception {
		writePhoto("photo_2.jpg", 2000000L);
		// photo_1 is dated 3000000 ms, later than photo_2 at 2000000 ms, so it is the newest and
		// is the one expected on screen.
		File newest = writePhoto("photo_1.jpg", 3000000L);
		AdsServerStandIn.start();
		// appMode is a static field, and tearDown sets it back to GOOGLEPLAY.
		MConfig.appMode = MConfig.AppMode.SAMSUNGSTORE;
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View capture = activity.findViewById(R.id.ll_capture_cell);
		final TextView tvAds = (TextView) activity.findViewById(R.id.tv_ads);
		final ImageView ivYourPhoto = (ImageView) activity.findViewById(R.id.iv_yourphoto);
		final ImageView ivAdsTemp = (ImageView) activity.findViewById(R.id.iv_ads_temp);
		// The wait covers everything the tasks fill in: the ad title, the ad image, the newest
		// photo, a visible capture cell and the cached video creator entry.
		waitFor(() -> tvAds.getText().length() > 0 && ivAdsTemp.getDrawable() != null
				&& ivYourPhoto.getDrawable() != null && capture.getVisibility() == View.VISIBLE
				&& app.getSharedPreferences("m_config", 0).contains("video_creator_json"));

		assertTrue(Arrays.asList("Photo Frames", "Collage Maker", "Sticker Studio")
				.contains(tvAds.getText().toString()));
		// The photo view's tag holds the file Uri of the newest photo.
		assertEquals("file://" + newest.getAbsolutePath(), ivYourPhoto.getTag());
		assertTrue(MConfig.isCameraActived(app));
		assertTrue(app.getSharedPreferences("m_config", 0).getString("video_creator_json", "")
				.contains("com.example.videocreator"));
		// The server's reply is cached for offline use.
		assertTrue(MConfig.getAdsRespondeOffline(app).contains("Sticker Studio"));
	}

	@Test
	public void withNoServerTheNullBranchesRun() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ImageView ivYourPhoto = (ImageView) activity.findViewById(R.id.iv_yourphoto);
		final ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
		waitFor(() -> ivYourPhoto.getDrawable() != null && progressBar.getVisibility() == View.GONE);

		// With no server, the tag stays null, both ad views stay empty and the cache holds an
		// empty JSON array.
		assertNull(ivYourPhoto.getTag());
		assertEquals("", ((TextView) activity.findViewById(R.id.tv_ads)).getText().toString());
		assertNull(((ImageView) activity.findViewById(R.id.iv_ads_temp)).getDrawable());
		assertEquals("[]", MConfig.getAdsRespondeOffline(app));
	}

	@Test
	public void aThrowingDelegateIsLoggedAndTheProgressBarHidden() throws Exception {
		final ProgressBar progressBar = new ProgressBar(app);
		progressBar.setVisibility(View.GONE);
		GetFirstImageTask task = new GetFirstImageTask();
		// The pre-execute delegate returns the progress bar that the task shows while it runs.
		task.setOnPreExecuteDelegate(mTask -> progressBar);
		task.setOnPostExecuteDelegate((mTask, result) -> {
			throw new IllegalStateException("delegate failed");
		});
		task.execute();
		// The bar is already visible when execute returns, so it is shown before any background
		// work.
		assertEquals(View.VISIBLE, progressBar.getVisibility());
		waitFor(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);

		// Even though the post-execute delegate throws, the bar ends up hidden.
		assertEquals(View.GONE, progressBar.getVisibility());
	}
}
