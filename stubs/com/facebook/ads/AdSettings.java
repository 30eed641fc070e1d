/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not served by the registries).
 * Only the members this app calls. Every load fills unless a test calls
 * AdSettings.setLoadsFail(true); answers come on the main looper after the call returns.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdSettings {

    private static boolean loadsFail = false;

    private AdSettings() {
    }

    /** For tests only: makes every later load of this network fail. */
    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    static boolean loadsFail() {
        return loadsFail;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static AdError noFill() {
        return new AdError("No fill");
    }
}
