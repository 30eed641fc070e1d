/*
 * Runs the Home first-run login dialog, the InstallppList offer screen and the Wallet redeem
 * screen under Robolectric, with an EarnApi server built over stubs/earnapi for each test. Each
 * test seeds preferences through Utils.setPref and drives views by id with typed text and clicks.
 * It then checks the latest toast, the stored preferences, the balance from TestSupport.points and
 * the rows server.rows() recorded. Work that completes asynchronously is awaited with
 * TestSupport.waitFor on a condition rather than asserted right after the click. Tests that need
 * an unreachable server stop it themselves and null the field.
 */
package dollar.playto.earn;

import static dollar.playto.earn.TestSupport.fromHome;
import static dollar.playto.earn.TestSupport.points;
import static dollar.playto.earn.TestSupport.setOnline;
import static dollar.playto.earn.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import dollar.playto.earn.Activities.Home;
import dollar.playto.earn.Activities.Installapp.InstallppList;
import dollar.playto.earn.Activities.Wallet;
import dollar.playto.earn.Basic.Utils;
import earnapi.EarnApi;

/** The screens that talk to the web API, against its stand-in in stubs/earnapi. */
@RunWith(RobolectricTestRunner.class)
public class WebApiTest {

    /**
     * Rebuilt before every test, so index 0 of rows() is the first row the current test posted;
     * null once a test has stopped it early.
     */
    private EarnApi server;

    @Before
    public void startServer() throws Exception {
        server = new EarnApi(Paths.get("stubs/earnapi"), 80, 443);
    }

    @After
    public void stopServer() {
        // The null check skips tests that already stopped the server to make their requests fail.
        if (server != null) server.stop();
    }

    /**
     * The id must name an EditText under root; another view type throws ClassCastException, and a
     * missing one throws NullPointerException at setText.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the latest toast right after the click, so it only suits checks the screen makes
     * synchronously, and the click must show a toast itself for the check to mean anything.
     */
    private static void tapExpectingToast(View button, String toast) {
        button.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstRunLoginChecksStoresAndPostsTheDetails() throws Exception {
        // Seeds 300 points so the registration row can be checked to carry that balance as rupee.
        Utils.setPref(TestSupport.context(), "POINT", 300);
        Robolectric.buildActivity(Home.class).setup();
        // The dialog's root is reached through a known child so every field can then be looked up
        // from it.
        View login = ShadowDialog.getLatestDialog().findViewById(R.id.ll_done).getRootView();
        View done = login.findViewById(R.id.ll_done);

        // Each failing tap checks the next rule in the order the screen validates: connectivity,
        // then name, email and mobile; each step fills in the field the previous toast complained
        // about, so only the next rule fails.
        setOnline(false);
        tapExpectingToast(done, "No Internet Connection");
        setOnline(true);
        tapExpectingToast(done, "Please enter Name");
        type(login, R.id.edt_name, "Ann Lee");
        // "ann@" has nothing after the at sign, so it is rejected as an email.
        type(login, R.id.edt_email, "ann@");
        tapExpectingToast(done, "Please enter valid email address");
        type(login, R.id.edt_email, "ann@mail.example");
        type(login, R.id.edt_mobile, "12ab");
        tapExpectingToast(done, "Please enter valid Mobile");
        // None of the rejected attempts may have reached the server.
        assertTrue(server.rows().isEmpty());

        type(login, R.id.edt_mobile, "9876543210");
        // A valid form is posted in the background, so the test waits for the success toast
        // instead of asserting at once.
        done.performClick();
        waitFor(() -> "Successfully Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ann Lee", Utils.getPref(TestSupport.context(), "NAME", ""));
        assertEquals("9876543210", Utils.getPref(TestSupport.context(), "MOBILE", ""));
        // The one posted row carries the email, the 300 seeded points as rupee, and srno "1".
        Map<String, String> row = server.rows().get(0);
        assertEquals("ann@mail.example", row.get("email"));
        assertEquals("300", row.get("rupee"));
        assertEquals("1", row.get("srno"));

        // A second launch must not raise a new dialog: the latest dialog is still the very object
        // from before, now that the details are stored.
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(Home.class).setup();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginReturnsWhenTheServerCannotRegisterTheUser() throws Exception {
        // With the server stopped and the field nulled, registration cannot succeed, and @After
        // skips stop().
        server.stop();
        server = null;
        Robolectric.buildActivity(Home.class).setup();
        View login = ShadowDialog.getLatestDialog().findViewById(R.id.ll_done).getRootView();
        type(login, R.id.edt_name, "Ann Lee");
        type(login, R.id.edt_email, "ann@mail.example");
        type(login, R.id.edt_mobile, "9876543210");
        login.findViewById(R.id.ll_done).performClick();
        // The dialog closes even though registration failed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The next launch shows the login dialog again with its email field visible, so the failed
        // attempt did not count as registered.
        Robolectric.buildActivity(Home.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.edt_email).getVisibility());
    }

    /**
     * Fires a refresh the way a swipe would: SwipeRefreshLayout keeps its listener in the private
     * field mListener with no getter, so reflection reads it, and a renamed field throws
     * NoSuchFieldException. The spinner is switched on first so the tests can check that the
     * screen's handler clears it.
     */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(refresh)).onRefresh();
    }

    /**
     * RecyclerView binds no holders until it is measured and laid out, so the list is given 1080
     * by 4000 pixels first. A position with no holder in that area gives null from
     * findViewHolderForAdapterPosition, and .itemView then throws NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void installListLoadsRefreshesAndRewardsInstalls() throws Exception {
        // Marks com.example.recipebook as installed on the shadow package manager before the
        // screen loads its offers.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.recipebook";
        shadowOf(TestSupport.context().getPackageManager()).installPackage(installed);
        // Starts at 40 points; installing the planner later brings this to 540, a reward of 500.
        Utils.setPref(TestSupport.context(), "POINT", 40);

        ActivityController<InstallppList> controller = fromHome(R.id.ll_install, InstallppList.class);
        InstallppList screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recycle_rv);
        // The offers arrive from the server asynchronously, three of them from the full apps.tsv.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Daily Planner", text(row(list, 0), R.id.txt_effectname));
        ImageView banner = row(list, 0).findViewById(R.id.thumbnail_effctphoto);
        waitFor(() -> banner.getDrawable() != null);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.biding_cv_main).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.biding_cv_main).getVisibility());

        row(list, 0).findViewById(R.id.biding_cv_main).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=com.example.dailyplanner", store.getDataString());
        PackageInfo planner = new PackageInfo();
        planner.packageName = "com.example.dailyplanner";
        shadowOf(TestSupport.context().getPackageManager()).installPackage(planner);
        // On resume the installed planner pays 500 (40 to 540), shows the new total in txt_point
        // and toasts that it is installed.
        controller.pause().resume();
        assertEquals(540, points());
        assertEquals("540", text(screen.getWindow().getDecorView(), R.id.txt_point));
        assertEquals("Application is already installed.", ShadowToast.getTextOfLatestToast());
        // Tapping the same installed offer and resuming again must not pay a second time.
        row(list, 0).findViewById(R.id.biding_cv_main).performClick();
        controller.pause().resume();
        assertEquals(540, points());

        // Row 2's app is never installed, so coming back from its store page pays nothing and
        // toasts that it is not installed; the doubled spaces are part of the expected text.
        row(list, 2).findViewById(R.id.biding_cv_main).performClick();
        controller.pause().resume();
        assertEquals(540, points());
        assertEquals("Application  is not currently  installed.", ShadowToast.getTextOfLatestToast());

        SwipeRefreshLayout refresh = screen.findViewById(R.id.recycle_srfl);
        // Serves only the first two lines of apps.tsv from a temp file; two lines give one offer
        // and one line gives none, so the first line is not an offer.
        Path one = Files.createTempFile("apps", ".tsv");
        List<String> lines = Files.readAllLines(Paths.get("stubs/earnapi/apps.tsv"));
        Files.write(one, lines.subList(0, 2));
        server.setAppList(one);
        pull(refresh);
        // Both the single item and the stopped spinner come only after the response, hence the
        // wait.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && !refresh.isRefreshing());

        // setAppList is not called again: rewriting the same file alone must change what the next
        // refresh returns.
        Files.write(one, lines.subList(0, 1));
        pull(refresh);
        TextView empty = screen.findViewById(R.id.recycle_tv_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No Data Found", empty.getText().toString());
        assertFalse(refresh.isRefreshing());

        // Offline, the refresh is refused synchronously, so the toast and the cleared spinner are
        // checked without waiting.
        setOnline(false);
        pull(refresh);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void walletShowsDetailsAndRedeemsAtTheThreshold() throws Exception {
        // 99999 is one short of the 100000 threshold, so the first check must refuse.
        Utils.setPref(TestSupport.context(), "POINT", 99999);
        Utils.setPref(TestSupport.context(), "EMAIL", "ann@mail.example");
        Utils.setPref(TestSupport.context(), "MOBILE", "9876543210");
        ActivityController<Wallet> controller = fromHome(R.id.ll_wallet, Wallet.class);
        Wallet wallet = controller.get();
        View root = wallet.getWindow().getDecorView();
        assertEquals("99999", text(root, R.id.txt_point));
        assertEquals("Name :  Ann", text(root, R.id.txtname));
        assertEquals("Email :  ann@mail.example", text(root, R.id.txtemail));

        tapExpectingToast(root.findViewById(R.id.ll_check_redeem), "Reuire Point is : 100000");
        assertEquals(View.GONE, root.findViewById(R.id.get_reedem).getVisibility());
        // Exactly 100000 is enough, and the check reads the stored points again on each tap.
        Utils.setPref(TestSupport.context(), "POINT", 100000);
        root.findViewById(R.id.ll_check_redeem).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.get_reedem).getVisibility());

        // A successful redemption finishes the activity; with 100000 points the row carries rupee
        // 100000 and the balance drops to 0.
        root.findViewById(R.id.pay_reedem).performClick();
        waitFor(wallet::isFinishing);
        assertEquals(0, points());
        Map<String, String> row = server.rows().get(0);
        assertEquals("Ann", row.get("name"));
        assertEquals("100000", row.get("rupee"));
    }

    @Test
    public void walletEditPathChecksStoresAndPostsNewDetails() throws Exception {
        // 120000 points, of which redeeming takes 100000 and leaves 20000.
        Utils.setPref(TestSupport.context(), "POINT", 120000);
        Wallet wallet = fromHome(R.id.ll_wallet, Wallet.class).get();
        View root = wallet.getWindow().getDecorView();
        root.findViewById(R.id.ll_check_redeem).performClick();
        // The edit link hides the read-only details and shows the edit form.
        root.findViewById(R.id.ll_edit_login).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.ll_login_text).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_edit).getVisibility());

        type(root, R.id.edt_name, "Bo");
        type(root, R.id.edt_email, "bo@mail.example");
        // A three-digit mobile is rejected, while "+441234567890" with its leading plus is
        // accepted.
        type(root, R.id.edt_mobile, "123");
        tapExpectingToast(root.findViewById(R.id.pay_reedem), "Please enter valid Mobile");
        type(root, R.id.edt_mobile, "+441234567890");
        root.findViewById(R.id.pay_reedem).performClick();
        // The new email is stored before the request returns, since it is checked right after the
        // click without waiting.
        assertEquals("bo@mail.example", Utils.getPref(TestSupport.context(), "EMAIL", ""));
        waitFor(wallet::isFinishing);
        assertEquals("+441234567890", server.rows().get(0).get("mobile"));
        assertEquals(20000, points());
    }

    @Test
    public void walletKeepsThePointsWhenTheServerCannotBeReached() throws Exception {
        // Stopping the server makes the redemption request fail.
        server.stop();
        server = null;
        Utils.setPref(TestSupport.context(), "POINT", 150000);
        Utils.setPref(TestSupport.context(), "EMAIL", "ann@mail.example");
        Utils.setPref(TestSupport.context(), "MOBILE", "9876543210");
        Wallet wallet = fromHome(R.id.ll_wallet, Wallet.class).get();
        View root = wallet.getWindow().getDecorView();
        root.findViewById(R.id.ll_check_redeem).performClick();
        root.findViewById(R.id.pay_reedem).performClick();
        // Waits until a dialog has appeared and closed again, which ends the failed attempt; the
        // points must still be 150000 and the wallet still open.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(150000, points());
        assertFalse(wallet.isFinishing());
    }

    @Test
    public void walletRedeemAsksForMissingDetailsAndSaysWhenOffline() {
        Utils.setPref(TestSupport.context(), "POINT", 100000);
        // With no EMAIL or MOBILE stored, paying asks for details and opens the edit form.
        View root = fromHome(R.id.ll_wallet, Wallet.class).get().getWindow().getDecorView();
        root.findViewById(R.id.ll_check_redeem).performClick();
        tapExpectingToast(root.findViewById(R.id.pay_reedem), "Please enter your details");
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_edit).getVisibility());

        Utils.setPref(TestSupport.context(), "EMAIL", "ann@mail.example");
        Utils.setPref(TestSupport.context(), "MOBILE", "9876543210");
        // A fresh Wallet is launched after the details are seeded, because the first one was
        // opened without them.
        root = fromHome(R.id.ll_wallet, Wallet.class).get().getWindow().getDecorView();
        root.findViewById(R.id.ll_check_redeem).performClick();
        // Going offline only after the threshold check shows that connectivity is checked when
        // paying, and the refusal spends no points.
        setOnline(false);
        tapExpectingToast(root.findViewById(R.id.pay_reedem), "No Internet Connection");
        assertEquals(100000, points());
    }
}
