/*
 * Runs a screen where the user earns points by watching full-screen ads from two ad networks in
 * turn. Only one of two buttons is visible at a time. Closing the ad it opens swaps the buttons,
 * adds ChangeConstants.PointIncrement to the "POINT" preference, refreshes the counter and
 * progress bar, and opens a dialog holding a Facebook native ad. A failed Facebook interstitial
 * falls back to the Google one. On creation the screen also fills a top slot with a native ad,
 * which becomes a Facebook banner on error, and shows a Google banner at the bottom when online.
 */
package dollar.playto.earn.Activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import dollar.playto.earn.Basic.ChangeConstants;
import dollar.playto.earn.Basic.Debug;
import dollar.playto.earn.Basic.NumberPer.NumberProgressBar;
import dollar.playto.earn.Basic.Utils;
import dollar.playto.earn.R;

import java.util.ArrayList;
import java.util.List;

public class ShowClick extends LocalActivity implements View.OnClickListener {
    /**
     * Two alternating buttons: the Facebook one starts visible, and each closed interstitial hides
     * the button that was used and shows the other.
     */
    LinearLayout ll_click_fb, ll_click_goo;
    /**
     * Native ad for the top slot only; the reward dialog builds its own local NativeAd instead of
     * reusing this one.
     */
    private NativeAd nativeAd;
    LinearLayout adViewnative;
    private LinearLayout nativeAdContainer;
    AdView FBadView;
    LinearLayout adContainer;
    TextView txt_point;
    InterstitialAd interstitialAd;
    /**
     * Fully qualified because the imported InterstitialAd is the Facebook class.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    NumberProgressBar num_task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_click);
        ImageView back=findViewById(R.id.ic_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowClick.this.finish();
            }
        });
        Utils.getPref(getActivity(), "MAX_LIMIT", 1);
        ll_click_fb = findViewById(R.id.ll_click_fb);
        ll_click_fb.setOnClickListener(this);
        ll_click_goo = findViewById(R.id.ll_click_goo);
        ll_click_goo.setOnClickListener(this);
        txt_point = findViewById(R.id.txt_point);
        // Start with the Facebook button so the first tap loads a Facebook interstitial.
        ll_click_fb.setVisibility(View.VISIBLE);
        ll_click_goo.setVisibility(View.GONE);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        adContainer=findViewById(R.id.banner_container) ;
        num_task=findViewById(R.id.num_task);
        // The progress bar counts raw points, so it is full once the stored points reach
        // ChangeConstants.PointMax.
        num_task.setMax(ChangeConstants.PointMax);
        // Both ad slots start loading here; neither blocks the screen, and their results arrive
        // later through listeners.
        showNativeAd();
        GoogleBannerBottom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read the stored points each time the screen returns, so changes made on other
        // screens, such as video rewards, are shown.
        setPoint();

    }

    private void setPoint() {
      // Reads the persisted total, defaulting to 0 when nothing is stored yet; for example, a
      // stored 250 shows "250" and sets the bar to 250 out of PointMax.
      int currentPoint =  Utils.getPref(getActivity(), "POINT", 0);
      txt_point.setText(currentPoint+"");
        num_task.setProgress(currentPoint);
    }

    /**
     * Inflates the header menu and titles it with the app name; the share item only shows a toast
     * and does not share anything.
     */
    private void setToolbar() {
        final Toolbar mToolbar = findViewById(R.id.home_header);
        TextView mToolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        mToolbar.inflateMenu(R.menu.menu_mian);
        mToolbar.getMenu();
        mToolbarTitle.setText(getString(R.string.app_name));
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_share:
                        Toast.makeText(getApplicationContext(), "onCLick Share", Toast.LENGTH_SHORT).show();
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; because only one button is visible at a time, the user can only
        // start the network whose turn it is.
        switch (v.getId()) {
            case R.id.ll_click_fb:
                ShowInterstitialFB();
                break;
            case R.id.ll_click_goo:
                ShowInterstitialGoogle();
                break;
        }
    }

    /**
     * Opens a progress dialog, then builds a new Facebook interstitial for every tap; the listener
     * is attached before loadAd so no callback is lost.
     */
    private void ShowInterstitialFB() {
        Utils.progressDialog(this);
        interstitialAd = new InterstitialAd(getApplicationContext(), getString(R.string.fb_full_screen2));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Debug.e(TAG, "FB FULL onInterstitialDisplayed");

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Debug.e(TAG, "FB FULL onInterstitialDismissed");
                // Points are granted when the ad is dismissed, not when it is displayed, and the
                // Google button becomes the next one offered.
                ll_click_fb.setVisibility(View.GONE);
                ll_click_goo.setVisibility(View.VISIBLE);
                addPoint();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Close this dialog before falling back, because ShowInterstitialGoogle opens a
                // progress dialog of its own.
                Utils.progressDialogDismiss();
                // If Facebook cannot serve an ad, try Google in the same tap; no points are added
                // unless that ad is later closed.
                ShowInterstitialGoogle();
                Debug.e(TAG, "FB FULL Error: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Debug.e(TAG, "FB FULL onAdLoaded");
                // Show first, then drop the progress dialog so the spinner covers the gap until
                // the ad appears.
                interstitialAd.show();
                Utils.progressDialogDismiss();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Debug.e(TAG, "FB FULL  onAdClicked");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Debug.e(TAG, "FB FULL  onLoggingImpression");

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Opens a progress dialog and requests a Google interstitial; the ad is shown from onAdLoaded
     * through showInterstitial, which checks isLoaded first.
     */
    private void ShowInterstitialGoogle() {
        Utils.progressDialog(this);
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Debug.e(TAG, "Google Full Fail :" + errorCode);
                // On failure only the progress dialog is closed; there is no further fallback, and
                // the visible button stays as it was.
                Utils.progressDialogDismiss();
            }

            @Override
            public void onAdOpened() {
                Debug.e(TAG, "Google Full onAdOpened::::::L");
                // The dialog is closed again here, which covers a show that happened before the
                // spinner was dismissed.
                Utils.progressDialogDismiss();
            }

            @Override
            public void onAdClicked() {
                Debug.e(TAG, "Google Full onAdClicked::::::L");
            }

            @Override
            public void onAdLeftApplication() {
                Debug.e(TAG, "Google Full onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Debug.e(TAG, "Google Full onAdClosed");
                // Closing the Google ad hands the turn back to Facebook and grants the same reward
                // as the Facebook path.
                ll_click_fb.setVisibility(View.VISIBLE);
                ll_click_goo.setVisibility(View.GONE);
                addPoint();
            }
        });
    }

    /**
     * Builds the reward dialog and shows it at once with a fixed header, while a native ad loads
     * into it in the background. A load error reveals the ll_smily view instead of an ad. The
     * close button only dismisses the dialog.
     */
    private void ShowDialogFBNative() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_fb_nativead);
        final NativeAd nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Debug.e(TAG, "fb native Error" + error.getErrorMessage());
                LinearLayout ll_smily = dialog.findViewById(R.id.ll_smily);
                ll_smily.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd != null) {
                    // Clears any earlier view registration before the ad views are bound again.
                    nativeAd.unregisterView();
                }

                // Add the Ad view into the ad container.
                LinearLayout nativeAdContainer = dialog.findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Inflated with attachToRoot false so that the explicit addView below attaches it
                // exactly once to the dialog's container.
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                nativeAdContainer.addView(adView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                // Setting the Text
                nativeAdTitle.setText(nativeAd.getAdTitle());

                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Downloading and setting the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                // The icon is downloaded and set asynchronously by the SDK; the text fields above
                // are filled at once from the loaded metadata.
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                nativeAdMedia.setNativeAd(nativeAd);

                // Add adChoices icon
                LinearLayout adChoicesContainer = dialog.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
                // The AdChoices icon goes into the dialog's own container, found through
                // dialog.findViewById rather than the activity layout.
                adChoicesContainer.addView(adChoicesView);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);

                clickableViews.add(nativeAdCallToAction);
                // Only the title and call-to-action are clickable; other parts of the ad do not
                // open it.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });

        // Initiate a request to load an ad.
        nativeAd.loadAd();

        // The dialog shows before the ad finishes loading, so it first appears without ad content.
        dialog.show();
        TextView dialog_header = dialog.findViewById(R.id.dialog_header);
        dialog_header.setText("Your 50  Credit Was added");
        LinearLayout closedialog = dialog.findViewById(R.id.closedialog);
        closedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Read-add-write on the shared "POINT" preference: if POINT holds 100 and PointIncrement were
     * 10, 110 is stored. The display is then refreshed and the reward dialog opened.
     */
    private void addPoint() {
        int points = Utils.getPref(getActivity(), "POINT", 0);
        points = points + ChangeConstants.PointIncrement;
        Utils.setPref(getActivity(), "POINT", points);
        setPoint();
        ShowDialogFBNative();
    }

    public void showInterstitial() {
        // Show only a loaded ad; if it is not loaded nothing happens here, and the progress dialog
        // stays open.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            Utils.progressDialogDismiss();
        }
    }
    @Override
    public void onBackPressed() {
        // Back simply closes the screen without any ad or confirmation.
        finish();
    }

    /**
     * Native ad for the top slot. On error, ShowFBBannerTop hides this container and uses the
     * banner container instead.
     */
    private void showNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Debug.e(TAG, "--Fb Native error:" + error.getErrorMessage());
                ShowFBBannerTop();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd != null) {
                    // Drops any previous registration before this ad is bound to the top
                    // container.
                    nativeAd.unregisterView();
                }
                if (!nativeAd.isAdLoaded())
                    Debug.e(TAG, "--nativeAd Not Loaded");
                LayoutInflater inflater = LayoutInflater.from(ShowClick.this);

                // Add the Ad view into the Ad container.
                adViewnative = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                // Each successful load appends a new ad view to the top container.
                nativeAdContainer.addView(adViewnative);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = adViewnative.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adViewnative.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adViewnative.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adViewnative.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adViewnative.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adViewnative.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Display the ad media.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(ShowClick.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Registers the whole container for impressions, with the title and call-to-action
                // as the click targets.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {
                Debug.e(TAG, "--nativeAd onAdClicked");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Debug.e(TAG, "--nativeAd onLoggingImpression");

            }

        });

        // Initiate a request to load an ad.
        nativeAd.loadAd();

    }

    /**
     * Fallback for a failed top native ad: hides its container and shows the banner container in
     * its place. When offline nothing is loaded, and the slot stays visible but empty.
     */
    private void ShowFBBannerTop() {
        nativeAdContainer.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
        if (Utils.isInternetConnected(getActivity())) {
            FBadView = new AdView(getApplicationContext(), getString(R.string.fb_banner),
                    AdSize.BANNER_HEIGHT_50);
            // A new 50dp-high banner is added to the container each time this method runs.
            adContainer.addView(FBadView);
            FBadView.loadAd();

            // The listener only logs; a banner error leaves the slot visible and empty.
            FBadView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Debug.e(TAG, "--fbbanner  onError" + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Debug.e(TAG, "--fbbanner  onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Debug.e(TAG, "--fbbanner  onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Debug.e(TAG, "--fbbanner  onLoggingImpression");
                }
            });

        }

    }

    /**
     * Uses the Google banner declared in the layout: when online it is made visible and loaded,
     * otherwise hidden. Connectivity is checked once, at creation, so a connection made later does
     * not load it.
     */
    private void GoogleBannerBottom() {
        if (Utils.isInternetConnected(getActivity())) {
            com.google.android.gms.ads.AdView adView2 = findViewById(R.id.adView2);
            adView2.setVisibility(View.VISIBLE);
            AdRequest adRequestBottom = new AdRequest.Builder().build();
            adView2.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    Debug.e(TAG, "--Google banner  onAdLoaded Bottom");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Debug.e(TAG, "--Google banner  onAdFailedToLoad" + errorCode);
                }

                @Override
                public void onAdOpened() {

                    Debug.e(TAG, "--Google banner  onAdOpened");
                }

                @Override
                public void onAdLeftApplication() {
                    Debug.e(TAG, "--Google banner  onAdLeftApplication");
                }

                @Override
                public void onAdClosed() {

                    Debug.e(TAG, "--Google banner  onAdClosed");
                }
            });

            adView2.loadAd(adRequestBottom);

        } else {
            com.google.android.gms.ads.AdView adView2 = findViewById(R.id.adView2);
            adView2.setVisibility(View.GONE);
        }

    }
}
