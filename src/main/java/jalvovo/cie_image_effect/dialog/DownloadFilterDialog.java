/*
 * Shows a full-screen dialog with a filter thumbnail, a simulated download progress bar and native
 * ad slots, then reports the filter's position to a listener when the progress run ends. show()
 * raises the volatile isDialogShowing flag and starts a worker thread that advances the bar.
 * dismiss() clears the flag, which stops both that thread and the 30-second ad refresh loop driven
 * by handlerRefreshAds. Facebook ads load first, and Admob is asked to load only when Facebook
 * reports an error; whichever ad loads hides the other.
 */
package jalvovo.cie_image_effect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerel.effect.collection.utils.Logger;

import olala123.photo.editor.beauty.camera.R;
import olala123.photo.frame.pro.ads.AdmobNativeAdsManager;
import olala123.photo.frame.pro.ads.FBNativeAdsManager;

import jalvovo.cie_image_effect.application.ImageLoaderConfig;

public class DownloadFilterDialog extends Dialog{

    private Context mContext;
    private TextView tvMessage;
    private ImageView ivFilterThumb;
    private ProgressBar pbDownloadFilterPercent;
    /**
     * Volatile because the progress thread polls it; it is the only stop signal for that thread
     * and for the ad refresh loop.
     */
    private volatile boolean isDialogShowing = false;
    private int resFilterThumb;
    private FrameLayout flAdsHolder;
    private Button btnClose;
    private FBNativeAdsManager fbNativeAdsManager;
    private AdmobNativeAdsManager admobNativeAdsManager;
    private int positionDownloaded;
    private OnDownloadFilterCompleteListener mOnDownloadFilterCompleteListener;
    // Reloads the native ads every 30 seconds while the dialog is showing
    Handler handlerRefreshAds = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Acts on a message only while the flag is set, so a message handled before show or
            // after dismiss ends the chain without rescheduling.
            if (isDialogShowing){
                initFBNativeAds();
                initAdmobNativeAds();
                handlerRefreshAds.sendEmptyMessageDelayed(1, 30000L);
            }
        }
    };

    public DownloadFilterDialog(Context context, int filterThumb, int position) {
        super(context);
        mContext = context;
        resFilterThumb = filterThumb;
        positionDownloaded = position;
        initUI();
        initControl();
    }

    private void initUI() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download_filter);
        // Clears the window's default background and stretches it to the full screen, so only the
        // layout's own views are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ivFilterThumb = (ImageView) findViewById(R.id.iv_filter_thumb);
        tvMessage = (TextView) findViewById(R.id.tv_filter_download_message);
        pbDownloadFilterPercent = (ProgressBar) findViewById(R.id.pb_percent);
        flAdsHolder = (FrameLayout) findViewById(R.id.fl_ads_holder);
        btnClose = (Button) findViewById(R.id.bt_close);
    }

    private void initControl() {
        ImageLoader.getInstance().displayImage("drawable://" + resFilterThumb, ivFilterThumb, ImageLoaderConfig.getDisplayConfig(), ImageLoaderConfig.getImageLoadingListener());

        // Queues the first ad load on this handler's looper. It runs after the current work and
        // loads ads only if show() has set the flag by then.
        handlerRefreshAds.sendEmptyMessage(1);

        // Posted so the width is read after layout has measured the holder; the height is set
        // equal to it, so 720 wide gives a 720 by 720 ad area.
        flAdsHolder.post(new Runnable() {
            @Override
            public void run() {
                int widthOfAdsHolder = flAdsHolder.getMeasuredWidth();
                flAdsHolder.setLayoutParams(new LinearLayout.LayoutParams(widthOfAdsHolder, widthOfAdsHolder));
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void startFakeDownloadFilter() {
        //Tạo 1 Thread để cập nhật 1 so gía trị giả định là phần trăm download file filter
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps 100 ms and adds 2 on average, so a full run takes about 50
                // passes, roughly five seconds, unless dismissal ends it early.
                while (isDialogShowing && pbDownloadFilterPercent.getProgress() != 100) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger.e(getClass(), "CONCRETE | Fake Download Filter| update progress: " + pbDownloadFilterPercent.getProgress());
                    int randomAddedProcessValue = (int) (Math.random() * 5);
                    // Adds 0 to 4 and caps the result at 100, so 98 plus 4 gives 100 rather than
                    // 102 and the loop condition can be met exactly.
                    updateProgress(pbDownloadFilterPercent.getProgress() + randomAddedProcessValue >= 100 ? 100 : pbDownloadFilterPercent.getProgress() + randomAddedProcessValue);
                }

                Logger.e(getClass(), "CONCRETE | Fake Download Filter has stopped running");
                // Reached both when the bar completes and when the dialog is dismissed early. The
                // message and callback are posted through tvMessage so they run on the UI thread.
                tvMessage.post(new Runnable() {
                    @Override
                    public void run() {
                        tvMessage.setText(mContext.getString(R.string.txt_download_complete));
                        if (mOnDownloadFilterCompleteListener !=null){
                            mOnDownloadFilterCompleteListener.downloadComplete(positionDownloaded);
                        }
                    }
                });

            }
        }).start();
    }

    private void updateProgress(int percent) {
        if (percent >= 0 && percent <= 100) {
            pbDownloadFilterPercent.setProgress(percent);
        }
    }

    @Override
    public void show() {
        super.show();
        // The flag is raised after super.show() and before the thread starts, because the worker
        // loop exits at once if it reads false.
        isDialogShowing = true;
        startFakeDownloadFilter();
    }

    @Override
    public void dismiss() {
        // Clearing the flag first and removing every pending message stops the refresh loop even
        // when a delayed message is already queued.
        isDialogShowing = false;
        handlerRefreshAds.removeCallbacksAndMessages(null);
        super.dismiss();

    }


    private void initFBNativeAds() {
        LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.fb_native_ad_container);
        // Old ad views are removed because every refresh builds a new manager for the same
        // container.
        nativeAdContainer.removeAllViews();
        fbNativeAdsManager = new FBNativeAdsManager(
                mContext,
                mContext.getString(R.string.fbads_native_filter),//fbAdsKey
                nativeAdContainer,// adsContainer
                false // isRefresh
        );

        //Implement các sự kiện của FBAds cho FBNativeAdsManager
        fbNativeAdsManager.setOnAdLoadedDelegate(new FBNativeAdsManager.OnAdLoadedDelegate() {
            @Override
            public void onFBNativeAdLoaded(Ad ad) {
                // Refers to the Admob manager built in the same refresh, since the handler always
                // calls initAdmobNativeAds right after this method.
                admobNativeAdsManager.hide();
                fbNativeAdsManager.show();
            }
        });
        fbNativeAdsManager.setOnAdErrorDelegate(new FBNativeAdsManager.OnAdErrorDelegate() {
            @Override
            public void onFBNativeAdError(Ad ad, AdError adError) {
                Logger.e("FBADS", "Start load StartApp instead");
                // This is the only place Admob loading starts, as the Facebook fallback;
                // initAdmobNativeAds builds the manager without loading it.
                admobNativeAdsManager.loadAd();
            }
        });
        fbNativeAdsManager.loadAd();
    }

    private void initAdmobNativeAds() {
        FrameLayout nativeAdContainer = (FrameLayout) findViewById(R.id.admob_native_ad_container);
        nativeAdContainer.removeAllViews();
        admobNativeAdsManager = new AdmobNativeAdsManager(mContext,
                mContext.getString(R.string.admob_native),
                nativeAdContainer,// adsContainer
                false // isRefresh

        );

        //Implement các sự kiện của Admob cho AdmobNativeAdsManager
        admobNativeAdsManager.setOnAdLoadedDelegate(new AdmobNativeAdsManager.OnAdLoadedDelegate() {
            @Override
            public void onAdmobNativeAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                Logger.e("ADMOB", "LOAD ADMOB NATIVE SUCCESSFUL!");
                fbNativeAdsManager.hide();
                admobNativeAdsManager.show();
            }
        });
        admobNativeAdsManager.setOnAdErrorDelegate(new AdmobNativeAdsManager.OnAdErrorDelegate() {
            @Override
            public void onAdmobNativeAdError(int errorCode) {
                Logger.e("ADMOB", "Start load StartApp instead");
            }
        });
    }

    public void setOnDownloadFilterCompleteListener(OnDownloadFilterCompleteListener listener) {
        mOnDownloadFilterCompleteListener = listener;
    }

    /**
     * Receives the position passed to the constructor once the progress run ends.
     */
    public interface OnDownloadFilterCompleteListener {
        void downloadComplete(int position);
    }
}
