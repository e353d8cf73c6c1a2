/*
 * The home screen of a photo editing app. It asks for storage permission before setting anything
 * up, then wires buttons for the system or custom camera, the device picker, an in-app gallery and
 * settings, and starts background tasks that fetch ad and config data. A picked or captured image
 * may first pass through an interstitial ad, then opens either the built-in effect screen (API 24
 * and up) or the Feather editor (below 24). After Feather returns, the output is scanned into the
 * media store, optionally re-rendered at high resolution by replaying the recorded session in
 * HDAsyncTask, and shown in a success dialog. Task results all arrive in actionPost, while three
 * Handlers drive the native ad refresh loop, the back-press flow and the saved-image dialog.
 */
package com.bramerel.effect.collection;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aviary.android.feather.FeatherActivity;
import com.aviary.android.feather.common.AviaryIntent;
import com.aviary.android.feather.common.utils.IOUtils;
import com.aviary.android.feather.common.utils.SDKUtils;
import com.aviary.android.feather.common.utils.StringUtils;
import com.aviary.android.feather.common.utils.SystemUtils;
import com.aviary.android.feather.headless.AviaryExecutionException;
import com.aviary.android.feather.headless.AviaryInitializationException;
import com.aviary.android.feather.headless.filters.NativeFilterProxy;
import com.aviary.android.feather.headless.moa.MoaHD;
import com.aviary.android.feather.headless.utils.MegaPixels;
import com.aviary.android.feather.library.providers.FeatherContentProvider.ActionsDbColumns;
import com.aviary.android.feather.library.providers.FeatherContentProvider.ActionsDbColumns.Action;
import com.aviary.android.feather.library.providers.FeatherContentProvider.SessionsDbColumns;
import com.aviary.android.feather.library.providers.FeatherContentProvider.SessionsDbColumns.Session;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerel.effect.collection.dialog.ExitDialogGridView;
import com.bramerel.effect.collection.dialog.SaveImageSuccessfullyDialog;
import com.bramerel.effect.collection.dialog.SuccessDialog;
import com.bramerel.effect.collection.dialog.VoteAppDialog;
import com.bramerel.effect.collection.dialog.YesNoDialog;
import com.bramerel.effect.collection.models.ExitObject;
import com.bramerel.effect.collection.models.ImageInfo;
import com.bramerel.effect.collection.models.JalvoVoAppModel;
import com.bramerel.effect.collection.tasks.CheckActiveCameraFunctionTask;
import com.bramerel.effect.collection.tasks.GetAdsAvailableTask;
import com.bramerel.effect.collection.tasks.GetAdsExitTask;
import com.bramerel.effect.collection.tasks.GetAdsOrderTask;
import com.bramerel.effect.collection.tasks.GetAppForAdsTask;
import com.bramerel.effect.collection.tasks.GetFirstImageTask;
import com.bramerel.effect.collection.tasks.GetVideoCreatorPackageTask;
import com.bramerel.effect.collection.tasks.MAsyncTask;
import com.bramerel.effect.collection.utils.Logger;
import com.bramerel.effect.collection.utils.MConfig;
import com.bramerel.effect.collection.utils.MConfig.AppMode;
import com.bramerel.effect.collection.utils.MParser;
import com.bramerel.effect.collection.utils.MToast;
import com.bramerel.effect.collection.utils.TestToast;
import com.bramerel.effect.collection.utils.Utils;

import it.sephiroth.android.library.media.ExifInterfaceExtended;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

import olala123.photo.editor.beauty.camera.R;
import olala123.photo.frame.pro.ads.AdmobNativeAdsManager;
import olala123.photo.frame.pro.ads.FBNativeAdsManager;
import olala123.photo.frame.pro.ads.InterstitialAdManager;
import olala123.photo.frame.pro.ads.InterstitialFacebookAdManager;
import jalvovo.cie_image_effect.application.ImageLoaderConfig;

import org.json.JSONObject;

import jalvovo.cie_image_effect.activity.PhotoEffectActivity;

/**
 * Acts as the pre and post delegate for every MAsyncTask it starts: actionPre hands each task the
 * shared progress bar, and actionPost receives the task together with its result and branches on
 * the task's type.
 */
public class MainActivity extends MActivity implements View.OnClickListener,
		MAsyncTask.OnPreExecuteDelegate, MAsyncTask.OnPostExecuteDelegate {
	/**
	 * Sent both to the editor's init service in initControl and with every Feather launch as the
	 * "extra-api-key-secret" extra.
	 */
	private static final String API_SECRET = "XXXXX";
	/**
	 * Request code for Feather launches; onActivityResult handles both its OK and its CANCELED
	 * results.
	 */
	private static final int ACTION_REQUEST_FEATHER = 101;
	/**
	 * Request code for the built-in effect screen; its result is matched in onActivityResult but
	 * nothing is done with it.
	 */
	private static final int ACTION_REQUEST_CIE_PHOTO_EFFECT = 108;
	/**
	 * Request code for the system image picker; the picked URI comes back as the result intent's
	 * data.
	 */
	private static final int PICK_FROM_FILE = 99;
	/**
	 * Request code for the system camera used below Android M; the image is read from
	 * mImageCaptureUri, not from the result intent.
	 */
	public static final int PICK_FROM_CAMERA = 11;
	/**
	 * Matched in onRequestPermissionsResult to tell a camera permission answer apart from a
	 * storage one.
	 */
	private static final int REQUEST_CAMERA_PERMISSION_CODE = 998;
	/**
	 * Matched in onRequestPermissionsResult; a grant here is the point where init finally runs.
	 */
	private static final int REQUEST_WRITE_EXTERNAL_STORAGE_CODE = 999;
	/**
	 * Request code for GalleryActivity, which returns the chosen image path as the "data" string
	 * extra.
	 */
	private final int YOUR_PHOTO_REQUEST = 13;

	public static final String LOG_TAG = "photo-launcher";
	/**
	 * Dialog id handed to showDialog when storage is not mounted; onCreateDialog builds the alert
	 * for it.
	 */
	private static final int EXTERNAL_STORAGE_UNAVAILABLE = 1;

	/**
	 * File URI that the system camera writes into below Android M; it is set in onClick just
	 * before the camera starts and read back for PICK_FROM_CAMERA.
	 */
	private Uri mImageCaptureUri;

	/**
	 * Path Feather writes its result to. It is set in startFeather and cleared after the success
	 * flow passes it to handleShowSavedImage, after deletion on cancel, and in onDestroy. A null
	 * value when the success flow runs is reported as a failed save.
	 */
	String mOutputFilePath;
	/**
	 * URI of the newest image returned by GetFirstImageTask; the Details context item reads it,
	 * and does nothing while it is null.
	 */
	Uri mImageUri;

	/**
	 * Filled asynchronously by ApiKeyReader and mixed into each Feather session id.
	 */
	private String mApiKey;
	/**
	 * Folder from MConfig.createFolders; getNextFileName returns null unless it exists.
	 */
	private File mGalleryFolder;

	/**
	 * Shared list of promoted apps. GetAppForAdsTask fills it, and it falls back to the offline
	 * cached response when empty; the exit dialog reads it.
	 */
	private Vector<JalvoVoAppModel> vtAppAds = new Vector<JalvoVoAppModel>();

	private ImageView ivFirstPhoto, ivSettings;
	private Animation animSlideOutLeft, animSlideInLeft;
	private LinearLayout btnPhoto, btnShop, btnCapture, btnGallery;
	/**
	 * Id of the Feather session in progress. It is used to replay the session at high resolution
	 * or to delete it on cancel, and onSaveCompleted clears it.
	 */
	private String mSessionId;

	private FrameLayout flCover;

	private CheckActiveCameraFunctionTask mCheckActiveCameraFunctionTask;
	private GetAdsOrderTask mGetAdsOrderTask;
	private GetAdsExitTask mGetAdsExitTask;
	private GetAdsAvailableTask mGetAdsAvailableTask;
	private GetFirstImageTask mGetFirstImageTask;
	private GetVideoCreatorPackageTask mGetVideoCreatorPackageTask;
	private GetAppForAdsTask mGetAppForAdsTask;
	/**
	 * True between resume and pause or stop, and also set when a result arrives. It is passed to
	 * every interstitial show call and gates the native ad refresh counter.
	 */
	private boolean appRunning = true;
	/**
	 * Set on the first back press and never reset here. From then on, a GetAppForAdsTask result
	 * opens the exit dialog instead of refreshing the ad icon.
	 */
	private boolean isBackButtonPressed = false;
	// Set in onDestroy, so the work posted after a save stops there.
	private boolean isActivityDestroyed = false;

	private ExitDialogGridView mExitDialog;
	private ImageView ivAds;
	private ExitObject exitObject;
	/**
	 * Two thirds of the screen size, set in initControl; for example 1080x1920 gives 720x1280.
	 */
	int imageWidth, imageHeight;
	private ProgressBar mProgressBar;

	/**
	 * Manager 1 is created only once GetAdsAvailableTask finishes and is shown on back press.
	 * Manager 2 is created in initControl and shown after a Feather save.
	 */
	private InterstitialAdManager mInterstitialAdManager1,
			mInterstitialAdManager2;
	/**
	 * Shown before an editor opens whenever it has an ad loaded; the editor then starts from its
	 * close callback.
	 */
	private InterstitialFacebookAdManager mInterstiatialFB;

	private AdmobNativeAdsManager admobNativeAdsManager;
	private FBNativeAdsManager fbNativeAdsManager;
	/**
	 * Tick counter for handleSlideToShowAd. Starting at 1 and reloading when it reaches a multiple
	 * of 5, the first reload comes on the fourth running tick (28 s), then every fifth tick (35
	 * s).
	 */
	private int refreshAds = 1;
	private SaveImageSuccessfullyDialog mSaveImageSuccessfullyDialog;

	/**
	 * Replaced by the cover's measured height once layout has run; the shown code only logs it.
	 */
	private int heightOfAds = 100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(LOG_TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		MConfig.getOlalaPackageFirstTime(this);
		// Everything in init writes to or reads from storage, so without the permission only a
		// request is made. The answer arrives in onRequestPermissionsResult, which calls init on a
		// grant.
		if (ContextCompat.checkSelfPermission(MainActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			Logger.e(getClass(), "CONCRETE | PERMISSION AVAILABLE");
			init();
		} else {
			Logger.e(getClass(), "CONCRETE | PERMISSION NOT AVAILABLE");
			ActivityCompat.requestPermissions(
					MainActivity.this,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					REQUEST_WRITE_EXTERNAL_STORAGE_CODE);
		}
	}

	private void init() {
		// initUI must run first, because initControl and the task delegates use the views it
		// finds.
		initUI();
		initControl();
		initGetAppForAdsTask();
		initGetAdsOrderTask();
		initGetAdsExitTask();
		initVideoCreatorPackageTask();
		initGetAdsAvailableTask();
		// Posting defers this until after layout, so getMeasuredHeight returns the real cover
		// height. Both ad managers are created together here, and the Facebook callbacks reach
		// into the Admob manager.
		flCover.post(new Runnable() {
			
			@Override
			public void run() {
				heightOfAds = flCover.getMeasuredHeight(); 
				initFBNativeAds();
				initAdmobNativeAds();
				Logger.e("CONCRETE", "width = " + heightOfAds);
			}
		});
		
		// Starts the endless 7-second tick loop; handleSlideToShowAd re-sends message 1 after each
		// tick until onDestroy removes it.
		handleSlideToShowAd.sendEmptyMessageDelayed(1, 7000);

	}
	/**
	 * Rebuilds the Facebook native ad in its container on every call, clearing the previous views.
	 * On load it hides the Admob ad and the cover. On error it asks the Admob manager to load,
	 * which is the only place the Admob ad is loaded.
	 */
	private void initFBNativeAds() {
		LinearLayout contaner = (LinearLayout) findViewById(R.id.fb_native_ad_container);
		contaner.removeAllViews();
		fbNativeAdsManager = new FBNativeAdsManager(this, getString(R.string.fbads_native_1), contaner, true);
		fbNativeAdsManager.setOnAdLoadedDelegate(new FBNativeAdsManager.OnAdLoadedDelegate() {
			
			@Override
			public void onFBNativeAdLoaded(Ad ad) {
				admobNativeAdsManager.hide();
				fbNativeAdsManager.show();
				flCover.setVisibility(View.INVISIBLE);
			}
		});
		fbNativeAdsManager.setOnAdErrorDelegate(new FBNativeAdsManager.OnAdErrorDelegate() {
			
			@Override
			public void onFBNativeAdError(Ad ad, AdError adError) {
				Logger.e("FBADS", "Start load StartApp instead");
				admobNativeAdsManager.loadAd();
			}
		});
		fbNativeAdsManager.loadAd();
	}

	/**
	 * Creates the Admob native manager without loading it; loading waits for a Facebook error, and
	 * its own errors are only logged.
	 */
	private void initAdmobNativeAds() {
		FrameLayout contaner = (FrameLayout) findViewById(R.id.admob_native_ad_container);
		contaner.removeAllViews();

		admobNativeAdsManager = new AdmobNativeAdsManager(this, getString(R.string.admob_native), contaner, false);
		admobNativeAdsManager.setOnAdLoadedDelegate(new AdmobNativeAdsManager.OnAdLoadedDelegate() {
			
			@Override
			public void onAdmobNativeAdLoaded(NativeAppInstallAd ads) {
				Logger.e("ADMOB", "LOAD ADMOB NATIVE SUCCESSFUL!");
				fbNativeAdsManager.hide();
				admobNativeAdsManager.show();
				flCover.setVisibility(View.INVISIBLE);
			}
		});
		admobNativeAdsManager.setOnAdErrorDelegate(new AdmobNativeAdsManager.OnAdErrorDelegate() {
			
			@Override
			public void onAdmobNativeAdError(int errorCode) {
				Logger.e("ADMOB", "Start load StartApp instead");
			}
		});
	}
	/**
	 * Looks up the home screen views that the rest of the class uses as click targets and result
	 * displays.
	 */
	private void initUI() {
		btnCapture = (LinearLayout) findViewById(R.id.ll_capture_cell);
		btnPhoto = (LinearLayout) findViewById(R.id.ll_photo_cell);
		btnShop = (LinearLayout) findViewById(R.id.ll_shop_cell);
		btnGallery = (LinearLayout) findViewById(R.id.ll_gallery_cell);
		ivFirstPhoto = (ImageView) findViewById(R.id.iv_yourphoto);
		ivSettings = (ImageView) findViewById(R.id.iv_settings);
		this.mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		ivAds = (ImageView) findViewById(R.id.iv_ads);
		this.flCover = (FrameLayout) findViewById(R.id.fl_cover);

	}

	private void initControl() {
		// Picks a random promoted app for the icon and label at the top of the screen.
		Utils.showRandomIconAds(this, ivAds,
				(TextView) findViewById(R.id.tv_ads));
		btnCapture.setOnClickListener(this);
		btnPhoto.setOnClickListener(this);
		btnShop.setOnClickListener(this);
		btnGallery.setOnClickListener(this);
		this.flCover.setOnClickListener(this);
		ivSettings.setOnClickListener(this);
		// A long press on the newest-image thumbnail opens the single "Details" context item.
		registerForContextMenu(ivFirstPhoto);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		imageWidth = (int) ((float) metrics.widthPixels / 1.5);
		imageHeight = (int) ((float) metrics.heightPixels / 1.5);
		// The result is later used by getNextFileName for Feather and HD output names.
		mGalleryFolder = MConfig.createFolders();
		this.flCover.setOnClickListener(this);

		// Starts the editor's content service with the secret before any Feather launch can
		// happen.
		Intent mCdsIntent = AviaryIntent.createCdsInitIntent(getBaseContext(),
				API_SECRET, null);
		startService(mCdsIntent);

		// Reads the API key off the main thread; setApiKey receives it when the read finishes.
		new ApiKeyReader().execute();
 
		// In this store mode the camera button stays hidden until the feature is reported active.
		// The check task's result in actionPost shows the button and stores the flag, so later
		// launches skip the check.
		if (MConfig.appMode == AppMode.SAMSUNGSTORE) {
			if(!MConfig.isCameraActived(MainActivity.this)){
				btnCapture.setVisibility(View.GONE);
				initCheckActiveCameraFunctionTask();
			}
		}
		
		mInterstitialAdManager2 = new InterstitialAdManager(this,
				getString(R.string.fbads_interstitial_3));

		mInterstiatialFB = new InterstitialFacebookAdManager(this,
				getString(R.string.fbads_interstitial_2));

		// Sliding out ends with the cover GONE, and sliding in ends with it VISIBLE. Each
		// animation lasts 1 second regardless of the XML duration.
		animSlideOutLeft = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_left);
		animSlideOutLeft.setDuration(1000);
		animSlideOutLeft.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				flCover.setVisibility(View.GONE);
			}
		});
		animSlideInLeft = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_left);
		animSlideInLeft.setDuration(1000);
		animSlideInLeft.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				flCover.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Unlike the other init methods, this always creates and runs a fresh task with no status
	 * check. It is called on every resume, after every save and after an old HD file is deleted.
	 */
	private void initGetFirstImageTask() {
		mGetFirstImageTask = new GetFirstImageTask();
		mGetFirstImageTask.setOnPreExecuteDelegate(this);
		mGetFirstImageTask.setOnPostExecuteDelegate(this);
		mGetFirstImageTask.execute();
	}

	/**
	 * Starts a new task only when none exists or the last one finished, so repeated calls while
	 * one is running add nothing. The running task's result still reaches actionPost and vtAppAds.
	 */
	private void initGetAppForAdsTask() {
		if (mGetAppForAdsTask == null
				|| mGetAppForAdsTask.getStatus() == Status.FINISHED) {
			Logger.e(getClass(), "CONCRETE | init initGetAppForAdsTask");
			mGetAppForAdsTask = new GetAppForAdsTask(this, vtAppAds);
			mGetAppForAdsTask.setOnPreExecuteDelegate(this);
			mGetAppForAdsTask.setOnPostExecuteDelegate(this);
			mGetAppForAdsTask.execute(this);
		}
	}

	private void initGetAdsOrderTask() {
		if (mGetAdsOrderTask == null
				|| mGetAdsOrderTask.getStatus() == Status.FINISHED) {
			mGetAdsOrderTask = new GetAdsOrderTask(this);
			mGetAdsOrderTask.setOnPreExecuteDelegate(this);
			mGetAdsOrderTask.setOnPostExecuteDelegate(this);
			mGetAdsOrderTask.execute(this);
		}
	}

	private void initGetAdsAvailableTask() {
		if (mGetAdsAvailableTask == null
				|| mGetAdsAvailableTask.getStatus() == Status.FINISHED) {
			mGetAdsAvailableTask = new GetAdsAvailableTask(this);
			mGetAdsAvailableTask.setOnPreExecuteDelegate(this);
			mGetAdsAvailableTask.setOnPostExecuteDelegate(this);
			mGetAdsAvailableTask.execute(this);
		}
	}

	private void initGetAdsExitTask() {
		if (mGetAdsExitTask == null
				|| mGetAdsExitTask.getStatus() == Status.FINISHED) {
			mGetAdsExitTask = new GetAdsExitTask(this);
			mGetAdsExitTask.setOnPreExecuteDelegate(this);
			mGetAdsExitTask.setOnPostExecuteDelegate(this);
			mGetAdsExitTask.execute(this);
		}
	}

	/**
	 * Runs with its progress bar hidden, because the check happens in the background at startup.
	 */
	private void initCheckActiveCameraFunctionTask() {
		mCheckActiveCameraFunctionTask = new CheckActiveCameraFunctionTask(
				this, getPackageName());
		mCheckActiveCameraFunctionTask.setOnPreExecuteDelegate(this);
		mCheckActiveCameraFunctionTask.setOnPostExecuteDelegate(this);
		mCheckActiveCameraFunctionTask.setShowProgressBar(false);
		mCheckActiveCameraFunctionTask.execute(this);
	}

	private void initVideoCreatorPackageTask() {
		if (mGetVideoCreatorPackageTask == null
				|| mGetVideoCreatorPackageTask.getStatus() == Status.FINISHED) {
			mGetVideoCreatorPackageTask = new GetVideoCreatorPackageTask(this);
			mGetVideoCreatorPackageTask.setOnPreExecuteDelegate(this);
			mGetVideoCreatorPackageTask.setOnPostExecuteDelegate(this);
			mGetVideoCreatorPackageTask.execute(this);
		}
	}
	
	@Override
	protected void onResume() {
		Log.i(LOG_TAG, "onResume");
		super.onResume();
		appRunning = true; 
		if (this.mInterstitialAdManager1 != null)
			this.mInterstitialAdManager1.resume();
		if (this.mInterstitialAdManager2 != null)
			this.mInterstitialAdManager2.resume();
		new TestToast(this, "On resume").show();
		
		// Handles the launch intent once, then swaps in an empty intent whose null action makes
		// the next resume's handleIntent call do nothing.
		if (getIntent() != null) {
			handleIntent(getIntent());
			setIntent(new Intent()); // reset the current intent
		}
		// Refreshes the newest-image thumbnail every time the screen comes back, for example after
		// returning from the gallery or camera.
		initGetFirstImageTask();
		// The exit dialog's slide animation is restarted because it may have been paused while the
		// activity was in the background.
		if (mExitDialog != null && mExitDialog.isShowing()) {
			mExitDialog.startShowSlideAnimation();
		}
	}

	@Override
	protected void onPause() {
		new TestToast(this, "On pause").show();
		appRunning = false;
		super.onPause();
		if (this.mInterstitialAdManager1 != null)
			this.mInterstitialAdManager1.pause();
		if (this.mInterstitialAdManager2 != null)
			this.mInterstitialAdManager2.pause();
	}
	
	@Override
	protected void onStop() {
		new TestToast(this, "On Stop").show();
		appRunning = false;
		super.onStop();
	}
	@Override
	public void finish() {
		appRunning = false;
		
		if (mGetAppForAdsTask != null
				&& mGetAppForAdsTask.getStatus() != Status.FINISHED) {
			mGetAppForAdsTask.cancel(true);
		}

		if (mGetAdsOrderTask != null
				&& mGetAdsOrderTask.getStatus() != Status.FINISHED) {
			mGetAdsOrderTask.cancel(true);
		}
		
		if (mGetAdsExitTask != null
				&& mGetAdsExitTask.getStatus() != Status.FINISHED) {
			mGetAdsExitTask.cancel(true);
		}

		if (mCheckActiveCameraFunctionTask != null
				&& mCheckActiveCameraFunctionTask.getStatus() != Status.FINISHED) {
			mCheckActiveCameraFunctionTask.cancel(true);
		}
		
		if (mGetVideoCreatorPackageTask != null
				&& mGetVideoCreatorPackageTask.getStatus() != Status.FINISHED) {
			mGetVideoCreatorPackageTask.cancel(true);
		}
		
		if (mGetAdsAvailableTask != null
				&& mGetAdsAvailableTask.getStatus() != Status.FINISHED) {
			mGetAdsAvailableTask.cancel(true);
		}
		
		super.finish();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The single item is added with order 0, which onContextItemSelected switches on via
		// getOrder.
		menu.setHeaderTitle("Menu");
		menu.add(0, 0, 0, "Details");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getOrder();

		switch (id) {
		
		case 0:
			showCurrentImageDetails();
			break;

		default:
			result = super.onContextItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Stores the key read from the manifest meta-data. A null key shows an alert naming the
	 * missing meta-data tag, but execution continues.
	 */
	private void setApiKey(String api_key) {
		Log.i(LOG_TAG, "api-key: " + api_key);
		mApiKey = api_key;

		if (api_key == null) {
			String error = "API-KEY is missing. Did you forget to add the <meta-data android:name='com.aviary.android.feather.v1.API_KEY' "
					+ "android:value='your-api-key' /> inside the <application /> tag of your AndroidManifest.xml file?";
			new AlertDialog.Builder(this).setTitle("API-KEY Missing!")
					.setMessage(error).show();
		}
	}

	/**
	 * Reads the key through SDKUtils on a background thread and returns it to the UI thread in
	 * onPostExecute.
	 */
	class ApiKeyReader extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return SDKUtils.getApiKey(getBaseContext());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			setApiKey(result);
		}
	}

	/**
	 * Inspects the launch intent's action; for ACTION_VIEW it only logs the data URI.
	 */
	private void handleIntent(Intent intent) {
		String action = intent.getAction();
		if (action != null) {
			if (Intent.ACTION_SEND.equals(action)) {
				Bundle extras = intent.getExtras();
				if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {

				}

			} else if (Intent.ACTION_VIEW.equals(action)) {
				Uri data = intent.getData();
				Log.d(LOG_TAG, "data: " + data);
			}
		}
	}

	@Override
	protected void onDestroy() {
		Log.i(LOG_TAG, "onDestroy");
		if (this.mInterstitialAdManager1 != null)
			this.mInterstitialAdManager1.destroy();
		if (this.mInterstitialAdManager2 != null)
			this.mInterstitialAdManager2.destroy();
		if (this.mInterstiatialFB != null)
			this.mInterstiatialFB.destroy();
		// Drops pending ticks and saved-image messages so neither handler touches views after
		// destroy; the flag that follows stops the delayed save thread's UI work.
		handleSlideToShowAd.removeCallbacksAndMessages(null);
		handleShowSavedImage.removeCallbacksAndMessages(null);
		isActivityDestroyed = true;
		super.onDestroy();
		mOutputFilePath = null;
	}

	/**
	 * Builds an ImageInfo from the newest image and hands it to ImageInfoActivity as the
	 * "image-info" extra. It does nothing when no image is known or reading the image throws
	 * IOException.
	 */
	private void showCurrentImageDetails() {

		if (mImageUri != null) {

			ImageInfo imageInfo;

			try {
				imageInfo = new ImageInfo(this, mImageUri);
				if (null == imageInfo) {
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}

			Intent intent = new Intent(this, ImageInfoActivity.class);

			intent.putExtra("image-info", imageInfo);

			startActivity(intent);
		}
	}

	/**
	 * Returns true only if the file existed and was deleted. A null path makes the File
	 * constructor throw NullPointerException, which is caught and gives false.
	 */
	private boolean deleteFileNoThrow(String outFilePath) {
		boolean deleted = false;

		try {
			File file = new File(outFilePath);

			if (file.exists()) {
				deleted = file.delete();
			}

		} catch (NullPointerException e) {

		}

		return deleted;
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	/**
	 * Both items open an external web page in the browser, and the call then falls through to
	 * super for all items.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.view_documentation) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("http://www.aviary.com/android-documentation"));
			startActivity(intent);
		} else if (itemId == R.id.get_sdk) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("https://github.com/AviaryInc/Mobile-Feather-SDK-for-Android"));
			startActivity(intent);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case EXTERNAL_STORAGE_UNAVAILABLE:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.external_storage_na_title)
					.setMessage(R.string.external_storage_na_message).create();
			break;

		default:
			break;
		}
		return dialog;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are delivered before onResume, so the flag is raised here for the interstitial
		// calls made below.
		appRunning = true;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case YOUR_PHOTO_REQUEST:
				// GalleryActivity returns a path string, which is parsed into a URI and treated as
				// a non-camera image.
				String choosenFile = data.getStringExtra("data");
				Uri choosenFileUri = Uri.parse(choosenFile);
				progressImageByAndroidVersion(choosenFileUri, false);
				break;
			case ACTION_REQUEST_FEATHER: {
				// The content stays blocked and the progress bar stays visible until the delayed
				// success flow or handleShowSavedImage hides them.
				findViewById(R.id.view_block_content).setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
				// Defaults to true when no extras come back; the value is only used for the log
				// line below.
				boolean changed = true;
				if (data != null) {
					Bundle extra = data.getExtras();
					if (extra != null) {
						changed = extra.getBoolean("bitmap-changed");
					}
				}

				if (!changed) {
					Log.w(LOG_TAG,
							"User did not modify the image, but just clicked on 'Done' button");
				}
				initGetFirstImageTask();
				// Has the media scanner index the saved output so galleries and GetFirstImageTask
				// can see it.
				updateMedia(mOutputFilePath);
				// In high resolution mode the recorded session is replayed on the source image;
				// the HD task later deletes this output once its own file is saved.
				if(MConfig.isHighResolutionMode(this)){
					onSaveCompleted(mOutputFilePath);	
				}
				// show the success dialog, then the saved image after a short delay
				final  SuccessDialog dialog = new SuccessDialog(this, getString(R.string.txt_success),
						getString(R.string.txt_save_image_message));
				dialog.setCancelable(false);
				dialog.show();
				// Waits 3 seconds off the UI thread so the success dialog stays visible. Every UI
				// change after that is posted back with runOnUiThread, and skipped once the
				// activity is destroyed.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if (isActivityDestroyed) {
									return;
								}
								dialog.dismiss();
								mInterstitialAdManager2.showInterstitialAds(appRunning);
								if(mOutputFilePath != null){
									Message message = new Message();
									message.obj = mOutputFilePath;
									handleShowSavedImage.sendMessageDelayed(message, 500);
									mOutputFilePath = null;
								}else{
									findViewById(R.id.view_block_content).setVisibility(View.GONE);
									mProgressBar.setVisibility(View.GONE);
									new MToast(MainActivity.this, "Save photo failed!").show();
								}
							}
						});
					}
				}).start();
				
			}
				break;

			// The picker returns a content URI as the result's data, which goes to the editor as a
			// non-camera image.
			case PICK_FROM_FILE:
				Uri imageUri = data.getData();
				progressImageByAndroidVersion(imageUri, false);
				break;
			case PICK_FROM_CAMERA:
				// Below Android M the camera wrote to the URI stored before launch, so that URI is
				// used here.
				progressImageByAndroidVersion(mImageCaptureUri, true);
				break;
			case ACTION_REQUEST_CIE_PHOTO_EFFECT:

				break;
			// The custom camera started by goToCameraActivity uses request code 808 and returns a
			// file path in "data", which is wrapped as a file URI.
			case 808:
				String path =  data.getStringExtra("data");
				Logger.e(getClass().getSimpleName(), "CONCRETE\uff1aPath Captured = " + path);
				progressImageByAndroidVersion(Uri.fromFile(new File(path)), true);
				break;
			default:
				break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			switch (requestCode) {
			// When Feather is cancelled, the recorded session and any output file are removed and
			// the path is cleared, so no later flow sees a stale output.
			case ACTION_REQUEST_FEATHER:
				if (mSessionId != null) {
					deleteSession(mSessionId);
				}
				if (mOutputFilePath != null) {
					deleteFileNoThrow(mOutputFilePath);
					mOutputFilePath = null;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Storage answer. A grant runs init. A refusal that still allows a rationale shows the
		// explain dialog, while a permanent refusal sends the user to settings and quits either
		// way.
		if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_CODE) {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// permission was granted
				Logger.e(getClass(), "CONCRETE | PERMISSION GRANTED");
				init();
			} else {
				Logger.e(getClass(), "CONCRETE | PERMISSION NOT GRANTED");
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					Logger.e(getClass(),
							"CONCRETE | Permission is needed to do something");
					showStoragePermissionDialog();

				} else {
					Logger.e(getClass(),
							"CONCRETE | Go to setting to set permission");
					showGoToSettingPermissionDialog(true);
				}
			}
		} else if (requestCode == REQUEST_CAMERA_PERMISSION_CODE) {
			// Camera answer. A grant opens the custom camera. A refusal shows the explain or
			// settings dialog, but neither ends the activity.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Logger.e(getClass(), "CONCRETE | CAMERA PERMISSION GRANTED");
				goToCameraActivity();
			} else {
				Logger.e(getClass(), "CONCRETE | CAMERA PERMISSION NOT GRANTED");
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.CAMERA)) {
					Logger.e(getClass(),
							"CONCRETE | Permission is needed to do something");
					showCameraPermissionDialog();

				} else {
					Logger.e(getClass(),
							"CONCRETE | Go to setting to set permission");
					showGoToSettingPermissionDialog(false);
				}
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	/**
	 * Not cancelable, since the screen cannot work without storage: ACCEPT asks again and BACK
	 * finishes the activity.
	 */
	private void showStoragePermissionDialog() {
		YesNoDialog dialog = new YesNoDialog(this, null,
				"Before editing, please turn on photo storage access");
		dialog.btYes.setText("ACCEPT");
		dialog.btNo.setText("BACK");
		dialog.setOnActionClickListener(new YesNoDialog.OnActionClickListener() {

			@Override
			public void actionYes() {
				ActivityCompat
						.requestPermissions(
								MainActivity.this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
								REQUEST_WRITE_EXTERNAL_STORAGE_CODE);
			}

			@Override
			public void actionNo() {
				finish();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Cancelable. ACCEPT asks for the camera again and BACK just closes the dialog.
	 */
	private void showCameraPermissionDialog() {
		YesNoDialog dialog = new YesNoDialog(this, null,
				"Before taking photo, please turn on camera access");
		dialog.btYes.setText("ACCEPT");
		dialog.btNo.setText("BACK");
		dialog.setOnActionClickListener(new YesNoDialog.OnActionClickListener() {

			@Override
			public void actionYes() {
				ActivityCompat
						.requestPermissions(
								MainActivity.this,
								new String[] { Manifest.permission.CAMERA },
								REQUEST_CAMERA_PERMISSION_CODE);
			}

			@Override
			public void actionNo() {
			}
		});

		dialog.show();
	}

	/**
	 * With isForceQuit true, used for storage, the dialog is not cancelable and both buttons
	 * finish the activity. With false, used for camera, the user stays on the home screen.
	 */
	private void showGoToSettingPermissionDialog(final boolean isForceQuit) {
		YesNoDialog dialog = new YesNoDialog(this, null,
				"Please go to settings to re-grant permission for application");
		dialog.btYes.setText("GO SETTINGS");
		dialog.btNo.setText("BACK");
		dialog.setOnActionClickListener(new YesNoDialog.OnActionClickListener() {

			@Override
			public void actionYes() {
				// A "package" URI with this app's name opens the system app-details screen, where
				// permissions can be changed.
				Intent myAppSettings = new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts(
								"package", getPackageName(), null));
				myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(myAppSettings);
				if (isForceQuit)
					finish();
			}

			@Override
			public void actionNo() {
				if (isForceQuit)
					finish();
			}
		});
		dialog.setCancelable(!isForceQuit);
		dialog.show();
	}

	/**
	 * Called once the edited image is saved; starts the high resolution
	 * processing of the current session.
	 */
	private void onSaveCompleted(String filepath) {
		// Without a session id nothing is replayed. The id is cleared either way, so a later save
		// cannot reuse an old session.
		if (mSessionId != null) {
			processHD(mSessionId, filepath);
		}
		mSessionId = null;
	}

	/**
	 * Only the path is passed, with no MIME type or callback, so the scanner works out the type
	 * itself.
	 */
	private void updateMedia(String filepath) {
		Log.i(LOG_TAG, "updateMedia: " + filepath);
		MediaScannerConnection.scanFile(getApplicationContext(),
				new String[] { filepath }, null, null);
	}

	/**
	 * Use this method to pick a random image from the device. Since we want
	 * images with a decent resolution we use a IMAGE_SIZE restriction.
	 */
	@SuppressWarnings("unused")
	private Uri pickRandomImage() {
		// Set a default image size
		String IMAGE_SIZE = "90000";

		// Asks MediaStore for id and file path of images larger than IMAGE_SIZE bytes.
		final String[] projection = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA };

		Cursor c = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Images.Media.SIZE + ">?",
				new String[] { IMAGE_SIZE }, null);

		Uri random_image_uri = null;

		if (c != null) {
			int total = c.getCount();
			// Picks an index in [0, total); for example total 10 and a random 0.37 give position
			// 3. With total 0 the position is 0 and the guard below skips the read.
			int position = (int) (Math.random() * total);

			Log.d(LOG_TAG, "pickRandomImage. total images: " + total
					+ ", position: " + position);

			if (total > 0 && c.moveToPosition(position)) {
				String path = c.getString(c
						.getColumnIndex(MediaStore.Images.Media.DATA));
				long id = c.getLong(c
						.getColumnIndex(MediaStore.Images.Media._ID));

				// The URI is built from the DATA file path, not from the row id.
				random_image_uri = Uri.parse(path);
				Log.d(LOG_TAG, random_image_uri.toString());
			}
			c.close();
		}

		return random_image_uri;
	}

	/**
	 * Use this method to calculate a valid file name for the result of the
	 * editing session. A timestamp is attached to the string in order to create
	 * an unique name
	 */
	private File getNextFileName() {
		// Names the file photo_<current millis>.jpg in the gallery folder. The file is not created
		// here, and null is returned when the folder is null or missing.
		if (null != mGalleryFolder && mGalleryFolder.exists()) {
			return new File(mGalleryFolder, "photo_"
					+ System.currentTimeMillis() + ".jpg");
		}
		return null;
	}

	private void progressImageByAndroidVersion(final Uri uri, final boolean fromCamera) {
		// With an interstitial loaded, the editor opens only in the ad's close callback. Otherwise
		// it opens right away.
		if(this.mInterstiatialFB.isLoaded()){
			this.mInterstiatialFB.setOnInterstitialAdsClosedListener(new InterstitialFacebookAdManager.OnInterstitialAdsClosedListener() {
				
				@Override
				public void onInterstitialAdsClosed() {
					// SDK 24 and later use the built-in effect screen; older versions go to
					// Feather.
					if (android.os.Build.VERSION.SDK_INT >= 24) {
						startCIEPhotoEffectActivity(uri,fromCamera);
					}
					else {
						Logger.e(getClass().toString(), "CONCRETE| Go to FEARTHER CLASS");
						startFeather(uri);
					}
				}
			});
			this.mInterstiatialFB.showInterstitialAds(appRunning);
		}else {
			if (android.os.Build.VERSION.SDK_INT >= 24) {
				startCIEPhotoEffectActivity(uri,fromCamera);
			}
			else {
				Logger.e(getClass().toString(), "CONCRETE| Go to FEARTHER CLASS");
				startFeather(uri);
			}
		}
	}

	/**
	 * Passes the URI string as "data" and the source in the "camera" flag, requesting
	 * ACTION_REQUEST_CIE_PHOTO_EFFECT, whose result onActivityResult ignores.
	 */
	private void startCIEPhotoEffectActivity(Uri uri ,boolean fromCamera){
		Intent intentCIEPhotoEffect = new Intent(this, PhotoEffectActivity.class);
		if(fromCamera)
			intentCIEPhotoEffect.putExtra("data", uri.toString());
		else
			intentCIEPhotoEffect.putExtra("data", uri.toString());
		intentCIEPhotoEffect.putExtra("camera", fromCamera);
		startActivityForResult(intentCIEPhotoEffect, ACTION_REQUEST_CIE_PHOTO_EFFECT);
	}
	private void startFeather(Uri uri ) {
		Log.d(LOG_TAG, "uri: " + uri);

		// Checks run in order: unmounted storage shows the dialog, a null URI shows a toast, and
		// only then is an output file name chosen.
		if (!isExternalStorageAvilable()) {
			showDialog(EXTERNAL_STORAGE_UNAVAILABLE);

		} else if (uri == null) {
			Toast.makeText(
					this,
					"Something wrong! Path of image not found. Please choose other photo.",
					Toast.LENGTH_LONG).show();
		} else {
			// the edited image is written to a new file in the gallery folder
			File output = getNextFileName();
			if (output != null) {
				// Kept so that onActivityResult can scan, show or delete the file when Feather
				// returns.
				mOutputFilePath = output.getAbsolutePath();

				Intent newIntent = new Intent(this, FeatherActivity.class);
				newIntent.setData(uri); // Set the source image uri
				newIntent.putExtra("extra-api-key-secret", API_SECRET);
				// where the edited image is saved
				newIntent.putExtra("output",
						Uri.parse("file://" + mOutputFilePath));
				// format and JPEG compression quality of the saved image
				newIntent.putExtra("output-format",
						Bitmap.CompressFormat.JPEG.name());
				// JPEG quality on the 0 to 100 scale used by Bitmap.compress.
				newIntent.putExtra("output-quality", 90);
				newIntent.putExtra("white-label", true);

				// max image size in pixels, derived from the screen size
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// The larger screen side divided by 1.2; for example 1080x1920 gives 1920 / 1.2 =
				// 1600.
				int max_size = Math.max(dm.widthPixels, dm.heightPixels);
				max_size = (int) (max_size / 1.2f);
				newIntent.putExtra("max-image-size", max_size);

				/*
				 * The session id used later to retrieve the recorded actions
				 * in order to process the image in high resolution.
				 */
				mSessionId = StringUtils.getSha256(System.currentTimeMillis()
						+ mApiKey);
				Log.d(LOG_TAG, "session: " + mSessionId + ", size: "
						+ mSessionId.length());
				newIntent.putExtra("output-hires-session-id",
						mSessionId);
				newIntent
						.putExtra("save-on-no-changes", true);

				startActivityForResult(newIntent, ACTION_REQUEST_FEATHER);

			} else {
				new AlertDialog.Builder(this)
						.setTitle(android.R.string.dialog_alert_title)
						.setMessage("Failed to create a new File").show();
			}
		}
	}

	/**
	 * Defines if the external storage media is available
	 */
	private boolean isExternalStorageAvilable() {
		// Anything other than MEDIA_MOUNTED, including read-only media, counts as unavailable.
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	/**
	 * Once the editing session is done, we save the high res image to the
	 * filesystem
	 */
	private void processHD(String session_name, String filepath) {
		// Replays the recorded editor actions on the source image and saves the result as a new
		// file. The earlier output at filepath is removed in HDAsyncTask.onPostExecute once that
		// file is saved.
		Log.i(LOG_TAG, "processHD: " + session_name);

		// The destination is created as an empty file first. A null name or an existing file
		// aborts with a log only, while an IOException also shows a toast.
		File file = getNextFileName();

		try {
			if (file == null || !file.createNewFile()) {
				Log.e(LOG_TAG, "Failed to create a new file");
				return;
			}
		} catch (IOException e1) {
			Log.e(LOG_TAG, e1.getMessage());
			Toast.makeText(this, e1.getLocalizedMessage(), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		String error = null;

		Session session = null;
		ContentResolver cr = getContentResolver();

		// The session row is looked up by name, and its file_name column gives the source image
		// for the replay.
		Uri session_uri = SessionsDbColumns.getContentUri(this, session_name);
		Cursor c = cr.query(session_uri, null, null, null, null);
		if (c != null) {
			// Session.Create reads the row from the cursor, which is closed right after because
			// only the Session object is kept.
			session = Session.Create(c);
			c.close();
		}

		if (null != session) {
			Log.d(LOG_TAG, "session.id: " + session.id);
			Log.d(LOG_TAG, "session.name: " + session.session);
			Log.d(LOG_TAG, "session.ctime: " + session.ctime);
			Log.d(LOG_TAG, "session.file_name: " + session.file_name);

			Uri actions_uri = ActionsDbColumns.getContentUri(this,
					session.session);
			// The actions cursor is handed to the task, which reads it on the background thread
			// and closes it. It is not closed here.
			c = cr.query(actions_uri, null, null, null, null);

			if (null != c) {
				HDAsyncTask task = new HDAsyncTask(Uri.parse(session.file_name),
						file.getAbsolutePath(), session_name, filepath);
				task.execute(c);
			} else {
				error = "Failed to retrieve the list of actions!";
			}

		} else {
			error = "Failed to retrieve the session informations";
		}

		// Any lookup failure removes the empty destination file and shows the error, and the task
		// is never started.
		if (error != null) {
			file.delete();
			Toast.makeText(this, error, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Result is null on success, or an error message otherwise. onPostExecute relies on that to
	 * decide whether to delete the earlier output and the session.
	 */
	private class HDAsyncTask extends AsyncTask<Cursor, Integer, String> {
		/**
		 * uri_ is the source image; dstPath_ is the new HD file; session_ is deleted on success;
		 * exif_ is filled by loadImage when the source has a real path; filePathOldImage is the
		 * earlier output to remove.
		 */
		Uri uri_;
		String dstPath_;
		String session_;
		ExifInterfaceExtended exif_;
		String filePathOldImage;
		public HDAsyncTask(Uri source, String destination, String session_id,
				String filepath) {
			uri_ = source;
			dstPath_ = destination;
			session_ = session_id;
			filePathOldImage = filepath;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			int position = values[0];
			int total = values[1];
			String message = position != -1 ? "Applying action "
					+ (position + 1) + " of " + total : "Saving image...";
			Log.d(LOG_TAG, position + "/" + total + ", message: " + message);
		}

		@Override
		protected String doInBackground(Cursor... params) {
			// A null cursor skips all work and returns null, which onPostExecute treats as
			// success.
			Cursor c = params[0];

			if (null != c) {

				try {
					// The native filter library must be initialised before MoaHD can load or apply
					// anything; a failure returns its message as the error.
					NativeFilterProxy.init(getBaseContext());
				} catch (AviaryInitializationException e) {
					c.close();
					return e.getMessage();
				}

				MoaHD moa = new MoaHD();
				// Caps the rendering at 15 megapixels, so larger sources are handled within that
				// limit.
				moa.setMaxMegaPixels(MegaPixels.Mp15);

				try {
					boolean loaded = loadImage(moa);
					if (!loaded) {
						c.close();
						return "Failed to load the image";
					}
				} catch (AviaryExecutionException e) {
					c.close();
					return e.getMessage();
				}

				int total_actions = c.getCount();

				Log.d(LOG_TAG, "total actions: " + total_actions);

				// Applies each action row in cursor order and publishes progress before each one;
				// a row that cannot be parsed is logged and skipped.
				if (c.moveToFirst()) {

					do {

						publishProgress(c.getPosition(), total_actions);

						Action a = ActionsDbColumns.Action.Create(c);
						if (null != a) {
							Log.d(LOG_TAG, "executing: " + a.id + "("
									+ a.session_id + " on " + a.ctime + ") = "
									+ a.getActions());

							moa.applyActions(a.getActions());

						} else {
							Log.e(LOG_TAG,
									"Woa, something went wrong! Invalid action returned");
						}

					} while (c.moveToNext());
				}

				// The -1 pair switches the progress message to the saving phase.
				publishProgress(-1, -1);

				try {
					moa.save(dstPath_);
				} catch (AviaryExecutionException e) {
					c.close();
					return e.getMessage();
				} finally {
					// Dispose runs whether the save succeeded or threw.
					moa.dispose();
				}

				// if exif is available copy the attributes to the new saved
				// file
				if (null != exif_) {
					saveExif(exif_, dstPath_);
				}
				c.close();

				if (moa.isLoaded()) {
					try {
						moa.unload();
					} catch (AviaryExecutionException e) {
					}
				}

				if (!moa.isDisposed()) {
					moa.dispose();
				}
			}

			return null;
		}

		/**
		 * A real file path is loaded directly and its EXIF is read, where a read failure just
		 * means no copy later. Otherwise the content URI is opened as a stream (Honeycomb and
		 * later) or a file descriptor, returning false if it cannot be opened.
		 */
		private boolean loadImage(MoaHD moa) throws AviaryExecutionException {
			String file_path = IOUtils.getRealFilePath(MainActivity.this, uri_);
			if (null != file_path) {
				try {
					exif_ = new ExifInterfaceExtended(file_path);
				} catch (IOException e) {
					e.printStackTrace();
				}
				moa.load(file_path);
			} else {
				if (SystemUtils.isHoneyComb()) {

					InputStream stream;
					try {
						stream = getContentResolver().openInputStream(uri_);
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}
					moa.load(stream);
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				} else {
					ParcelFileDescriptor fd;
					try {
						fd = getContentResolver().openFileDescriptor(uri_, "r");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return false;
					}
					moa.load(fd.getFileDescriptor());
					try {
						fd.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return true;
		}

		/**
		 * Copies every attribute from the source EXIF through a Bundle into the saved file, then
		 * overrides Orientation with 0, Software, and DateTime with the current time. Failures are
		 * only printed.
		 */
		private void saveExif(ExifInterfaceExtended exif, String filename) {
			ExifInterfaceExtended new_exif = null;
			try {
				new_exif = new ExifInterfaceExtended(dstPath_);
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (null != new_exif && null != exif) {
				Bundle exifBundle = new Bundle();
				exif.copyTo(exifBundle);
				new_exif.copyFrom(exifBundle, true);
				new_exif.setAttribute("Orientation", "0");
				new_exif.setAttribute("Software",
						"Aviary 3.2.0");
				new_exif.setAttribute("DateTime",
						ExifInterfaceExtended.formatDate(new Date()));

				try {
					new_exif.saveAttributes();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		protected void onPostExecute(String errorString) {
			super.onPostExecute(errorString);
			mProgressBar.setVisibility(View.GONE);
			// Once the replay has saved its replacement, deletes the earlier output left at the
			// edited path, then refreshes the gallery and the first-image thumbnail so they stop
			// pointing at it.
			if(filePathOldImage != null && errorString == null){
				File oldImage = new File(filePathOldImage);
				if(oldImage.delete()){
					Logger.e(getClass(), "Delete old file SUCCESSFUL");
					Utils.refreshGallery(MainActivity.this, filePathOldImage);
					initGetFirstImageTask();
				}else{
					Logger.e(getClass(), "Delete old file FAILED");
				}
			}
			// On error the HD file is deleted and the session kept. On success the file is scanned
			// and the session row removed.
			if (errorString != null) {
				new File(dstPath_).delete();
				Toast.makeText(MainActivity.this,
						"There was an error: " + errorString,
						Toast.LENGTH_SHORT).show();
			} else {
				updateMedia(dstPath_); // notify the media scanner the high-res
										// image has been saved to the
										// filesystem
				Log.d(LOG_TAG, "delete session: " + session_);
				deleteSession(session_);
			}
		}
	}

	/**
	 * Deletes the session row by id through the editor's content provider; it is called on Feather
	 * cancel and after a successful HD replay.
	 */
	private void deleteSession(String session_id) {
		Uri session_uri = SessionsDbColumns.getContentUri(this, session_id);
		getContentResolver().delete(session_uri, null, null);
	}

	@Override
	public void onClick(View v) {
		// Below Android M the system camera writes to a new photo_<millis>.jpg in the app folder.
		// From M on, the camera permission is checked and the custom camera opens with request
		// code 808.
		if (v.getId() == btnCapture.getId()) {
			Intent intentPickFromCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				mImageCaptureUri = Uri.fromFile(new File(
						MConfig.createFolders(), "photo_"
								+ String.valueOf(System.currentTimeMillis())
								+ ".jpg"));
				intentPickFromCamera.putExtra(MediaStore.EXTRA_OUTPUT,
						mImageCaptureUri);
				try {
					intentPickFromCamera.putExtra("return-data", true);

					startActivityForResult(intentPickFromCamera, PICK_FROM_CAMERA);
				} catch (ActivityNotFoundException e) {

					// With no camera app installed the failure is only printed, and the click has
					// no visible effect.
					e.printStackTrace();
				}
			} else {
				if (ContextCompat.checkSelfPermission(MainActivity.this,
						Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					Logger.e(getClass(), "CONCRETE | CAMERA PERMISSION AVAILABLE");
					goToCameraActivity();
				} else {
					Logger.e(getClass(), "CONCRETE | CAMERA PERMISSION NOT AVAILABLE");
					ActivityCompat.requestPermissions(
							MainActivity.this,
							new String[] { Manifest.permission.CAMERA },
							REQUEST_CAMERA_PERMISSION_CODE);
				}
			}
		} else if (v.getId() == btnPhoto.getId()) {
			/* start photos intent */
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			this.startActivityForResult(intent, PICK_FROM_FILE);
		} else if (v.getId() == btnShop.getId()) {
			startActivity(new Intent(this, JalvoVoListAdsActivity.class));
		} else if (v.getId() == btnGallery.getId()) {
			startActivityForResult(new Intent(this, GalleryActivity.class),
					YOUR_PHOTO_REQUEST);
		} else if (v.getId() == flCover.getId()) {
			flCover.startAnimation(animSlideOutLeft);
		} else if (v.getId() == ivSettings.getId()) {
			startActivity(new Intent(this, SettingActivity.class));
		}
	}

	@Override
	public void actionPost(MAsyncTask mTask, Object result) throws Exception {
		if (mTask instanceof GetFirstImageTask) {
			if (result != null) {
				ImageInfo imageInfo = (ImageInfo) result;
				ImageLoader.getInstance().displayImage(imageInfo.filePath,
						ivFirstPhoto, ImageLoaderConfig.getDisplayConfig(),
						ImageLoaderConfig.getImageLoadingListener());
				ivFirstPhoto.setTag(imageInfo.filePath);
				mImageUri = Uri.parse(imageInfo.filePath);
			} else {
				if (ivFirstPhoto != null) {
					ImageLoader.getInstance().displayImage(
							"drawable://" + R.drawable.ic_icon, ivFirstPhoto,
							ImageLoaderConfig.getDisplayConfig());
				}
			}
		} else if (mTask instanceof GetAppForAdsTask) {
			if(vtAppAds.size() == 0){
				MParser.parseListAdsModel(this, MConfig.getAdsRespondeOffline(this), vtAppAds);
			}
			if (isBackButtonPressed) {
				mExitDialog = new ExitDialogGridView(this, vtAppAds);
				mExitDialog.show();
			} else {
				Utils.showRandomIconAds(this, ivAds,
						(TextView) findViewById(R.id.tv_ads));
			}
		}else if(mTask instanceof GetAdsAvailableTask){
			// With KEY_ADS_BACK_FB equal to 1 the normal interstitial id is used, and any other
			// value appends "Disable". A missing key or null result keeps the normal id. Manager 1
			// exists only after this runs.
			String fbIdDisable = "";
			if (result != null) {
				JSONObject jsonObject = (JSONObject) result;
				Logger.e("CONCRETE", "ADS AVAILABLE = " + jsonObject);
				if (jsonObject != null) {
					if (jsonObject.has(GetAdsAvailableTask.KEY_ADS_BACK_FB)) {
						if (jsonObject.getInt(GetAdsAvailableTask.KEY_ADS_BACK_FB) == 1) {
							fbIdDisable = "";
						} else {
							fbIdDisable = "Disable";
						}
					}
				}
			}
			mInterstitialAdManager1 = new InterstitialAdManager(this,
					getString(R.string.fbads_interstitial_1) + fbIdDisable);
		} else if (mTask instanceof GetAdsExitTask) {
			// Keeps the exit ad for onBackPressed and preloads its cover image when the object is
			// not active.
			if (result != null) {
				exitObject = (ExitObject) result;
				if(!exitObject.isActived()){
					Logger.e("CONCRETE", "LOAD POMCOONGADS FIRST");
					ImageLoader.getInstance().displayImage(exitObject.getAdsCoverUrl(),(ImageView)findViewById(R.id.iv_ads_temp), ImageLoaderConfig.getDisplayConfig());
				}
			} else {
				Logger.e("CONCRETE", "ExitObject = null");
			}
		} else if (mTask instanceof CheckActiveCameraFunctionTask) {
			// Only a true result stores the flag and shows the camera button; false or null leaves
			// it hidden.
			if (result != null) {
				boolean isCameraFunctionActived = (boolean) result;
				if (isCameraFunctionActived) {
					MConfig.setCameraActived(this, true);
					btnCapture.setVisibility(View.VISIBLE);
				}
			}
		} else if (mTask instanceof GetVideoCreatorPackageTask) {
			if (result != null) {
				// The whole JSON is stored only when the success key equals 1 and the package key
				// is present. A parse failure propagates out of actionPost as the declared
				// Exception.
				String jsonResult = (String) result;
				JSONObject jsonObject = new JSONObject(jsonResult);
				if (jsonObject.has(getString(R.string.success))
						&& jsonObject.getInt(getString(R.string.success)) == 1) {
					if (jsonObject.has(getString(R.string.ads_package))) {
						MConfig.setVideoCreatorJSON(this, jsonResult);
					}
				}else{
					Logger.e(getClass().getSimpleName(), "CONCRETE | There is something wrong with result of GetVideoCreatorPackageTask");
				}
			}
		}
	}

	@Override
	public ProgressBar actionPre(MAsyncTask mTask) throws Exception {
		return mProgressBar;
	}

	@Override
	public void onBackPressed() {
		isBackButtonPressed = true;
		if (this.exitObject != null && !exitObject.isActived()) {
			Utils.showJalvoVoAds(this, exitObject);
		}else{
			if (this.mInterstitialAdManager1 != null) {
				this.mInterstitialAdManager1.showInterstitialAds(appRunning);
			}
		}
		handleActionBackButtonPressed.sendEmptyMessageDelayed(0, 500);

	}

	/**
	 * Uses request code 808, which onActivityResult reads as a file path in the "data" extra.
	 */
	private void goToCameraActivity() {
		Intent intent = new Intent(this, CustomCameraActivity.class);
		startActivityForResult(intent, 808);
	}
	
	
	
	/**
	 * When online, it shows the vote dialog if allowed outside APPSTOREVN mode; otherwise it
	 * restarts GetAppForAdsTask, whose result opens the exit dialog. If that task is still
	 * running, nothing new starts and the running task's result opens it. When offline, the list
	 * is rebuilt from the cache and the dialog opens directly.
	 */
	Handler handleActionBackButtonPressed = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if(MConfig.getConnectionStatus(MainActivity.this)){
				if(MConfig.checkDisplayVoteAppMode(MainActivity.this) && MConfig.appMode != AppMode.APPSTOREVN){
					new VoteAppDialog(MainActivity.this).show();
					Logger.e("CONCRETE", "BACK | Show Vote Dialog");
				}else{
					initGetAppForAdsTask();
					Logger.e("CONCRETE", "BACK | initGetAppForAdsTask");
				}
			}else{
				vtAppAds.clear();
				MParser.parseListAdsModel(MainActivity.this, MConfig.getAdsRespondeOffline(MainActivity.this), vtAppAds);
				mExitDialog = new ExitDialogGridView(MainActivity.this, vtAppAds);
				mExitDialog.show();
				Logger.e("CONCRETE", "BACK | Show ExitDialogGridView");
			}
		}
	};
	/**
	 * Each tick re-schedules itself 7 seconds later whether or not the app is running, but it
	 * counts, and so reloads ads, only while appRunning is true.
	 */
	Handler handleSlideToShowAd = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if(appRunning){
				refreshAds ++;
				if(refreshAds % 5 == 0){
					initFBNativeAds();
					initAdmobNativeAds();
				}
			}
			handleSlideToShowAd.sendEmptyMessageDelayed(1, 7000);
		}
	};
	/**
	 * Receives the saved output path in msg.obj from the delayed save flow, unblocks the screen
	 * and shows the success dialog for that image.
	 */
	Handler handleShowSavedImage = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			findViewById(R.id.view_block_content).setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
			String uriImage = (String) msg.obj;
			Logger.d("CONCRETE", "Saved Image = " + uriImage);
			mSaveImageSuccessfullyDialog = new SaveImageSuccessfullyDialog(MainActivity.this, uriImage);
			mSaveImageSuccessfullyDialog.show();
		}
	};
}
