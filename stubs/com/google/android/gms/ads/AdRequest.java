/*
 * Stand-in for Google Mobile Ads (an ad service, not served by the registries). Only the members
 * this app calls. Every load fills unless a test calls MobileAds.setLoadsFail(true); answers come
 * on the main looper after the call returns.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
