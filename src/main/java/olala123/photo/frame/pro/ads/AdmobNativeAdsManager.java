/*
 * Wraps an AdLoader built once in the constructor: loadAd sends a request, a loaded ad is placed
 * in the container before the loaded delegate hears of it, and a failure reaches only the error
 * delegate. The container's visibility is separate and is set only by show and hide. Delegates are
 * read when the callback fires, so setting them before loadAd makes sure they get the result.
 */
package olala123.photo.frame.pro.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

/**
 * Loads one AdMob native app install ad and shows it in the container. The result goes to the
 * delegates; the callers decide which ad slot is shown.
 */
public class AdmobNativeAdsManager {
    private Context mContext;
    private FrameLayout mContainer;
    private AdLoader mAdLoader;
    private OnAdLoadedDelegate mOnAdLoadedDelegate;
    private OnAdErrorDelegate mOnAdErrorDelegate;

    /**
     * isRefresh is not used here: the callers refresh by building a new manager.
     */
    public AdmobNativeAdsManager(Context context, String unitId, FrameLayout container, boolean isRefresh) {
        mContext = context;
        mContainer = container;
        mAdLoader = new AdLoader.Builder(context, unitId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        // The ad view is added before the delegate runs, so the delegate can call
                        // show at once.
                        showAd(ad);
                        if (mOnAdLoadedDelegate != null) {
                            mOnAdLoadedDelegate.onAdmobNativeAdLoaded(ad);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (mOnAdErrorDelegate != null) {
                            mOnAdErrorDelegate.onAdmobNativeAdError(errorCode);
                        }
                    }
                })
                .build();
    }

    /**
     * Each call sends a new request, and each successful load adds one more ad view to the
     * container.
     */
    public void loadAd() {
        mAdLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Changes visibility only; loading happens in loadAd.
     */
    public void show() {
        mContainer.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mContainer.setVisibility(View.GONE);
    }

    /**
     * Builds a small view that holds only the headline text, and registers the ad with it through
     * setNativeAd.
     */
    private void showAd(NativeAppInstallAd ad) {
        NativeAppInstallAdView adView = new NativeAppInstallAdView(mContext);
        TextView tvHeadline = new TextView(mContext);
        tvHeadline.setText(ad.getHeadline());
        adView.addView(tvHeadline);
        adView.setNativeAd(ad);
        mContainer.addView(adView);
    }

    public void setOnAdLoadedDelegate(OnAdLoadedDelegate delegate) {
        mOnAdLoadedDelegate = delegate;
    }

    public void setOnAdErrorDelegate(OnAdErrorDelegate delegate) {
        mOnAdErrorDelegate = delegate;
    }

    public interface OnAdLoadedDelegate {
        void onAdmobNativeAdLoaded(NativeAppInstallAd ad);
    }

    public interface OnAdErrorDelegate {
        void onAdmobNativeAdError(int errorCode);
    }
}
