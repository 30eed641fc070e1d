/*
 * Stand-in for Google Mobile Ads (an ad service, not served by the registries). Only the members
 * this app calls. Every load fills unless a test calls MobileAds.setLoadsFail(true); answers come
 * on the main looper after the call returns.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad: show() plays it through, opened then closed. */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * adUnitId is never checked or used; the real InterstitialAd throws IllegalStateException if
     * loadAd is called before setAdUnitId.
     */
    public void loadAd(AdRequest request) {
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                loaded = !MobileAds.loadsFail();
                if (adListener == null) return;
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(MobileAds.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) return;
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }
}
