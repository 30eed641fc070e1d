/*
 * Shows a screen of eight entries, each loading and playing a Google rewarded video.
 * ChangeConstants.VideoPointIncrement is added to the "POINT" preference when the ad reports a
 * reward. A tap opens a progress dialog and requests a video from the app-wide rewarded-video
 * instance. Once loaded, the video is shown and the dialog closed; a load failure only closes the
 * dialog. The point counter is read again on resume and after each reward.
 */
package dollar.playto.earn.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import dollar.playto.earn.Basic.ChangeConstants;
import dollar.playto.earn.Basic.Debug;
import dollar.playto.earn.Basic.Utils;
import dollar.playto.earn.R;

public class VideoAd extends LocalActivity implements View.OnClickListener {
    RewardedVideoAd mRewardedVideoAd;
    /**
     * The eight entries all behave the same way; they differ only in layout.
     */
    LinearLayout ll_ch1,ll_ch2,ll_ch3,ll_ch4,ll_ch5,ll_ch6,ll_ch7,ll_ch8;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoad);
        ImageView back=findViewById(R.id.ic_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoAd.this.finish();
            }
        });
         ll_ch1=findViewById(R.id.ll_ch1);
         ll_ch2=findViewById(R.id.ll_ch2);
         ll_ch3=findViewById(R.id.ll_ch3);
         ll_ch4=findViewById(R.id.ll_ch4);
         ll_ch5=findViewById(R.id.ll_ch5);
         ll_ch6=findViewById(R.id.ll_ch6);
         ll_ch7=findViewById(R.id.ll_ch7);
         ll_ch8=findViewById(R.id.ll_ch8);
        ll_ch1.setOnClickListener(this);
        ll_ch2.setOnClickListener(this);
        ll_ch3.setOnClickListener(this);
        ll_ch4.setOnClickListener(this);
        ll_ch5.setOnClickListener(this);
        ll_ch6.setOnClickListener(this);
        ll_ch7.setOnClickListener(this);
        ll_ch8.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every entry id falls through to the same request, so choosing one entry over another
        // changes nothing.
        switch (v.getId()){
            case R.id.ll_ch1:
            case R.id.ll_ch2:
            case R.id.ll_ch3:
            case R.id.ll_ch4:
            case R.id.ll_ch5:
            case R.id.ll_ch6:
            case R.id.ll_ch7:
            case R.id.ll_ch8:

                setRewardedGoogle();

                break;
        }
    }
    private void setRewardedGoogle() {
        Utils.progressDialog(getActivity());
        // MobileAds returns one shared instance, so each tap replaces the listener set by the
        // previous tap.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                ShowRewardedGoogle();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Points are added only when the SDK reports a reward: if POINT holds 40 and
                // VideoPointIncrement were 5, 45 is stored and shown.
                int points=Utils.getPref(getActivity(),"POINT",0);
                points=points+ChangeConstants.VideoPointIncrement;
                Utils.setPref(getActivity(),"POINT",points);
                setPoint();

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // The only failure path: it closes the spinner and grants no points.
                Utils.progressDialogDismiss();
            }
        });
        mRewardedVideoAd.loadAd(getString(R.string.rewarded_video),
                new AdRequest.Builder().build());
    }

    private void ShowRewardedGoogle() {
        try {
            // Shows the video and closes the spinner only when the ad is loaded; any exception
            // from the SDK is logged rather than propagated.
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
              Utils.progressDialogDismiss();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh on return, since the video plays over this screen and the reward may arrive
        // while it is covered.
        setPoint();
    }
    /**
     * The rewarded video is one instance for the whole app: its listener is dropped here so that it
     * no longer holds this screen.
     */
    @Override
    protected void onDestroy() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.setRewardedVideoAdListener(null);
        }
        super.onDestroy();
    }

    private void setPoint() {
        // Looks up the text view on each call and shows the stored total, defaulting to 0.
        int currentPoint =  Utils.getPref(getActivity(), "POINT", 0);
        Debug.e(TAG,"currentPoint:::"+currentPoint);
        TextView txt_point = findViewById(R.id.txt_point);
       txt_point.setText(currentPoint+"");
    }
}
