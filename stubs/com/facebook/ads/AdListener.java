/*
 * Stand-in for the ad network's SDK, which no registry here serves: just the members that the
 * activities call. There is no ad network here, so no ad ever loads.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
