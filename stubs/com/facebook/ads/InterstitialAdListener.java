// Stand-in for com.facebook.ads.InterstitialAdListener of the Facebook Audience Network SDK.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDismissed(Ad ad);
}
