// Stand-in for com.facebook.ads.AdListener of the Facebook Audience Network SDK.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
