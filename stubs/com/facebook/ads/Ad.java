// Stand-in for com.facebook.ads.Ad of the Facebook Audience Network SDK: the type of every ad.
package com.facebook.ads;

public interface Ad {
}
