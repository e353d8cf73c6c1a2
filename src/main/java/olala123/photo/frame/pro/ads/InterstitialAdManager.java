package olala123.photo.frame.pro.ads;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

/**
 * Holds a Facebook interstitial while its screen is in front: it is requested at start and on
 * resume, and dropped on pause (a shown ad pauses the screen, so the next resume loads a new one).
 */
public class InterstitialAdManager {
    private Context mContext;
    private String mPlacementId;
    private InterstitialAd mInterstitialAd;

    public InterstitialAdManager(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
        resume();
    }

    /** Shows the interstitial only when it is loaded and the app is running. */
    public void showInterstitialAds(boolean appRunning) {
        if (appRunning && mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void resume() {
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(mContext, mPlacementId);
            mInterstitialAd.loadAd();
        }
    }

    public void pause() {
        destroy();
    }

    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }
}
