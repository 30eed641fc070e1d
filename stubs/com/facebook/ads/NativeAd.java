/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not served by the registries).
 * Only the members this app calls. Every load fills unless a test calls
 * AdSettings.setLoadsFail(true); answers come on the main looper after the call returns.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/** A native ad whose parts are plain text naming the placement, and a solid icon. */
public class NativeAd extends FillableAd {

    public static class Image {
        final int color;

        Image(int color) {
            this.color = color;
        }
    }

    private final String placementId;
    private List<View> registered;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTitle() {
        return "Sponsored: " + placementId;
    }

    public String getAdSocialContext() {
        return "Ad";
    }

    public String getAdBody() {
        return "An advertisement for " + placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image(0xFF1565C0);
    }

    /**
     * Paints a solid color at once; the real SDK downloads the image from its URL.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null) {
            imageView.setImageDrawable(new ColorDrawable(image.color));
        }
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        unregisterView();
        registered = clickableViews;
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) adListener.onAdClicked(NativeAd.this);
                }
            });
        }
        // Logs the impression at registration, ignoring view; the real SDK tracks that view and
        // logs once it is shown.
        if (adListener != null) adListener.onLoggingImpression(this);
    }

    public void unregisterView() {
        if (registered != null) {
            for (View clickable : registered) {
                clickable.setOnClickListener(null);
            }
            registered = null;
        }
    }
}
