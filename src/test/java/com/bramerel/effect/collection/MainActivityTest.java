/*
 * Robolectric tests of MainActivity's home screen and the screens it opens: storage and camera
 * permission denials, capture through CustomCameraActivity, the picked photo, the in-app gallery,
 * the shop list, settings, menu links, photo details, and the vote and exit dialogs on back. Each
 * test starts through start, which grants the given permissions and runs the looper for a second
 * so loading started in onCreate settles. deny and next then drive permission results and read
 * started intents. tearDown stops AdsServerStandIn and destroys the shared ImageLoader, so neither
 * carries into the next test.
 */
package com.bramerel.effect.collection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerel.effect.collection.dialog.ExitDialogGridView;
import com.bramerel.effect.collection.dialog.VoteAppDialog;
import com.bramerel.effect.collection.dialog.YesNoDialog;
import com.bramerel.effect.collection.utils.MConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import adsserver.AdsServerStandIn;
import jalvovo.cie_image_effect.activity.PhotoEffectActivity;
import olala123.photo.editor.beauty.camera.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	/**
	 * This is a one-entry app list in JSON form. Tests store it with setAdsRespondeOffline and
	 * expect one row whose package opens in the store.
	 */
	private static final String APPS = "[{name: Cached, package: com.example.cached, icon: ''}]";
	private final Application app = RuntimeEnvironment.getApplication();

	/** The device's camera, handing the picture callback a JPEG. */
	@Implements(Camera.class)
	public static class PictureCamera extends ShadowCamera {
		/**
		 * The field is static because Robolectric creates the shadow itself; each test using the
		 * shadow sets it before the camera is used.
		 */
		static byte[] picture;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			// The shutter and raw callbacks are skipped; only the JPEG callback gets the bytes,
			// with a null camera.
			jpeg.onPictureTaken(picture, null);
		}
	}

	@After
	public void tearDown() {
		AdsServerStandIn.stop();
		ImageLoader.getInstance().destroy();
	}

	private MainActivity start(String... granted) {
		shadowOf(app).grantPermissions(granted);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// One second of looper and real time lets the work started in onCreate finish before the
		// test acts.
		idle(1000);
		return activity;
	}

	/** Runs the main looper while background tasks finish. */
	private static void idle(long millis) {
		// This is a wall-clock loop. Each round advances looper time by 50 ms and parks the thread
		// for 50 ms, so work on other threads can post back before the next idle.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			LockSupport.parkNanos(50000000);
		}
	}

	/** Denies the last permission request, the system offering a rationale or not; the dialog shown. */
	private YesNoDialog deny(MainActivity activity, boolean rationale) {
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// The rationale flag is set for the first requested permission before the denial is
		// delivered, so handling the denial sees it.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
				request.requestedPermissions[0], rationale);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED });
		// The latest dialog must be a YesNoDialog, or the cast throws.
		return (YesNoDialog) ShadowDialog.getLatestDialog();
	}

	/** A 4 x 3 JPEG. */
	private static byte[] jpeg() {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// The JPEG is 4 x 3 pixels, so detailsOfFirstPhotoShowItsInfo can expect "4 x 3 px".
		Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		return jpeg.toByteArray();
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertOpensEditor(MainActivity activity, String data, boolean camera) {
		Intent editor = next(activity);
		assertEquals(PhotoEffectActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(data, editor.getStringExtra("data"));
		// The default is the opposite of the expected value, so a missing extra fails the check.
		assertEquals(camera, editor.getBooleanExtra("camera", !camera));
	}

	@Test
	public void storageDeniedWithRationaleAsksAgainOrFinishes() {
		MainActivity activity = start();
		PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
		// Yes on the rationale dialog must issue a new request rather than leave the old one as
		// the last.
		deny(activity, true).btYes.performClick();
		assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
		assertFalse(activity.isFinishing());
		// No on the second rationale dialog finishes the activity.
		deny(activity, true).btNo.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void storageDeniedForGoodOpensSettingsAndCloses() {
		MainActivity activity = start();
		// Without a rationale, Yes opens the app's details settings and the activity finishes.
		deny(activity, false).btYes.performClick();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(activity).getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cameraDeniedAsksAgainAndIsNotFatal() {
		MainActivity activity = start(STORAGE);
		activity.findViewById(R.id.ll_capture_cell).performClick();
		YesNoDialog dialog = deny(activity, true);
		assertEquals("Before taking photo, please turn on camera access",
				((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
		PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
		dialog.btYes.performClick();
		assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
		// For the camera, a denial with no rationale followed by No leaves the activity open,
		// unlike the storage case.
		deny(activity, false).btNo.performClick();
		assertFalse(activity.isFinishing());
	}

	@Test
	@Config(shadows = PictureCamera.class)
	public void captureTakesPhotoAndOpensEditorOnIt() throws Exception {
		// These bytes are set before start, since the shadow's takePicture hands them to the JPEG
		// callback.
		PictureCamera.picture = jpeg();
		MainActivity activity = start(STORAGE, Manifest.permission.CAMERA);
		activity.findViewById(R.id.ll_capture_cell).performClick();
		Intent request = next(activity);
		CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class, request).setup().get();
		camera.findViewById(R.id.bt_shutter).performClick();
		Intent result = shadowOf(camera).getResultIntent();
		File photo = new File(result.getStringExtra("data"));
		// The saved file holds exactly the bytes the camera returned.
		assertArrayEquals(PictureCamera.picture, Files.readAllBytes(photo.toPath()));
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
		assertOpensEditor(activity, Uri.fromFile(photo).toString(), true);
		// The captured photo also becomes the one MConfig.getFirstImage reports.
		assertEquals(photo.getPath(), Uri.parse(MConfig.getFirstImage().filePath).getPath());
	}

	@Test
	public void pickedPhotoOpensEditor() {
		MainActivity activity = start(STORAGE);
		activity.findViewById(R.id.ll_photo_cell).performClick();
		Intent request = next(activity);
		assertEquals(Intent.ACTION_PICK, request.getAction());
		// A content Uri reaches the editor as its unchanged string.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
		assertOpensEditor(activity, picked.toString(), false);
	}

	@Test
	public void galleryShowsNewestFirstAndOpensEditorOnTapped() throws Exception {
		MainActivity activity = start(STORAGE);
		activity.findViewById(R.id.ll_gallery_cell).performClick();
		Intent request = next(activity);
		GalleryActivity empty = Robolectric.buildActivity(GalleryActivity.class, request).setup().get();
		// While the folder is still empty, the gallery shows its empty text.
		assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());
		File newer = new File(MConfig.createFolders(), "a.jpg");
		File older = new File(MConfig.createFolders(), "b.jpg");
		assertTrue(newer.createNewFile() && older.createNewFile());
		// b.jpg is dated far back, so a.jpg, just created, is the newest and sits at position 0.
		older.setLastModified(1000000000L);
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, request).setup().get();
		assertEquals(View.GONE, gallery.findViewById(R.id.tv_empty).getVisibility());
		((GridView) gallery.findViewById(R.id.gv_photos)).performItemClick(null, 0, 0);
		Intent result = shadowOf(gallery).getResultIntent();
		assertEquals("file://" + newer.getPath(), result.getStringExtra("data"));
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
		assertOpensEditor(activity, "file://" + newer.getPath(), false);
	}

	@Test
	public void shopListsCachedAppsAndSettingsSwitchesHighResolution() {
		// The cached list is stored before start, so the shop has an entry without any server.
		MConfig.setAdsRespondeOffline(app, APPS);
		MConfig.setHighResolutionMode(app, true);
		MainActivity activity = start(STORAGE);
		activity.findViewById(R.id.ll_shop_cell).performClick();
		JalvoVoListAdsActivity shop = Robolectric.buildActivity(JalvoVoListAdsActivity.class, next(activity)).setup().get();
		ListView apps = (ListView) shop.findViewById(R.id.lv_apps);
		assertEquals(1, apps.getCount());
		apps.performItemClick(null, 0, 0);
		assertEquals("market://details?id=com.example.cached", next(shop).getDataString());
		activity.findViewById(R.id.iv_settings).performClick();
		Robolectric.buildActivity(SettingActivity.class, next(activity)).setup().get()
				.findViewById(R.id.sw_high_resolution).performClick();
		// High resolution was on, so one click on the switch turns it off.
		assertFalse(MConfig.isHighResolutionMode(app));
	}

	@Test
	public void menuOpensWebPagesAndCoverSlidesAway() {
		MainActivity activity = start(STORAGE);
		shadowOf(activity).clickMenuItem(R.id.view_documentation);
		// Each menu item opens its own fixed web address.
		assertEquals("http://www.aviary.com/android-documentation", next(activity).getDataString());
		shadowOf(activity).clickMenuItem(R.id.get_sdk);
		assertEquals("https://github.com/AviaryInc/Mobile-Feather-SDK-for-Android", next(activity).getDataString());
		View cover = activity.findViewById(R.id.fl_cover);
		cover.performClick();
		// The 1.5 s wait lets the cover finish sliding away before its visibility is checked.
		idle(1500);
		assertEquals(View.GONE, cover.getVisibility());
	}

	@Test
	public void detailsOfFirstPhotoShowItsInfo() throws Exception {
		File photo = new File(MConfig.createFolders(), "p.jpg");
		Files.write(photo.toPath(), jpeg());
		MainActivity activity = start(STORAGE);
		activity.findViewById(R.id.iv_yourphoto).performLongClick();
		// Item 0 of the long-press menu is the details entry.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		ImageInfoActivity info = Robolectric.buildActivity(ImageInfoActivity.class, next(activity)).setup().get();
		// The info text has three lines: the photo's Uri, its size in pixels and its length in
		// bytes.
		assertEquals("file://" + photo.getPath() + "\n4 x 3 px\n" + photo.length() + " bytes",
				((TextView) info.findViewById(R.id.tv_image_info)).getText().toString());
	}

	@Test
	public void backAsksForVoteUntilRatedThenShowsExitGridFromServer() throws Exception {
		AdsServerStandIn.start();
		MainActivity activity = start(STORAGE);
		activity.onBackPressed();
		// The first back press shows the vote dialog instead of leaving; 600 ms gives it time to
		// appear.
		idle(600);
		((VoteAppDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.bt_rate).performClick();
		assertEquals("market://details?id=" + app.getPackageName(), next(activity).getDataString());
		// After rating, a second back press skips the vote and shows the exit grid.
		activity.onBackPressed();
		idle(1500);
		ExitDialogGridView exit = (ExitDialogGridView) ShadowDialog.getLatestDialog();
		// The three apps come from the server started at the top of this test.
		assertEquals(3, ((GridView) exit.findViewById(R.id.gv_apps)).getCount());
		exit.findViewById(R.id.bt_exit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void voteExitCloses() {
		MainActivity activity = start(STORAGE);
		activity.onBackPressed();
		idle(600);
		((VoteAppDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.bt_exit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOfflineShowsExitGridFromCachedList() {
		MConfig.setAdsRespondeOffline(app, APPS);
		MainActivity activity = start(STORAGE);
		// With no active network, the exit grid falls back to the cached one-app list.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity.onBackPressed();
		idle(600);
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_apps);
		assertEquals(1, grid.getCount());
		// Tapping its only item opens that package's store page.
		grid.performItemClick(null, 0, 0);
		assertEquals("market://details?id=com.example.cached", next(activity).getDataString());
	}
}
