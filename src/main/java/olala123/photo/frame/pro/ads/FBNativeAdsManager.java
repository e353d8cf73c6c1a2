/*
 * Wraps one Facebook NativeAd bound to a caller's LinearLayout. The constructor creates the ad and
 * registers this object as its listener, loadAd starts the request, and the SDK's callbacks arrive
 * here. On success a TextView with the ad title is added to the container, the whole container is
 * registered for interaction, and then the loaded delegate is told. On failure only the error
 * delegate hears of it. show and hide only toggle the container's visibility, so they work before
 * or after loading.
 */
package olala123.photo.frame.pro.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * Loads one Facebook native ad and shows it in the container. The result goes to the delegates;
 * the callers decide which ad slot is shown.
 */
public class FBNativeAdsManager implements AdListener {
    private Context mContext;
    private LinearLayout mContainer;
    private NativeAd mNativeAd;
    private OnAdLoadedDelegate mOnAdLoadedDelegate;
    private OnAdErrorDelegate mOnAdErrorDelegate;

    /**
     * isRefresh is not used here: the callers refresh by building a new manager.
     */
    public FBNativeAdsManager(Context context, String placementId, LinearLayout container, boolean isRefresh) {
        mContext = context;
        mContainer = container;
        mNativeAd = new NativeAd(context, placementId);
        // Without this listener, onAdLoaded and onError are never called, so nothing is drawn and
        // no delegate hears anything.
        mNativeAd.setAdListener(this);
    }

    public void loadAd() {
        mNativeAd.loadAd();
    }

    public void show() {
        mContainer.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        TextView tvTitle = new TextView(mContext);
        tvTitle.setText(mNativeAd.getAdTitle());
        mContainer.addView(tvTitle);
        // The whole container, title included, is registered, so interaction anywhere in it goes
        // to the ad.
        mNativeAd.registerViewForInteraction(mContainer);
        // Both delegates are optional; when one is null, its callback is skipped.
        if (mOnAdLoadedDelegate != null) {
            mOnAdLoadedDelegate.onFBNativeAdLoaded(ad);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (mOnAdErrorDelegate != null) {
            mOnAdErrorDelegate.onFBNativeAdError(ad, adError);
        }
    }

    public void setOnAdLoadedDelegate(OnAdLoadedDelegate delegate) {
        mOnAdLoadedDelegate = delegate;
    }

    public void setOnAdErrorDelegate(OnAdErrorDelegate delegate) {
        mOnAdErrorDelegate = delegate;
    }

    public interface OnAdLoadedDelegate {
        void onFBNativeAdLoaded(Ad ad);
    }

    public interface OnAdErrorDelegate {
        void onFBNativeAdError(Ad ad, AdError adError);
    }
}
