/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not served by the registries).
 * Only the members this app calls. Every load fills unless a test calls
 * AdSettings.setLoadsFail(true); answers come on the main looper after the call returns.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** A banner: once loaded it shows a plain strip that says it is an ad. */
public class AdView extends TextView implements Ad {

    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (adSize.getHeight() * context.getResources().getDisplayMetrics().density)));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdSettings.post(new Runnable() {
            @Override
            public void run() {
                if (AdSettings.loadsFail()) {
                    if (adListener != null) adListener.onError(AdView.this, AdSettings.noFill());
                    return;
                }
                setBackgroundColor(Color.parseColor("#1565C0"));
                setTextColor(Color.WHITE);
                setText("Ad: " + placementId);
                // Here onLoggingImpression follows onAdLoaded at once, whether or not the banner
                // is on screen; the real SDK logs an impression only when the ad is actually
                // shown.
                if (adListener != null) {
                    adListener.onAdLoaded(AdView.this);
                    adListener.onLoggingImpression(AdView.this);
                }
            }
        });
    }
}
