// Stand-in for com.google.android.gms.ads.AdLoader of the Google Mobile Ads SDK. It never fills:
// every load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), posted to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

public class AdLoader {
    private AdListener mAdListener;

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public static class Builder {
        private AdLoader mAdLoader = new AdLoader();

        public Builder(Context context, String adUnitId) {
        }

        /** The listener would get a loaded ad; none ever loads here. */
        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            mAdLoader.mAdListener = adListener;
            return this;
        }

        public AdLoader build() {
            return mAdLoader;
        }
    }
}
