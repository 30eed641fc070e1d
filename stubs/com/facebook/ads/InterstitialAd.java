/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not served by the registries).
 * Only the members this app calls. Every load fills unless a test calls
 * AdSettings.setLoadsFail(true); answers come on the main looper after the call returns.
 */
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad: show() plays it through, displayed then dismissed. */
public class InterstitialAd extends FillableAd {

    /**
     * context and placementId are ignored; the real SDK requests ads for that placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        AdSettings.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener listener = (InterstitialAdListener) adListener;
                if (listener == null) return;
                listener.onInterstitialDisplayed(InterstitialAd.this);
                listener.onLoggingImpression(InterstitialAd.this);
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
