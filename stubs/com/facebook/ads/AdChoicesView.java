/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not served by the registries).
 * Only the members this app calls. Every load fills unless a test calls
 * AdSettings.setLoadsFail(true); answers come on the main looper after the call returns.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** The small label that marks an ad. */
public class AdChoicesView extends TextView {

    /**
     * expandable is ignored; the label is always the fixed text.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
