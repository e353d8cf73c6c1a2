/*
 * Loads one picture, from a camera capture or a passed URI, fits it into its holder and lets the
 * user stack GPU filters on it before saving. Clicks in the tools list pick an adjustable filter
 * type. Clicks in the effects list pick an effect, applied at once when marked active or after a
 * download dialog. Both routes go through switchFilterTo, which keeps one filter per type in
 * hmFilters and renders all of them as one filter group. The seek bar drives the current
 * FilterAdjuster, while done, cancel and back decide whether its value is kept in the filter's
 * currentProgress or rolled back. Saving writes the rendered picture, then a success dialog, an
 * interstitial ad and a dialog with the built file path follow, while a background task fetches
 * JSON that is stored through MConfig when it reports success.
 */
package jalvovo.cie_image_effect.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerel.effect.collection.dialog.SaveImageSuccessfullyDialog;
import com.bramerel.effect.collection.dialog.SuccessDialog;
import com.bramerel.effect.collection.dialog.WarningDialog;
import com.bramerel.effect.collection.tasks.GetVideoCreatorPackageTask;
import com.bramerel.effect.collection.tasks.MAsyncTask;
import com.bramerel.effect.collection.utils.Logger;
import com.bramerel.effect.collection.utils.MConfig;
import com.bramerel.effect.collection.utils.Utils;

import image_effect.old_effects.GPUImage;
import image_effect.old_effects.GPUImageFilter;
import image_effect.old_effects.GPUImageFilterGroup;
import image_effect.old_effects.GPUImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import olala123.photo.editor.beauty.camera.R;
import olala123.photo.frame.pro.ads.InterstitialAdManager;

import org.json.JSONObject;

import jalvovo.cie_image_effect.adapter.EffectAdapter;
import jalvovo.cie_image_effect.adapter.ToolAdapter;
import jalvovo.cie_image_effect.application.ImageLoaderConfig;
import jalvovo.cie_image_effect.dialog.DownloadFilterDialog;
import jalvovo.cie_image_effect.listener.OnItemClickListenerDelegate;
import jalvovo.cie_image_effect.tools.MagicImageFilterTools;
import jalvovo.cie_image_effect.tools.Util;

/**
 * Serves as the listener for list clicks, seek bar changes, view clicks, picture-save completion
 * and the task callbacks, so each of these events lands here and works on the shared fields below.
 */
public class PhotoEffectActivity extends Activity implements OnItemClickListenerDelegate,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener, GPUImageView.OnPictureSavedListener,
        MAsyncTask.OnPreExecuteDelegate, MAsyncTask.OnPostExecuteDelegate {

    private ImageView ivSave, ivOriginalImage;
    private TextView tvToolsName, tvProgressSeekBar;
    private RecyclerView recyViewTool, recyViewEffect;

    /**
     * Type of the filter last passed to switchFilterTo; done, cancel and back look up the filter
     * to store or restore through it, so they rely on a filter having been chosen first.
     */
    private GPUImageFilter.FilterType currentFilterType;
    private GPUImageView mGPUImageView;
    private SeekBar mSeekBar;

    private SaveImageSuccessfullyDialog mSaveImageSuccessfullyDialog;

    private ToolAdapter mToolsAdapter;
    private EffectAdapter mEffectAdapter;

    private MagicImageFilterTools mMagicFilterTools;
    /**
     * Rebuilt on each switchFilterTo around the filter now being edited; onProgressChanged feeds
     * seek bar values to it and skips that while it is still null.
     */
    private MagicImageFilterTools.FilterAdjuster mFilterAdjuster;

    /**
     * Holds at most one filter per FilterType, so re-choosing a tool reuses the stored instance
     * with its settings, and a new effect replaces the old effect. All values are rendered
     * together as one group; a HashMap keeps no insertion order, so the group follows its
     * iteration order.
     */
    private HashMap<GPUImageFilter.FilterType, GPUImageFilter> hmFilters = new HashMap<>();

    /**
     * File name chosen by saveImage; onPictureSaved joins it with the folder from
     * MConfig.createFolders to build the path shown afterwards.
     */
    private String savedImage;
    /**
     * Measured holder size minus padding, filled in by the runnable posted from
     * scaleGPUImageFitWithScreen; both stay 0 until the holder has been laid out.
     */
    private int widthImageHolder = 0;
    private int heightImageHolder = 0;
    private LinearLayout llCancelSeekBar, llDoneSeekBar, llDoneEffect;
    private LinearLayout llEffectsHolder;
    /**
     * Stored list of active effect positions, each written as "[i]", so the brackets keep position
     * 1 from matching inside "[12]".
     */
    private String listEffect;

    private Animation animSlideInLeft, animSlideOutLeft;
    private Animation animSlideUp, animSlideDown;
    private Animation animGrowFromMiddle, animShrinkToMiddle;
    private Animation animFadeIn, animFadeOut;

    private GetVideoCreatorPackageTask mGetVideoCreatorPackageTask;
    private InterstitialAdManager mInterstitialAdManager;
    /**
     * False between pause, stop or finish and the next resume; passed to the interstitial manager
     * when an ad is shown after saving.
     */
    private boolean appRunning = true;
    // Set in onDestroy, so the work posted after a save stops there.
    private boolean isActivityDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.setDimension(getWindowManager());
        setContentView(R.layout.activity_photo_effect);

        // initUI must run before initControl, which attaches a listener to ivSave and adapters to
        // the recycler views that initUI finds.
        initUI();
        initControl();
        initAnimation();

        // The image is loaded last, after listeners and animations exist; its sizing work is
        // posted and runs only after layout.
        getData();
        initVideoCreatorPackageTask();
    }

    private void getData() {
        // A "camera" extra of true takes the image from MConfig's first stored image path;
        // otherwise the "data" extra string is parsed as the URI. Both go through the same loading
        // path.
        if (getIntent().getBooleanExtra("camera", false)) {
            Uri uri = Uri.parse(MConfig.getFirstImage().filePath);
            Logger.e(getClass(), "CONCRETE | Photo Effect | From Camera: uri = " + uri);
            handleImageFromUri(uri);
        } else {
            Uri uri = Uri.parse(getIntent().getStringExtra("data"));
            Logger.e(getClass(), "CONCRETE | Photo Effect | From Gallery:  Uri = " + uri);
            handleImageFromUri(uri);
        }
    }

    private void initUI() {

        ivSave = (ImageView) findViewById(R.id.iv_save);

        recyViewTool = (RecyclerView) findViewById(R.id.recyclerview_list_tools);
        recyViewTool.setHasFixedSize(true);
        recyViewEffect = (RecyclerView) findViewById(R.id.recyclerview_list_effects);
        recyViewEffect.setHasFixedSize(true);


        // SeekBar
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
        // This bar and mSeekBar, found again in initControl, come from the same view id, so this
        // listener also serves mSeekBar.
        seekBar.setOnSeekBarChangeListener(PhotoEffectActivity.this);
    }

    private void initControl() {
        // Save Image
        ivSave.setOnClickListener(PhotoEffectActivity.this);

        mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage);
        ivOriginalImage = (ImageView) findViewById(R.id.iv_original_image);
        mSeekBar = (SeekBar) findViewById(R.id.seekBar);
        tvToolsName = (TextView) findViewById(R.id.tv_tool_name);
        tvProgressSeekBar = (TextView) findViewById(R.id.tv_progress_display);

        // List Tools
        llDoneSeekBar = (LinearLayout) findViewById(R.id.ll_done_seekbar);
        llCancelSeekBar = (LinearLayout) findViewById(R.id.ll_cancel_seekbar);
        llEffectsHolder = (LinearLayout) findViewById(R.id.ll_effects_holder);
        llDoneEffect = (LinearLayout) findViewById(R.id.ll_done_effect);
        // Both adapters are built on the lists held by mMagicFilterTools, so the active flags set
        // on listEffects below are what mEffectAdapter reads.
        mMagicFilterTools = new MagicImageFilterTools();
        mToolsAdapter = new ToolAdapter(this, mMagicFilterTools.listTools);
        mToolsAdapter.setOnItemClickListener(PhotoEffectActivity.this);
        recyViewTool.setAdapter(mToolsAdapter);
        LinearLayoutManager llManagerTools = new LinearLayoutManager(this);
        llManagerTools.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyViewTool.setLayoutManager(llManagerTools);

        // List Effect
        mEffectAdapter = new EffectAdapter(this, mMagicFilterTools.listEffects);
        mEffectAdapter.setOnItemClickListener(PhotoEffectActivity.this);
        recyViewEffect.setAdapter(mEffectAdapter);

        listEffect = MConfig.getListActiveEffectPosition(this);
        Logger.e(getClass(), "CONCRETE | List Effect Actived = " + listEffect);
        // Marks each effect active only when its bracketed position appears in the stored string;
        // e.g. a string containing "[0]" and "[3]" activates effects 0 and 3 and leaves the rest
        // inactive.
        for (int i = 0; i < mMagicFilterTools.listEffects.size(); i++) {
            boolean isActivedFilter = listEffect.contains("[" + i + "]");
            mMagicFilterTools.listEffects.get(i).setActived(isActivedFilter);
        }

        LinearLayoutManager llManagerEffects = new LinearLayoutManager(this);
        llManagerEffects.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyViewEffect.setLayoutManager(llManagerEffects);

        llDoneSeekBar.setOnClickListener(PhotoEffectActivity.this);
        llCancelSeekBar.setOnClickListener(PhotoEffectActivity.this);
        llDoneEffect.setOnClickListener(PhotoEffectActivity.this);

        // Hides the filtered view while the finger is down, so the original ImageView, sized to
        // match in scaleGPUImageFitWithScreen, can show in its place; release shows it again.
        // Returning true keeps the gesture, so ACTION_UP also arrives here.
        mGPUImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("CONCRETE", "touched down");
                        mGPUImageView.setVisibility(View.INVISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("CONCRETE", "touched up");
                        mGPUImageView.setVisibility(View.VISIBLE);
                        break;
                }
                return true;
            }
        });

        Utils.showRandomIconAds(this, (ImageView) findViewById(R.id.iv_ads), (TextView) findViewById(R.id.tv_ads));

        mInterstitialAdManager = new InterstitialAdManager(this, this.getString(R.string.fbads_interstitial_3));
    }

    private void initAnimation() {
        // These durations override whatever the animation resources specify.
        animSlideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        animSlideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        animSlideOutLeft.setDuration(500);
        animSlideInLeft.setDuration(500);
        // An animation does not change visibility by itself, so the tools list is set GONE only
        // once sliding out ends; onBackPressed relies on that GONE state.
        animSlideOutLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recyViewTool.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animSlideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        animSlideUp.setDuration(500);
        animSlideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        animSlideDown.setDuration(500);

        animGrowFromMiddle = AnimationUtils.loadAnimation(this, R.anim.grow_from_middle);
        animGrowFromMiddle.setDuration(200);
        animShrinkToMiddle = AnimationUtils.loadAnimation(this, R.anim.shrink_to_middle);
        animShrinkToMiddle.setDuration(200);
        // Clearing the tool name waits until the shrink ends, so the text stays visible while it
        // animates.
        animShrinkToMiddle.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvToolsName.setText("");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animFadeIn = new AlphaAnimation(0.0f, 1.0f);
        animFadeIn.setDuration(500);
        // The progress text becomes visible when fading in starts and GONE when fading out ends,
        // so it is only on screen while the user drags.
        animFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tvProgressSeekBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animFadeOut = new AlphaAnimation(1.0f, 0.0f);
        animFadeOut.setDuration(500);
        animFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvProgressSeekBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void initVideoCreatorPackageTask() {
        // A new task is built only when none exists or the last one finished, since an AsyncTask
        // instance runs once; a task still running is left alone.
        if (mGetVideoCreatorPackageTask == null || mGetVideoCreatorPackageTask.getStatus() == AsyncTask.Status.FINISHED) {
            mGetVideoCreatorPackageTask = new GetVideoCreatorPackageTask(this);
            mGetVideoCreatorPackageTask.setOnPreExecuteDelegate(this);
            mGetVideoCreatorPackageTask.setOnPostExecuteDelegate(this);
            mGetVideoCreatorPackageTask.execute(this);
        }
    }

    @Override
    public void onClicked(RecyclerView.Adapter adapterView, int position) {
        // Adapters are told apart by identity. type starts as EFFECTS; position 0 keeps it and
        // opens the effects strip instead of building a filter, and positions outside 0 to 7 also
        // leave it, so nothing is built.
        if (adapterView == mToolsAdapter) {
            Log.e("CONCRETE", "HORIZONTAL RECYCLER LISTVIEW | Clicked at position = " + position);
            GPUImageFilter.FilterType type = GPUImageFilter.FilterType.EFFECTS;
            switch (position) {

                case 0:
                    Log.e("CONCRETE", "TOOLS | EFFECTS");
                    llEffectsHolder.setVisibility(View.VISIBLE);
                    hideTools();
                    tvToolsName.setText("EFFECT");
                    break;
                case 1:
                    Log.e("CONCRETE", "TOOLS | BRIGHTNESS");
                    type = GPUImageFilter.FilterType.BRIGHTNESS;
                    tvToolsName.setText("BRIGHTNESS");
                    break;
                case 2:
                    Log.e("CONCRETE", "TOOLS | CONTRAST");
                    type = GPUImageFilter.FilterType.CONTRAST;
                    tvToolsName.setText("CONTRAST");
                    break;
                case 3:
                    Log.e("CONCRETE", "TOOLS | SATURATION");
                    type = GPUImageFilter.FilterType.SATURATION;
                    tvToolsName.setText("SATURATION");
                    break;
                case 4:
                    Log.e("CONCRETE", "TOOLS | SHARPNESS");
                    type = GPUImageFilter.FilterType.SHARPEN;
                    tvToolsName.setText("SHARPNESS");
                    break;
                case 5:
                    Log.e("CONCRETE", "TOOLS | SHADOWS");
                    type = GPUImageFilter.FilterType.HIGHLIGHT_SHADOW;
                    tvToolsName.setText("SHADOWS");
                    break;
                case 6:
                    Log.e("CONCRETE", "TOOLS | WARMTH");
                    type = GPUImageFilter.FilterType.WHITE_BALANCE;
                    tvToolsName.setText("WARMTH");
                    break;
                case 7:
                    Log.e("CONCRETE", "TOOLS | VIGNETTE");
                    type = GPUImageFilter.FilterType.VIGNETTE;
                    tvToolsName.setText("VIGNETTE");
                    break;
            }

            tvToolsName.startAnimation(animGrowFromMiddle);

            // Only adjustment tools build a filter here; switchFilterTo may swap in the stored
            // instance for this type, and requestRender redraws with the new group.
            if (!type.equals(GPUImageFilter.FilterType.EFFECTS)) {
                switchFilterTo(mMagicFilterTools.createFilterForType(this, type));
                mGPUImageView.requestRender();
            }
        } else if (adapterView == mEffectAdapter) {
            Log.e("CONCRETE", "CHOOSE EFFECT | Clicked at position = " + position);
            // Active effects apply at once; inactive ones need a download, offered only when
            // MConfig reports a connection, otherwise a dialog points to the wireless settings.
            if (mMagicFilterTools.listEffects.get(position).isActived()) {
                applyFilterEffect(position);
            } else if (MConfig.getConnectionStatus(this)) {
                showDownloadFilterDialog(position);
            } else {
                // No Network Connection
                showNetworkWarningDialog();
            }


        }
    }

    private void showNetworkWarningDialog() {
        WarningDialog dialog = new WarningDialog(
                PhotoEffectActivity.this,
                "Network Error!",
                "Please check your network before downloading filter");
        dialog.setPostiveButtonTitle("Go To Setting");
        dialog.setNegativeButtonTitle("Close");
        dialog.setOnDialogClickedListener(new WarningDialog.OnDialogClickedListener() {
            @Override
            public void onDialogAccepted(WarningDialog dialog) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void onDialogCancelled(WarningDialog dialog) {
            }
        });
        dialog.show();
    }

    private void showDownloadFilterDialog(final int position) {
        Logger.e(getClass(), "CONCRETE | Show Filter Dialog");
        // The dialog gets the effect's preview resource and its position; the listener receives
        // that position back when the download completes.
        final DownloadFilterDialog downloadFilterDialog = new DownloadFilterDialog(PhotoEffectActivity.this, mEffectAdapter.listEffects.get(position).getResImageEffect(), position);
        downloadFilterDialog.setOnDownloadFilterCompleteListener(new DownloadFilterDialog.OnDownloadFilterCompleteListener() {
            @Override
            public void downloadComplete(int position) {
                // The effect is marked active in memory and persisted through MConfig, so the
                // bracket check in initControl finds it on the next launch; then it is applied
                // right away.
                mMagicFilterTools.listEffects.get(position).setActived(true);
                MConfig.addActiveEffectPosition(PhotoEffectActivity.this, position);
                applyFilterEffect(position);
            }
        });
        downloadFilterDialog.show();
    }

    private void applyFilterEffect(int position) {
        // Looks up the effect's filter type and builds a fresh filter for it; switchFilterTo
        // decides whether a stored filter is reused instead. The chosen position is then recorded
        // on the adapter and the list refreshed.
        GPUImageFilter.FilterType type = mMagicFilterTools.listEffects.get(position).getFilterType();

        switchFilterTo(mMagicFilterTools.createFilterForType(this, type));
        mGPUImageView.requestRender();

        mEffectAdapter.currentChoosen = position;
        mEffectAdapter.notifyDataSetChanged();
    }

    private void switchFilterTo(GPUImageFilter filter) {
        // Recorded before any lookup, so done, cancel and back later find the kept filter by this
        // type.
        currentFilterType = filter.filterType;

        // A new type is stored as is. For a known tool type the stored instance replaces the new
        // one, keeping its earlier settings. For EFFECTS the simple class names are compared: the
        // same effect reopens the stored one with its progress, while a different effect
        // overwrites it and the previous effect drops out of the group.
        if (hmFilters.get(filter.filterType) == null) {
            Log.e("CONCRETE", "switchFilterTo | Put filter to HashMap" + "| filterType = " + filter.filterType);
            hmFilters.put(filter.filterType, filter);
        } else {
            Log.e("CONCRETE", "switchFilterTo | This filter is already exist" + "| filterType = " + filter.filterType);
            if (filter.filterType == GPUImageFilter.FilterType.EFFECTS) {
                GPUImageFilter filterEffect = hmFilters.get(GPUImageFilter.FilterType.EFFECTS);
                Log.e("CONCRETE", "switchFilterTo | Exist Effect is " + filterEffect.getClass().getSimpleName());
                if (filterEffect.getClass().getSimpleName().equals(filter.getClass().getSimpleName())) {
                    // Open Exist Effect
                    Log.e("CONCRETE", "switchFilterTo | Open previous Effect");
                    filter = filterEffect;
                } else {
                    // Update new Effect
                    Log.e("CONCRETE", "switchFilterTo | Update new Effect");
                    hmFilters.put(filter.filterType, filter);
                }
            } else {
                filter = hmFilters.get(filter.filterType);
            }
        }
        // The adjuster wraps the filter actually kept, and applying its stored currentProgress
        // restores the last confirmed value; e.g. a brightness confirmed at 70 comes back at 70
        // when that tool is reopened.
        mFilterAdjuster = new MagicImageFilterTools.FilterAdjuster(filter);

        mFilterAdjuster.adjust(filter.currentProgress);
        // Adjustable filters open the seek bar in place of the tools; a non-adjustable tool brings
        // the tools back, while a non-adjustable effect leaves the effects strip as it is.
        if (mFilterAdjuster.canAdjust()) {
            showSeekBar(filter);
        } else if (!currentFilterType.equals(GPUImageFilter.FilterType.EFFECTS)) {
            hideSeekBar();
        }

        // A new group of every stored filter is set each time, so effects and tool adjustments
        // stack in one render.
        mGPUImageView.setFilter(new GPUImageFilterGroup(getListFilterFromHashMap()));

    }

    private List<GPUImageFilter> getListFilterFromHashMap() {
        // Copies the map's values into a fresh list for the group; an empty map gives an empty
        // list.
        List<GPUImageFilter> listFilters = new ArrayList<>();
        Set<Map.Entry<GPUImageFilter.FilterType, GPUImageFilter>> set = hmFilters.entrySet();
        Iterator<Map.Entry<GPUImageFilter.FilterType, GPUImageFilter>> iterator = set.iterator();
        Log.e("CONCRETE", "Filter HASHMAP getListFilterFromHashMap");
        while (iterator.hasNext()) {
            Map.Entry<GPUImageFilter.FilterType, GPUImageFilter> mentry = iterator.next();
            Log.e("CONCRETE", "Filter HASHMAP: Key: " + mentry.getKey() + " | Value : " + mentry.getValue());
            listFilters.add(mentry.getValue());
        }
        return listFilters;
    }

    /**
     * The shown number is centred on 50: progress 50 shows 0, 75 shows 25 and 0 shows -50.
     * fromUser is ignored, so calls from setProgress and the cancel path also adjust the filter,
     * and a redraw is requested even when no adjuster exists yet.
     */
    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (mFilterAdjuster != null) {
            mFilterAdjuster.adjust(progress);
            Log.e("CONCRETE", "progress = " + progress);
            tvProgressSeekBar.setText(String.valueOf(progress - 50));
        }
        mGPUImageView.requestRender();
    }

    /**
     * Fades the value in while dragging and out on release; the listeners set in initAnimation
     * switch its visibility.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tvProgressSeekBar.startAnimation(animFadeIn);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        tvProgressSeekBar.startAnimation(animFadeOut);
    }

    private void showTools() {
        // Visibility is set right after starting the slide-in because the list was GONE; the tool
        // name then shrinks and is cleared when that ends.
        recyViewTool.startAnimation(animSlideInLeft);
        recyViewTool.setVisibility(View.VISIBLE);
        tvToolsName.startAnimation(animShrinkToMiddle);
    }

    private void hideTools() {
        // Only starts the slide; the list becomes GONE when it ends.
        recyViewTool.startAnimation(animSlideOutLeft);
    }

    /**
     * Hides the effects strip and the tools, and moves the bar to the filter's stored progress,
     * which fires onProgressChanged when the value changes.
     */
    private void showSeekBar(final GPUImageFilter filter) {
        llEffectsHolder.setVisibility(View.GONE);
        hideTools();
        mSeekBar.setProgress(filter.currentProgress);
    }

    /**
     * Leaving the seek bar here just brings the tools back in.
     */
    private void hideSeekBar() {
        showTools();
    }

    private void handleImageFromUri(final Uri selectedImage) {

        // Reads the image bounds first; a null result or a zero width or height skips display
        // entirely, leaving both views empty.
        BitmapFactory.Options imageInfo = Util.getImageInfo(this, selectedImage);
        if (imageInfo != null) {
            Log.e("CONCRETE", "SELECTED IMAGE | Width = " + imageInfo.outWidth + " | Height = " + imageInfo.outHeight);
        } else {
            Log.e("CONCRETE", "INFO IMAGE is NULL");
        }

        if (imageInfo != null && imageInfo.outWidth != 0 && imageInfo.outHeight != 0) {
            scaleGPUImageFitWithScreen(imageInfo.outWidth, imageInfo.outHeight, selectedImage);
        }

    }

    private void scaleGPUImageFitWithScreen(final int outWitdh, final int outHeight, final Uri selectedImage) {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mGPUImageView.getLayoutParams();
        final FrameLayout flImageHolder = (FrameLayout) findViewById(R.id.fl_image_holder);
        // Posted to the holder so it runs after layout, when the measured sizes are no longer 0.
        flImageHolder.post(new Runnable() {
            @Override
            public void run() {

                // A padding taken from the large dimension is subtracted from both measured sizes
                // before fitting.
                int paddingPixels = Util.getPixelsFromDPs(PhotoEffectActivity.this, (int) getResources().getDimension(R.dimen.large));
                widthImageHolder = flImageHolder.getMeasuredWidth() - paddingPixels;
                heightImageHolder = flImageHolder.getMeasuredHeight() - paddingPixels;
                Log.e("CONCRETE", "IMAGE HOLDER | Width = " + widthImageHolder + " | Height = " + heightImageHolder);

                int newHeightImage, newWidthImage;
                // Fits the image inside the holder keeping its aspect ratio, with integer math.
                // E.g. a 4000x3000 image in a 1000x1600 space: full height needs width
                // 4000*1600/3000 = 2133, more than 1000, so the width becomes 1000 and the height
                // 3000*1000/4000 = 750.
                if ((outWitdh * heightImageHolder / outHeight) <= widthImageHolder) {
                    newHeightImage = heightImageHolder;
                    newWidthImage = (outWitdh * heightImageHolder / outHeight);
                } else {
                    newWidthImage = widthImageHolder;
                    newHeightImage = (outHeight * widthImageHolder / outWitdh);
                }

                layoutParams.width = newWidthImage;
                layoutParams.height = newHeightImage;
                layoutParams.gravity = Gravity.CENTER;

                // Both views get the same params object, so the original and filtered images cover
                // the same centred area; the GPU view loads the URI itself, while ImageLoader
                // fills the plain view.
                mGPUImageView.setLayoutParams(layoutParams);
                ivOriginalImage.setLayoutParams(layoutParams);
                mGPUImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                mGPUImageView.setImage(selectedImage);
                ImageLoader.getInstance().displayImage(selectedImage.toString(),
                        ivOriginalImage,
                        ImageLoaderConfig.getDisplayConfig(),
                        ImageLoaderConfig.getImageLoadingListener());
            }
        });


    }

    @Override
    public void onClick(View view) {
        // Done keeps the bar's value as the filter's currentProgress. Cancel re-applies the stored
        // value through onProgressChanged and drops the drag. Both find the filter through
        // currentFilterType.
        if (view.getId() == R.id.iv_save) {
            Log.e("CONCRETE", "SAVE IMAGE");
            saveImage();
        } else if (view.getId() == R.id.ll_done_seekbar) {
            hideSeekBar();
            GPUImageFilter currentFilter = hmFilters.get(currentFilterType);
            currentFilter.currentProgress = mSeekBar.getProgress();
        } else if (view.getId() == R.id.ll_cancel_seekbar) {
            hideSeekBar();
            GPUImageFilter currentFilter = hmFilters.get(currentFilterType);
            onProgressChanged(mSeekBar, currentFilter.currentProgress, true);
        } else if (view.getId() == R.id.ll_done_effect) {
            showTools();
        }
    }

    private void saveImage() {
        // A millisecond timestamp gives each save a new file name; this activity is passed as the
        // listener, so completion arrives in onPictureSaved.
        savedImage = "photo_" + System.currentTimeMillis() + ".jpg";
        mGPUImageView.saveToPictures("Beauty Camera HD", savedImage, this);
    }

    /**
     * Receives the built path as msg.obj after the success dialog closes and opens the dialog for
     * that image; onDestroy clears pending messages so none arrive afterwards.
     */
    Handler handleShowSavedImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String uriImage = (String) msg.obj;
            Logger.d("CONCRETE", "Saved Image = " + uriImage);
            mSaveImageSuccessfullyDialog = new SaveImageSuccessfullyDialog(
                    PhotoEffectActivity.this,
                    uriImage
            );
            mSaveImageSuccessfullyDialog.show();
        }
    };

    @Override
    public void onPictureSaved(final Uri uri) {
        // Not cancelable, so it stays up until the delayed work dismisses it.
        final SuccessDialog dialog = new SuccessDialog(this, getString(R.string.txt_success),
                getString(R.string.txt_save_image_message));
        dialog.setCancelable(false);
        dialog.show();

        // Keeps the success dialog up for 3 seconds without blocking the UI thread. The dismissal,
        // ad and follow-up dialog then run back on the UI thread, unless the activity is destroyed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                PhotoEffectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityDestroyed) {
                            return;
                        }
                        dialog.dismiss();
                        // The path is rebuilt from the folder MConfig creates and the name chosen
                        // in saveImage, not taken from the uri argument.
                        String savedImagePath = new File(MConfig.createFolders(), savedImage).getPath();
                        // Show Interstitial Ads when Saved Image
                        mInterstitialAdManager.showInterstitialAds(appRunning);

                        Message message = new Message();
                        message.obj = savedImagePath;
                        // Sent with a 500 ms delay through the handler, whose pending messages
                        // onDestroy removes.
                        handleShowSavedImage.sendMessageDelayed(message, 500);
                    }
                });
            }
        }).start();
    }

    @Override
    public ProgressBar actionPre(MAsyncTask mTask) throws Exception {
        // Returning null gives the task no progress bar to show.
        return null;
    }

    @Override
    public void actionPost(MAsyncTask mTask, Object result) throws Exception {
        // Only a non-null string result from the package task is parsed, with keys taken from
        // string resources. The raw JSON is stored only when the success value is 1 and the
        // package key exists; a malformed string throws out of this method.
        if (mTask instanceof GetVideoCreatorPackageTask && result != null) {
            final String jsonResult = (String) result;
            JSONObject jsonObject = new JSONObject(jsonResult);
            if (jsonObject.has(getString(R.string.success)) && jsonObject.getInt(getString(R.string.success)) == 1) {
                if (jsonObject.has(getString(R.string.ads_package))) {
                    MConfig.setVideoCreatorJSON(PhotoEffectActivity.this, jsonResult);
                }
            } else {
                Logger.e(getClass().getSimpleName(), "CONCRETE | There is something wrong with result of GetVideoCreatorPackageTask");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        appRunning = true;
        if (mInterstitialAdManager != null) {
            mInterstitialAdManager.resume();
        }
    }

    @Override
    protected void onPause() {
        // Pause Interstitial Ads when App is going to Background
        if (mInterstitialAdManager != null) {
            mInterstitialAdManager.pause();
        }
        // Ads are paused before the flag is cleared; stop and finish also clear it, and only
        // onResume sets it back.
        appRunning = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        appRunning = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mInterstitialAdManager != null) {
            mInterstitialAdManager.destroy();
        }

        // Pending saved-image messages are dropped and the flag set before super, so the posted
        // save work returns early instead of running on a destroyed activity.
        handleShowSavedImage.removeCallbacksAndMessages(null);
        isActivityDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A GONE tools list means a sub-panel is open. With the effects strip showing, back
        // returns to the tools; otherwise the seek bar is open and back acts like cancel,
        // restoring the stored progress. With the tools visible, back leaves the activity.
        if (recyViewTool.getVisibility() == View.GONE) {
            if (llEffectsHolder.getVisibility() == View.VISIBLE) {
                showTools();
            } else {
                hideSeekBar();
                GPUImageFilter currentFilter = hmFilters.get(currentFilterType);
                onProgressChanged(mSeekBar, currentFilter.currentProgress, true);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Clears appRunning and cancels a package task that has not finished before the activity
        // closes.
        appRunning = false;
        if (mGetVideoCreatorPackageTask != null && mGetVideoCreatorPackageTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGetVideoCreatorPackageTask.cancel(true);
        }
        super.finish();
    }
}
