/*
 * Stand-in for Google Mobile Ads (an ad service, not served by the registries). Only the members
 * this app calls. Every load fills unless a test calls MobileAds.setLoadsFail(true); answers come
 * on the main looper after the call returns.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A banner placed in a layout: once loaded it shows a plain strip that says it is an ad. */
public class AdView extends TextView {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request is ignored, and no ad unit ID or size is needed; the real AdView requires both
     * to be set before loadAd.
     */
    public void loadAd(AdRequest request) {
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (MobileAds.loadsFail()) {
                    if (adListener != null) adListener.onAdFailedToLoad(MobileAds.ERROR_CODE_NO_FILL);
                    return;
                }
                setBackgroundColor(Color.parseColor("#2E7D32"));
                setTextColor(Color.WHITE);
                setText("Ad");
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }
}
