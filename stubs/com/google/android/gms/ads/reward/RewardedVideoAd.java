/*
 * Stand-in for Google Mobile Ads (an ad service, not served by the registries). Only the members
 * this app calls. Every load fills unless a test calls MobileAds.setLoadsFail(true); answers come
 * on the main looper after the call returns.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/** The one rewarded video: show() plays it through and rewards it before it closes. */
public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * adUnitId and request are ignored here; the real SDK loads an ad for that ad unit.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                loaded = !MobileAds.loadsFail();
                if (listener == null) return;
                if (loaded) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(MobileAds.ERROR_CODE_NO_FILL);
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
        final RewardedVideoAdListener current = listener;
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (current == null) return;
                current.onRewardedVideoAdOpened();
                current.onRewardedVideoStarted();
                current.onRewarded(new RewardItem());
                current.onRewardedVideoAdClosed();
            }
        });
    }
}
