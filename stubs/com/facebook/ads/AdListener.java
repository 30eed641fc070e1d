/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not served by the registries).
 * Only the members this app calls. Every load fills unless a test calls
 * AdSettings.setLoadsFail(true); answers come on the main looper after the call returns.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
