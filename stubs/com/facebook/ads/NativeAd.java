// Stand-in for com.facebook.ads.NativeAd of the Facebook Audience Network SDK. It never fills:
// every load ends in onError, posted to the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAd implements Ad {
    private AdListener mAdListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mAdListener.onError(NativeAd.this, AdError.NO_FILL);
            }
        });
    }

    /** Null here: no ad is ever loaded. */
    public String getAdTitle() {
        return null;
    }

    public void registerViewForInteraction(View view) {
    }
}
