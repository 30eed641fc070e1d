/*
 * Robolectric tests for the spin, ad-click and rewarded-video screens. Each screen is reached by
 * tapping its tile on Home, then the test checks the stored POINT value, the on-screen total and
 * the credit dialog. AdSettings.setLoadsFail and MobileAds.setLoadsFail force Facebook or Google
 * ad loads to fail, which drives the fallback paths. Those switches are global, so an @After
 * method turns them off again. tap idles ten seconds of main-looper time so delayed callbacks and
 * the wheel's spin finish before anything is asserted.
 */
package dollar.playto.earn;

import static dollar.playto.earn.TestSupport.fromHome;
import static dollar.playto.earn.TestSupport.points;
import static dollar.playto.earn.TestSupport.setOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import dollar.playto.earn.Activities.LuckeySpin;
import dollar.playto.earn.Activities.ShowClick;
import dollar.playto.earn.Activities.VideoAd;
import dollar.playto.earn.Basic.NumberPer.NumberProgressBar;
import dollar.playto.earn.Basic.Utils;
import rubikstudio.library.LuckyWheelView;

/** The screens that credit points from ad callbacks, through the ad and wheel stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class EarningScreensTest {

    /**
     * The fail switches are static; without this reset one test's forced failures would leak into
     * the next.
     */
    @After
    public void adsFillAgain() {
        AdSettings.setLoadsFail(false);
        MobileAds.setLoadsFail(false);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Ten simulated seconds covers spin animations and delayed ad callbacks queued by the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /** The label, and so the credit, of the slot the wheel stopped on: 10, 20, ... 120. */
    private static int creditUnderPointer(LuckyWheelView wheel) {
        // Turns the wheel's resting angle into the slot under the pointer, in 30-degree slots.
        // Angle 0 gives slot 0 and credit 10. Angle 90 gives 270/30 = 9 and credit 100. Angle 45
        // gives 315/30 = 10.5, which rounds to 11 and credit 120.
        int slot = Math.round(((360 - wheel.getAngle() % 360) % 360) / 30f) % 12;
        return 10 * (slot + 1);
    }

    @Test
    public void luckyWheelCreditsTheSlotAfterTheFacebookInterstitial() {
        Utils.setPref(TestSupport.context(), "POINT", 1000);
        LuckeySpin spin = fromHome(R.id.ll_spin, LuckeySpin.class).get();
        tap(spin, R.id.play);
        int credit = creditUnderPointer(spin.findViewById(R.id.luckyWheel));
        // Starting from 1000, the stored total and the shown total both grow by exactly the slot's
        // credit.
        assertEquals(1000 + credit, points());
        assertEquals(String.valueOf(1000 + credit), text(spin.getWindow().getDecorView(), R.id.txt_point));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The header text has two spaces before "Credit", as the screen writes it.
        assertEquals("Your " + credit + "  Credit Was added", text(dialog.getWindow().getDecorView(), R.id.dialog_header));
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.native_ad_container)).getChildCount());
        // With an ad shown, the smiley fallback block stays hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_smily).getVisibility());

        dialog.findViewById(R.id.closedialog).performClick();
        ((LuckyWheelView) spin.findViewById(R.id.luckyWheel)).startLuckyWheelWithTargetIndex(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1000 + credit + 30, points());
    }

    @Test
    public void luckyWheelFallsBackToGoogleAndCreditsNothingWhenBothFail() {
        AdSettings.setLoadsFail(true);
        LuckeySpin spin = fromHome(R.id.ll_spin, LuckeySpin.class).get();
        tap(spin, R.id.play);
        int credit = creditUnderPointer(spin.findViewById(R.id.luckyWheel));
        assertEquals(credit, points());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_smily).getVisibility());

        dialog.findViewById(R.id.closedialog).performClick();
        // Once Google fails too, a spin credits nothing and no credit dialog remains showing.
        MobileAds.setLoadsFail(true);
        tap(spin, R.id.play);
        assertEquals(credit, points());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void everyWheelSlotCanComeUp() throws Exception {
        LuckeySpin spin = fromHome(R.id.ll_spin, LuckeySpin.class).get();
        // getRandomIndex is private, so it is called by reflection. 2000 draws must hit all 12
        // slots, including the top index 11, which shows the upper bound is included.
        Method pick = LuckeySpin.class.getDeclaredMethod("getRandomIndex");
        pick.setAccessible(true);
        Set<Object> seen = new HashSet<>();
        for (int i = 0; i < 2000; i++) {
            seen.add(pick.invoke(spin));
        }
        assertEquals(12, seen.size());
        assertTrue(seen.contains(11));
    }

    @Test
    public void spinBannersFallBackToGoogleAndHideOffline() {
        LuckeySpin spin = fromHome(R.id.ll_spin, LuckeySpin.class).get();
        shadowOf(Looper.getMainLooper()).idle();
        // A Facebook banner fills banner_container with one view, and the top Google slot shows
        // its "Ad" text while the bottom one stays hidden.
        assertEquals(1, ((ViewGroup) spin.findViewById(R.id.banner_container)).getChildCount());
        assertEquals("Ad", text(spin.getWindow().getDecorView(), R.id.adView1));
        assertEquals(View.GONE, visibility(spin, R.id.adView2));

        AdSettings.setLoadsFail(true);
        spin = fromHome(R.id.ll_spin, LuckeySpin.class).get();
        shadowOf(Looper.getMainLooper()).idle();
        // When Facebook fails, its container is hidden and the bottom Google banner takes over.
        assertEquals(View.GONE, visibility(spin, R.id.banner_container));
        assertEquals(View.VISIBLE, visibility(spin, R.id.adView2));
        assertEquals("Ad", text(spin.getWindow().getDecorView(), R.id.adView2));

        // Offline, neither the Facebook container nor the top Google banner is shown.
        setOnline(false);
        spin = fromHome(R.id.ll_spin, LuckeySpin.class).get();
        assertEquals(View.GONE, visibility(spin, R.id.banner_container));
        assertEquals(View.GONE, visibility(spin, R.id.adView1));
    }

    @Test
    public void adClicksCreditFiftyAndTakeTurns() {
        // 2450 plus one 50-credit click gives 2500; the progress bar also holds 2500, so the
        // screen feeds the raw total into it.
        Utils.setPref(TestSupport.context(), "POINT", 2450);
        ShowClick click = fromHome(R.id.ll_click, ShowClick.class).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) click.findViewById(R.id.native_ad_container)).getChildCount());
        assertEquals(View.VISIBLE, visibility(click, R.id.ll_click_fb));
        assertEquals(View.GONE, visibility(click, R.id.ll_click_goo));

        tap(click, R.id.ll_click_fb);
        assertEquals(2500, points());
        assertEquals("2500", text(click.getWindow().getDecorView(), R.id.txt_point));
        assertEquals(2500, ((NumberProgressBar) click.findViewById(R.id.num_task)).getProgress());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your 50  Credit Was added", text(dialog.getWindow().getDecorView(), R.id.dialog_header));
        // After a credit the Facebook tile hides and the Google tile shows, so the two ad tiles
        // take turns.
        assertEquals(View.GONE, visibility(click, R.id.ll_click_fb));
        assertEquals(View.VISIBLE, visibility(click, R.id.ll_click_goo));

        dialog.findViewById(R.id.closedialog).performClick();
        // Crediting through the Google tile hands the turn back to Facebook.
        tap(click, R.id.ll_click_goo);
        assertEquals(2550, points());
        assertEquals(View.VISIBLE, visibility(click, R.id.ll_click_fb));
    }

    @Test
    public void adClicksFallBackToGoogleAndCreditNothingWhenItFails() {
        AdSettings.setLoadsFail(true);
        ShowClick click = fromHome(R.id.ll_click, ShowClick.class).get();
        shadowOf(Looper.getMainLooper()).idle();
        // No Facebook native ad means its container is hidden and a single Google banner is shown
        // instead.
        assertEquals(View.GONE, visibility(click, R.id.native_ad_container));
        assertEquals(View.VISIBLE, visibility(click, R.id.banner_container));
        assertEquals(1, ((ViewGroup) click.findViewById(R.id.banner_container)).getChildCount());

        // The Facebook tile still credits 50 through the Google fallback. When Google also fails,
        // nothing is credited and no dialog is left showing.
        tap(click, R.id.ll_click_fb);
        assertEquals(50, points());
        MobileAds.setLoadsFail(true);
        tap(click, R.id.ll_click_fb);
        assertEquals(50, points());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adClicksHideTheBottomBannerOffline() {
        setOnline(false);
        ShowClick click = fromHome(R.id.ll_click, ShowClick.class).get();
        assertEquals(View.GONE, visibility(click, R.id.adView2));
    }

    @Test
    public void rewardedVideoCreditsOnRewardAndNothingWhenItFails() {
        // A rewarded video on ll_ch3 credits 100: 1250 becomes 1350 in both the preferences and
        // the label.
        Utils.setPref(TestSupport.context(), "POINT", 1250);
        VideoAd video = fromHome(R.id.ll_video, VideoAd.class).get();
        tap(video, R.id.ll_ch3);
        assertEquals(1350, points());
        assertEquals("1350", text(video.getWindow().getDecorView(), R.id.txt_point));

        MobileAds.setLoadsFail(true);
        // A failed rewarded load credits nothing and leaves no progress dialog up.
        tap(video, R.id.ll_ch8);
        assertEquals(1350, points());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
