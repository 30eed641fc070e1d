/*
 * Stand-in for Google Mobile Ads (an ad service, not served by the registries). Only the members
 * this app calls. Every load fills unless a test calls MobileAds.setLoadsFail(true); answers come
 * on the main looper after the call returns.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {

    /** The code Google's loads fail with: no fill. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private static boolean loadsFail = false;
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /** For tests only: makes every later load of this network fail. */
    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    public static boolean loadsFail() {
        return loadsFail;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
