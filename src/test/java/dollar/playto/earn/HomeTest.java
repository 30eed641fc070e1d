/*
 * Robolectric tests of Home and the small screens around it. They cover the launcher entry with
 * its first-run login, the tiles and toolbar menu with their offline guards, the double back press
 * to exit, the twelve-hour reminder alarm and its notification, and the once-a-day bonus on
 * Redeem. Most tests go through TestSupport.home, which stores a NAME first so that no login
 * dialog covers Home. The STORE link is the expected market URL for the Rate actions.
 */
package dollar.playto.earn;

import static dollar.playto.earn.TestSupport.fromHome;
import static dollar.playto.earn.TestSupport.home;
import static dollar.playto.earn.TestSupport.points;
import static dollar.playto.earn.TestSupport.setOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import dollar.playto.earn.Activities.Home;
import dollar.playto.earn.Activities.HowToEarn;
import dollar.playto.earn.Activities.Installapp.InstallppList;
import dollar.playto.earn.Activities.LuckeySpin;
import dollar.playto.earn.Activities.Redeem;
import dollar.playto.earn.Activities.ShowClick;
import dollar.playto.earn.Activities.TermsCondition;
import dollar.playto.earn.Activities.VideoAd;
import dollar.playto.earn.Activities.Wallet;
import dollar.playto.earn.Basic.Utils;
import dollar.playto.earn.Basic.alarmservice.AlarmReceiver;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static final String STORE = "market://details?id=dollar.playto.earn";

    @Test
    public void launcherStartsHomeWithPointsAndFirstRunLogin() throws Exception {
        Context context = TestSupport.context();
        Utils.setPref(context, "POINT", 1234);
        // Finds the launcher activity from the manifest instead of naming Home directly, so the
        // test also proves Home is the entry point.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(home instanceof Home);
        assertEquals("1234", ((TextView) home.findViewById(R.id.txt_point)).getText().toString());
        // No NAME is stored in this test, so Home opens the login dialog with its email field on
        // first run.
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertNotNull(login.findViewById(R.id.edt_email));
    }

    @Test
    public void tilesOpenTheirScreensAndPointsRefreshOnReturn() {
        ActivityController<Home> controller = home();
        Home home = controller.get();
        // The two arrays are parallel: each tile at index i must start the screen at the same
        // index.
        int[] tiles = {R.id.ll_daily_check, R.id.ll_spin, R.id.ll_click, R.id.ll_video, R.id.ll_install, R.id.ll_wallet};
        Class<?>[] screens = {Redeem.class, LuckeySpin.class, ShowClick.class, VideoAd.class, InstallppList.class, Wallet.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.ll_rate).performClick();
        assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());
        // Rating also stores "1" under FTrateUs.
        assertEquals("1", Utils.getPref(home, "FTrateUs", "0"));

        Utils.setPref(home, "POINT", 777);
        // The total is reread on resume, so a value changed while Home was away shows when it
        // comes back.
        controller.pause().resume();
        assertEquals("777", ((TextView) home.findViewById(R.id.txt_point)).getText().toString());

        // Offline, Rate shows the no-connection toast and starts nothing, so the next started
        // activity is null.
        setOnline(false);
        home.findViewById(R.id.ll_rate).performClick();
        assertEquals("NO Internet Connection !!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static Intent menu(Home home, int itemId) {
        Toolbar toolbar = home.findViewById(R.id.home_header);
        // Runs the item's own handler without opening the menu UI. The returned intent is null
        // when the handler started nothing.
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void toolbarMenuOpensItsScreensAndLinks() {
        Home home = home().get();
        // Both ll_wallet and action_redeem lead to Wallet.
        assertEquals(Wallet.class.getName(), menu(home, R.id.ll_wallet).getComponent().getClassName());
        assertEquals(Wallet.class.getName(), menu(home, R.id.action_redeem).getComponent().getClassName());
        assertEquals(HowToEarn.class.getName(), menu(home, R.id.action_earn).getComponent().getClassName());
        assertEquals(TermsCondition.class.getName(), menu(home, R.id.action_tc).getComponent().getClassName());
        assertEquals(STORE, menu(home, R.id.action_Rate).getDataString());

        Intent share = menu(home, R.id.action_share);
        // Share goes through a chooser; the wrapped send intent's text is the share string, a
        // colon and newline, then a Play Store details link.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(home.getString(R.string.share_text) + ":\n"));
        assertTrue(text.contains("play.google.com/store/apps/details?id="));

        Intent feedback = menu(home, R.id.action_feedback);
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        assertEquals(home.getString(R.string.support_address), feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Once a Gmail compose activity resolves for the feedback intent, Home targets it
        // explicitly, so the started component is that activity.
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(feedback, gmail);
        assertEquals(gmail.activityInfo.name, menu(home, R.id.action_feedback).getComponent().getClassName());

        // With checkActivities on, starting an intent no activity handles throws. The market link
        // fails, so Rate falls back to the https Play Store URL, which is made resolvable here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=dollar.playto.earn"));
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, gmail);
        assertEquals(web.getDataString(), menu(home, R.id.action_Rate).getDataString());

        setOnline(false);
        // Rate, share and feedback each check the network first: offline they start nothing and
        // toast. The toast is reset each round so the message is fresh.
        for (int item : new int[]{R.id.action_Rate, R.id.action_share, R.id.action_feedback}) {
            ShadowToast.reset();
            assertNull(menu(home, item));
            assertEquals("NO Internet Connection !!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void howToEarnAndTermsCloseFromTheirBackIcon() {
        for (Class<? extends Activity> screen : new Class[]{HowToEarn.class, TermsCondition.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.ic_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void secondBackPressWithinThreeSecondsLeaves() {
        // The first press only toasts and arms the exit; a second press two seconds later, still
        // inside the window, finishes Home.
        Home home = home().get();
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // The exit flag is static, so four seconds are idled to let it expire before a new Home is
        // built; otherwise that Home would finish on its first press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Home again = home().get();
        again.onBackPressed();
        // Presses four seconds apart are too far apart: the second one toasts again instead of
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowToast.reset();
        again.onBackPressed();
        assertFalse(again.isFinishing());
        assertEquals(again.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twelveHourReminderPostsANotificationThatOpensHome() throws Exception {
        Context context = TestSupport.context();
        long now = System.currentTimeMillis();
        home();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Building Home schedules a repeating alarm every 12 hours, first firing about 12 hours
        // from now; one minute of slack allows for time spent in setup.
        assertEquals(12 * 60 * 60 * 1000L, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() >= now + 12 * 60 * 60 * 1000L - 60000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        // Firing the alarm's operation delivers the broadcast to AlarmReceiver. Its notification,
        // when tapped, starts Home.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Home.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void dailyBonusOncePerCalendarDay() {
        // The first visit of the day adds 100 (250 to 350), shows the happy message and stores
        // today's date under LASTDAY in Redeem's format.
        Utils.setPref(TestSupport.context(), "POINT", 250);
        Redeem first = fromHome(R.id.ll_daily_check, Redeem.class).get();
        assertEquals(350, points());
        assertEquals("350", ((TextView) first.findViewById(R.id.txt_point)).getText().toString());
        assertEquals(first.getString(R.string.madmsg), ((TextView) first.findViewById(R.id.txt_msg)).getText().toString());
        assertEquals(R.drawable.happy, shadowOf(((ImageView) first.findViewById(R.id.img_msg)).getDrawable()).getCreatedFromResId());
        String today = new SimpleDateFormat(Redeem.DATE_FORMAT, Locale.ENGLISH).format(new Date());
        assertEquals(today, Utils.getPref(first, "LASTDAY", ""));

        // A second visit on the same date adds nothing and shows the sad message and image. The
        // back area finishes Redeem.
        Redeem second = fromHome(R.id.ll_daily_check, Redeem.class).get();
        assertEquals(350, points());
        assertEquals(first.getString(R.string.sadmsg), ((TextView) second.findViewById(R.id.txt_msg)).getText().toString());
        assertEquals(R.drawable.sad, shadowOf(((ImageView) second.findViewById(R.id.img_msg)).getDrawable()).getCreatedFromResId());
        second.findViewById(R.id.ll_back).performClick();
        assertTrue(second.isFinishing());
    }
}
