// Stand-in for com.facebook.ads.AdError of the Facebook Audience Network SDK: why a request failed.
package com.facebook.ads;

public class AdError {
    /** The only failure here: the stand-in network never fills. */
    public static final AdError NO_FILL = new AdError();
}
