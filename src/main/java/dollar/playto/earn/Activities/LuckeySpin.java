/*
 * Runs a prize wheel of twelve slots worth 10 to 120 credits and adds the won credit to the
 * "POINT" preference, which holds the running total. A tap on play spins the wheel toward a random
 * slot. The wheel's selected-item listener stores that slot's credit in LuckyWheelNo and requests
 * a Facebook interstitial; if that ad errors, a Google interstitial is requested instead. Closing
 * either interstitial calls addPoint, which adds LuckyWheelNo to the stored total, refreshes the
 * on-screen total and opens a result dialog holding a Facebook native ad. On create, a Facebook
 * banner loads into the top container (falling back to a Google banner if it errors), and a
 * separate Google banner also loads.
 */
package dollar.playto.earn.Activities;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;

import dollar.playto.earn.Basic.Debug;
import dollar.playto.earn.Basic.Utils;
import dollar.playto.earn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class LuckeySpin extends LocalActivity  implements View.OnClickListener {
    /**
     * Facebook banner, created only in facebookBanner and only when the device is online.
     */
    AdView adView;
    LinearLayout adContainer;
    LuckyWheelView luckyWheelView;
    LinearLayout play;
    /**
     * Wheel slots in display order; a slot's position in this list is the index the selection
     * listener turns into a credit.
     */
    List<LuckyItem> data = new ArrayList<>();
    /**
     * Google interstitial, replaced by a new instance on every call to ShowInterstitialGoogle.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Facebook interstitial, replaced by a new instance on every spin in ShowInterstitialFB.
     */
    InterstitialAd interstitialAd;
    /**
     * Credit for the last spin. It is read when points are added and again for the dialog header,
     * so it must be set before ShowInterstitialFB runs.
     */
    int LuckyWheelNo = 0;


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lucky_wheel);
        luckyWheelView = findViewById(R.id.luckyWheel);
        play = findViewById(R.id.play);
        play.setOnClickListener(this);
        ImageView ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Must run after luckyWheelView is looked up, because setWheelData hands the slot list to
        // that view.
        setWheelData();

        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                // Each index credits the label of its slot in setWheelData: 10 × (index + 1), so
                // index 0 gives 10 and index 4 gives 50. Any other index keeps the previous spin's
                // value.
                if (index == 0) {
                    LuckyWheelNo = 10;
                } else if (index == 1) {
                    LuckyWheelNo = 20;
                } else if (index == 2) {
                    LuckyWheelNo = 30;
                } else if (index == 3) {
                    LuckyWheelNo = 40;
                } else if (index == 4) {
                    LuckyWheelNo = 50;
                } else if (index == 5) {
                    LuckyWheelNo = 60;
                } else if (index == 6) {
                    LuckyWheelNo = 70;
                } else if (index == 7) {
                    LuckyWheelNo = 80;
                } else if (index == 8) {
                    LuckyWheelNo = 90;
                } else if (index == 9) {
                    LuckyWheelNo = 100;
                } else if (index == 10) {
                    LuckyWheelNo = 110;
                } else if (index == 11) {
                    LuckyWheelNo = 120;
                }

                // Points are not credited here: addPoint runs later, from the interstitial's
                // dismiss or close callback, and reads the value stored just above.
                ShowInterstitialFB();

            }
        });

        // The container must be found before facebookBanner, which either adds the banner view to
        // it or hides it.
        adContainer = findViewById(R.id.banner_container);
        facebookBanner();
        // The top Google banner (adView1) is requested whatever the Facebook banner's outcome.
        GoogleBanner();


    }

    /**
     * Shows the result dialog at once and fills its native-ad area asynchronously. The header
     * reports LuckyWheelNo, which addPoint has just added to the total before calling this method.
     */
    private void ShowDialogFBNative() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_fb_nativead);

        final NativeAd nativeAd = new NativeAd(this, getString(R.string.fb_native2));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Debug.e(TAG, "fb native Error" + error.getErrorMessage());
                // On a load error no ad views are built; the dialog reveals its ll_smily section
                // instead.
                LinearLayout ll_smily = dialog.findViewById(R.id.ll_smily);
                ll_smily.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Detaches any earlier view registration before the ad views are built and
                // registered again below.
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }

                // Add the Ad view into the ad container.
                LinearLayout nativeAdContainer = dialog.findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Inflate the Ad view.
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                nativeAdContainer.addView(adView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = dialog.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(LuckeySpin.this.getActivity(), nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Create a list of clickable views
                final List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the native ad view using the clickableViews.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

        });
        nativeAd.loadAd();

        // The header is filled straight after show, without waiting for the ad, so the credit
        // message appears even when the native ad fails.
        dialog.show();
        TextView dialog_header = dialog.findViewById(R.id.dialog_header);
        dialog_header.setText("Your " + LuckyWheelNo + "  Credit Was added");

        LinearLayout closedialog = dialog.findViewById(R.id.closedialog);
        closedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Closing the dialog sends a new request to the same top Google banner view.
                GoogleBanner();
            }
        });


    }

    /**
     * Builds twelve slots labelled 10 to 120 in steps of 10, alternating two colours. The listener
     * in onCreate maps each index to a credit by hand, so adding, removing or reordering slots
     * here needs a matching change there.
     */
    private void setWheelData() {
        LuckyItem luckyItem = new LuckyItem();
        luckyItem.text = "10";
        luckyItem.icon = R.drawable.ic_dollar;
        luckyItem.color = Color.parseColor("#FF9100");
        data.add(luckyItem);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.text = "20";
        luckyItem2.icon = R.drawable.ic_dollar;
        luckyItem2.color = Color.parseColor("#FFD180");
        data.add(luckyItem2);

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.text = "30";
        luckyItem3.icon = R.drawable.ic_dollar;
        luckyItem3.color = Color.parseColor("#FF9100");
        data.add(luckyItem3);

        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.text = "40";
        luckyItem4.icon = R.drawable.ic_dollar;
        luckyItem4.color = Color.parseColor("#FFD180");
        data.add(luckyItem4);

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.text = "50";
        luckyItem5.icon = R.drawable.ic_dollar;
        luckyItem5.color = Color.parseColor("#FF9100");
        data.add(luckyItem5);

        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.text = "60";
        luckyItem6.icon = R.drawable.ic_dollar;
        luckyItem6.color = Color.parseColor("#FFD180");
        data.add(luckyItem6);

        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.text = "70";
        luckyItem7.icon = R.drawable.ic_dollar;
        luckyItem7.color = Color.parseColor("#FF9100");
        data.add(luckyItem7);

        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.text = "80";
        luckyItem8.icon = R.drawable.ic_dollar;
        luckyItem8.color = Color.parseColor("#FFD180");
        data.add(luckyItem8);

        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.text = "90";
        luckyItem9.icon = R.drawable.ic_dollar;
        luckyItem9.color = Color.parseColor("#FF9100");
        data.add(luckyItem9);
        LuckyItem luckyItem10 = new LuckyItem();
        luckyItem10.text = "100";
        luckyItem10.icon = R.drawable.ic_dollar;
        luckyItem10.color = Color.parseColor("#FFD180");
        data.add(luckyItem10);
        LuckyItem luckyItem11 = new LuckyItem();
        luckyItem11.text = "110";
        luckyItem11.icon = R.drawable.ic_dollar;
        luckyItem11.color = Color.parseColor("#FF9100");
        data.add(luckyItem11);

        LuckyItem luckyItem12 = new LuckyItem();
        luckyItem12.text = "120";
        luckyItem12.icon = R.drawable.ic_dollar;
        luckyItem12.color = Color.parseColor("#FFD180");
        data.add(luckyItem12);
        // The list is handed to the wheel only after all twelve slots are added; 3 is then passed
        // to setRound.
        luckyWheelView.setData(data);
        luckyWheelView.setRound(3);
    }

    /**
     * Returns rand.nextInt(max - min) + min, that is 0 to size-1, so any of the 12 slots can come
     * up. nextInt throws IllegalArgumentException when data is empty.
     */
    private int getRandomIndex() {
        Random rand = new Random();
        int min = 0, max = data.size();
        int index = rand.nextInt(max - min) + min;
        return index;
    }

    /**
     * nextInt(7 - 5) returns 0 or 1, so the result is 5 or 6.
     */
    private int getRandomRound() {
        Random rand = new Random();
        int min = 5, max = 7;
        int index = rand.nextInt(max - min) + min;
        return index;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play:
                // A value from 0 to 11, i.e. one of the twelve slots, used as the target the wheel
                // spins to.
                int index = getRandomIndex();
                luckyWheelView.startLuckyWheelWithTargetIndex(index);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * When online, creates a Facebook banner 50 dp high inside adContainer and requests an ad; a
     * load error switches to the bottom Google banner. When offline, the whole container is hidden
     * and nothing is requested.
     */
    private void facebookBanner() {
        if (Utils.isInternetConnected(getActivity())) {
            // Create an ad view object
            adView = new AdView(getApplicationContext(), getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            //add the ads to the adview
            adContainer.addView(adView);
            //request for the ads from FB server
            adView.loadAd();

            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Debug.e(TAG, "--fbbanner  onError" + adError.getErrorMessage());
                    // The error path is the only route to the bottom Google banner.
                    GoogleBannerBottom();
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
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Fallback banner. It hides the Facebook container and shows adView2. When offline, adView2 is
     * hidden instead.
     */
    private void GoogleBannerBottom() {
        if (Utils.isInternetConnected(getActivity())) {
            com.google.android.gms.ads.AdView mAdView2 = findViewById(R.id.adView2);
            adContainer.setVisibility(View.GONE);
            mAdView2.setVisibility(View.VISIBLE);
            // Create an ad request.
            com.google.android.gms.ads.AdRequest adRequestBottom = new com.google.android.gms.ads.AdRequest.Builder().build();
            mAdView2.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    Debug.e(TAG, "--Google banner  onAdLoaded Bottom");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    Debug.e(TAG, "--Google banner  onAdFailedToLoad" + errorCode);

                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    Debug.e(TAG, "--Google banner  onAdOpened");
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                    Debug.e(TAG, "--Google banner  onAdLeftApplication");
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    Debug.e(TAG, "--Google banner  onAdClosed");
                }
            });
            mAdView2.loadAd(adRequestBottom);
        } else {
            com.google.android.gms.ads.AdView mAdView2 = findViewById(R.id.adView2);
            mAdView2.setVisibility(View.GONE);
        }
    }


    /**
     * Requests an ad for adView1 when online, otherwise hides that view. It runs on create and
     * again each time the result dialog is closed, reusing the same view with a fresh request.
     */
    private void GoogleBanner() {
        if (Utils.isInternetConnected(getActivity())) {
            com.google.android.gms.ads.AdView mAdView = findViewById(R.id.adView1);
            com.google.android.gms.ads.AdRequest adRequest1 = new com.google.android.gms.ads.AdRequest.Builder().build();
            mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    Debug.e(TAG, "--Google banner  onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    Debug.e(TAG, "--Google banner  onAdFailedToLoad" + errorCode);
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    Debug.e(TAG, "--Google banner  onAdOpened");
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                    Debug.e(TAG, "--Google banner  onAdLeftApplication");
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    Debug.e(TAG, "--Google banner  onAdClosed");

                }
            });
            mAdView.loadAd(adRequest1);
        } else {
            com.google.android.gms.ads.AdView mAdView = findViewById(R.id.adView1);
            mAdView.setVisibility(View.GONE);
        }
    }


    /**
     * Shows a progress dialog and loads a new Facebook interstitial. The progress dialog is
     * dismissed after the ad is shown on load, or on error; an error hands over to
     * ShowInterstitialGoogle, which opens its own progress dialog.
     */
    private void ShowInterstitialFB() {

        Utils.progressDialog(getActivity());
        interstitialAd = new InterstitialAd(getApplicationContext(), getString(R.string.fb_full_screen));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Debug.e(TAG, "FB FULL onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Debug.e(TAG, "FB FULL onInterstitialDismissed");
                // On the Facebook path, the spin is credited only here, once the user dismisses
                // the ad.
                addPoint();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Utils.progressDialogDismiss();
                ShowInterstitialGoogle();
                Debug.e(TAG, "FB FULL Error: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Debug.e(TAG, "FB FULL onAdLoaded");
                // Show the ad
                interstitialAd.show();
                // The ad is shown as soon as it loads, and the progress dialog is then removed.
                Utils.progressDialogDismiss();

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Debug.e(TAG, "FB FULL  onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Debug.e(TAG, "FB FULL  onLoggingImpression");

            }
        });


        interstitialAd.loadAd();
    }


    /**
     * Builds a new Google interstitial and requests an ad, with a progress dialog showing. That
     * dialog is dismissed in showInterstitial, on a failed load, or when the ad opens; closing the
     * ad credits the spin through addPoint.
     */
    private void ShowInterstitialGoogle() {
        Utils.progressDialog(getActivity());
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Debug.e(TAG, "Google Full Fail :" + errorCode);
                // A failed load only logs and removes the progress dialog; the callback does
                // nothing else.
                Utils.progressDialogDismiss();
            }

            @Override
            public void onAdOpened() {
                Debug.e(TAG, "Google Full onAdOpened::::::L");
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
                // On the Google path, the spin is credited only here, once the ad is closed.
                addPoint();
            }
        });

    }

    /**
     * Called from onAdLoaded; shows the ad and removes the progress dialog only while isLoaded
     * reports true.
     */
    public void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            Utils.progressDialogDismiss();
        }
    }

    /**
     * Adds the last spin's credit to the stored total, with 0 if none is stored yet. For example,
     * a stored 250 plus a spin on index 2 (30) saves 280, and the dialog then reports 30.
     */
    private void addPoint() {
        // Get point and add
        int Point = Utils.getPref(getActivity(), "POINT", 0);

        Point = Point + LuckyWheelNo;
        Utils.setPref(getActivity(), "POINT", Point);

        // The on-screen total is refreshed before the result dialog opens over it.
        setPoint();
        ShowDialogFBNative();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the total on every return to this screen, so changes saved to "POINT"
        // elsewhere, for example by Redeem, are shown.
        setPoint();
    }

    /**
     * Reads "POINT" (0 if never set) and writes it into txt_point as text.
     */
    private void setPoint() {
        int Point = Utils.getPref(getActivity(), "POINT", 0);
        TextView txt_point = findViewById(R.id.txt_point);
        txt_point.setText("" + Point);
    }
}
