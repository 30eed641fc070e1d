/*
 * Helpers shared by the test classes. home stores a NAME before building Home so the first-run
 * login is skipped. fromHome taps a tile, checks which screen was asked for and starts it with
 * that very intent. setOnline makes Utils.isInternetConnected report the chosen state. points
 * reads the stored total. waitFor pumps the main looper until an answer from a background thread
 * has been handled.
 */
package dollar.playto.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import dollar.playto.earn.Activities.Home;
import dollar.playto.earn.Basic.Utils;
import earnapi.EarnApi;

/** Starts screens the way a user reaches them, and waits for answers from other threads. */
final class TestSupport {

    static {
        try {
            // The test JVM trusts the web API stand-in's key (surefire's argLine), and every screen
            // that builds an HTTP client reads that trust store: make the key before any test starts one.
            EarnApi.makeKey();
        } catch (Exception e) {
            // Failing here aborts class setup, so every test using TestSupport errors out instead
            // of running without the key.
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestSupport() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Home after the first-run login, so no dialog stands in front of it. */
    static ActivityController<Home> home() {
        // Any stored NAME counts as logged in for Home, so no login dialog covers the tiles.
        Utils.setPref(context(), "NAME", "Ann");
        return Robolectric.buildActivity(Home.class).setup();
    }

    /** Taps a tile on Home and starts the screen it asks for. */
    static <T extends Activity> ActivityController<T> fromHome(int tileId, Class<T> screen) {
        Home home = home().get();
        home.findViewById(tileId).performClick();
        // Reads the intent Home asked to start and verifies its class before building the screen
        // from that same intent, so extras Home adds reach the screen.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network when online; with no active network Utils.isInternetConnected
        // returns false.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until the condition holds; fails after twenty seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling first runs callbacks other threads have already posted; the short sleep gives
            // those threads time to post more before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Fails with "timed out" once twenty seconds of wall-clock time have passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static int points() {
        // Reads 0 when no total has been stored yet.
        return Utils.getPref(context(), "POINT", 0);
    }
}
