/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not served by the registries).
 * Only the members this app calls. Every load fills unless a test calls
 * AdSettings.setLoadsFail(true); answers come on the main looper after the call returns.
 */
package com.facebook.ads;

/** What an interstitial and a native ad share: a load that fills or fails on the main looper. */
abstract class FillableAd implements Ad {

    AdListener adListener;
    boolean loaded;

    public void loadAd() {
        AdSettings.post(new Runnable() {
            @Override
            public void run() {
                loaded = !AdSettings.loadsFail();
                if (adListener == null) return;
                if (loaded) {
                    adListener.onAdLoaded(FillableAd.this);
                } else {
                    adListener.onError(FillableAd.this, AdSettings.noFill());
                }
            }
        });
    }
}
