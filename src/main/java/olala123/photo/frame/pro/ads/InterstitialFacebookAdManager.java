/*
 * Wraps a single Facebook InterstitialAd. The constructor creates it, subscribes this object and
 * starts loading at once, so a caller can poll isLoaded and later call showInterstitialAds. Only
 * the dismissal callback is passed on, to an optional listener set through
 * setOnInterstitialAdsClosedListener. The load and error callbacks do nothing, so a failed load
 * just leaves isLoaded false.
 */
package olala123.photo.frame.pro.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Loads one Facebook interstitial at once; the listener hears when the shown ad is closed.
 */
public class InterstitialFacebookAdManager implements InterstitialAdListener {
    private InterstitialAd mInterstitialAd;
    private OnInterstitialAdsClosedListener mOnInterstitialAdsClosedListener;

    public InterstitialFacebookAdManager(Context context, String placementId) {
        mInterstitialAd = new InterstitialAd(context, placementId);
        // The listener is set before loadAd, so no callback from this request is missed.
        mInterstitialAd.setAdListener(this);
        mInterstitialAd.loadAd();
    }

    public boolean isLoaded() {
        return mInterstitialAd.isAdLoaded();
    }

    /** Shows the interstitial only when it is loaded and the app is running. */
    public void showInterstitialAds(boolean appRunning) {
        if (appRunning && isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void destroy() {
        // The ad is not reloaded afterwards; another interstitial needs a new manager.
        mInterstitialAd.destroy();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (mOnInterstitialAdsClosedListener != null) {
            mOnInterstitialAdsClosedListener.onInterstitialAdsClosed();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    public void setOnInterstitialAdsClosedListener(OnInterstitialAdsClosedListener listener) {
        mOnInterstitialAdsClosedListener = listener;
    }

    public interface OnInterstitialAdsClosedListener {
        void onInterstitialAdsClosed();
    }
}
