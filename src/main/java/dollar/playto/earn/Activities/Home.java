/*
 * Home screen of a points app. It shows the stored point total and sends each tile and toolbar
 * menu item to its activity. While no name is stored, it collects name, email and mobile through a
 * dialog that cannot be dismissed. The entered details are held in fields and posted through
 * WebserviceCall. They are written to preferences only when success() sees a reply whose "success"
 * is "1"; until then NAME keeps its default and the dialog reappears on every onCreate. onCreate
 * also schedules a repeating alarm to AlarmReceiver and loads a banner ad when online, and
 * onResume refreshes the point display from the POINT preference.
 */
package dollar.playto.earn.Activities;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.loopj.android.http.RequestParams;

import dollar.playto.earn.Activities.Installapp.InstallppList;
import dollar.playto.earn.Basic.ChangeConstants;
import dollar.playto.earn.Basic.Constant;
import dollar.playto.earn.Basic.Debug;
import dollar.playto.earn.Basic.ExitStrategy;
import dollar.playto.earn.Basic.Utils;
import dollar.playto.earn.Basic.WebserviceCall;
import dollar.playto.earn.Basic.alarmservice.AlarmReceiver;
import dollar.playto.earn.R;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class Home extends LocalActivity implements View.OnClickListener, WebserviceCall.WebserviceResponse {

    /**
     * Tiles on the home layout; onCreate routes all of their clicks to onClick(View) below.
     */
    LinearLayout ll_daily_check, ll_spin, ll_click, ll_video, ll_install, ll_rate, ll_wallet;
    private Dialog dialogLogin;
    /**
     * Restored from the saved-state bundle in onCreate under the NOTIFICATION_COUNT key.
     */
    int mNotificationCount;
    static final String NOTIFICATION_COUNT = "notificationCount";
    LinearLayout adContainer;
    AdView FBadView;
    /**
     * The alarm objects are kept in fields after setAlarm() builds them.
     */
    public AlarmManager alarmManager;
    Intent alarmIntent;
    PendingIntent pendingIntent;
    /**
     * Created in onCreate with this activity as both context and response listener, so replies
     * arrive in success() and failure().
     */
    WebserviceCall webserviceCall;
    // The login details sent to the server; stored only once it confirms the registration
    String name, email, mobile;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on a fresh launch, so the count keeps its default of 0.
        if (savedInstanceState != null) {
            mNotificationCount = savedInstanceState.getInt(NOTIFICATION_COUNT);
        }

        setContentView(R.layout.home);
        setToolbar();
        setAlarm();
        setFBBanner();
        ll_daily_check = findViewById(R.id.ll_daily_check);
        ll_spin = findViewById(R.id.ll_spin);
        ll_click = findViewById(R.id.ll_click);
        ll_rate = findViewById(R.id.ll_rate);
        ll_video = findViewById(R.id.ll_video);
        ll_install = findViewById(R.id.ll_install);
        ll_wallet = findViewById(R.id.ll_wallet);

        ll_daily_check.setOnClickListener(this);
        ll_spin.setOnClickListener(this);
        ll_click.setOnClickListener(this);
        ll_rate.setOnClickListener(this);
        ll_video.setOnClickListener(this);
        ll_install.setOnClickListener(this);
        ll_wallet.setOnClickListener(this);

        // Created before ShowLogin() runs, because the dialog's done button posts through this
        // instance.
        webserviceCall = new WebserviceCall(this);
        webserviceCall.setWebserviceResponse(this);

        // "MYNAME" is the default returned while NAME has never been stored, so the login dialog
        // keeps appearing until a registration succeeds.
        if (Utils.getPref(getActivity(), "NAME", "MYNAME").equals("MYNAME")) {
            ShowLogin();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads POINT on every return to this screen, so points changed on other screens show
        // here.
        setPoint();
    }


    private void setFBBanner() {
        adContainer = findViewById(R.id.banner_container);
        // When offline no AdView is created and the banner container stays empty.
        if (Utils.isInternetConnected(getActivity())) {

            FBadView = new AdView(getApplicationContext(), getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(FBadView);
            FBadView.loadAd();
            // The listener callbacks only log; no callback changes what the screen shows.
            FBadView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    Debug.e(TAG, "--fbbanner  onError"+ adError.getErrorMessage());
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
     * Reads POINT, using 0 when it is unset, adds ChangeConstants.PointIncrement, writes the sum
     * back and redraws the total through setPoint().
     */
    private void addPoint() {
        int points = Utils.getPref(getActivity(), "POINT", 0);
        points = points + ChangeConstants.PointIncrement;
        Utils.setPref(getActivity(), "POINT", points);
        setPoint();
    }

    ///////////////////////////////////////////////////////
    public void setAlarm() {

        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        alarmIntent = new Intent(this, AlarmReceiver.class);

        // Request code 0 and flags 0 return the same PendingIntent for an equal intent.
        // setRepeating with a matching PendingIntent replaces the earlier alarm, so each onCreate
        // moves the first fire instead of adding another alarm.
        pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);

        // Calendar.add() values will move the Calendar to a future date/time.
        Calendar alarmStartTime = Calendar.getInstance();

        // The first fire is repeatNotifyTimeInMinutes after now; later fires follow every
        // getInterval() milliseconds.
        alarmStartTime.add(Calendar.MINUTE, ChangeConstants.repeatNotifyTimeInMinutes);

        // RTC fires by wall-clock time and does not wake a sleeping device.
        alarmManager.setRepeating(AlarmManager.RTC, alarmStartTime.getTimeInMillis(), getInterval(), pendingIntent);

        Log.i(TAG, "Alarms set every twelve hours.");
    }

    public void cancelNotifications() {

        Log.i(TAG, "All notifications cancelled.");

    }

    /**
     * 60 * 60 * 12 = 43,200 seconds, and times 1000 that is 43,200,000 ms, twelve hours, well
     * inside int range.
     */
    private int getInterval() {
        final int HALF_DAY = 60 * 60 * 12; // seconds

        int milliseconds = 1000; // 1000 = 1 second
        return milliseconds * HALF_DAY;
    }

    @Override
    protected void onNewIntent(Intent intent) {

        Log.i(TAG, "onNewIntent(), intent = " + intent);

        // Extras are null when the activity is brought forward by an intent without any, so they
        // are checked before reading "test".
        if (intent.getExtras() != null) {

            Log.i(TAG, "in onNewIntent = " + intent.getExtras().getString("test"));

        }

        super.onNewIntent(intent);

        // Replaces the stored intent so later getIntent() calls see this newest one rather than
        // the launch intent.
        setIntent(intent);
    }
    ///////////////////////////////////////////////////////

    private void setToolbar() {
        /*Toolbar*/
        Toolbar mToolbar = findViewById(R.id.home_header);
        TextView mToolbarTitle = mToolbar.findViewById(R.id.toolbar_title);

        // The listener set below handles the items of this menu.
        mToolbar.inflateMenu(R.menu.menu_mian);
        mToolbar.getMenu();
        mToolbarTitle.setText(getString(R.string.app_name));
        // Menu item click listener
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i;
                // Both R.id.ll_wallet and action_redeem open Wallet. Items not matched by any case
                // do nothing.
                switch (item.getItemId()) {
                    case R.id.ll_wallet:
                        i = new Intent(getApplicationContext(), Wallet.class);
                        startActivity(i);

                        break;
                    case R.id.action_earn:
                        i = new Intent(getApplicationContext(), HowToEarn.class);
                        startActivity(i);
                        break;

                    case R.id.action_redeem:
                        i = new Intent(getApplicationContext(), Wallet.class);
                        startActivity(i);
                        break;

                    case R.id.action_Rate:
                        // Any exception from opening the store link is only logged, so the menu
                        // click never crashes the screen.
                        try {
                            if (Utils.isInternetConnected(getActivity())) {
                                ChangeConstants.openMarketLink(getActivity());
                            } else {
                                Toast.makeText(getApplicationContext(), "NO Internet Connection !!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                        break;

                    case R.id.action_share:
                        try {
                            if (Utils.isInternetConnected(getActivity())) {
                                ChangeConstants.shareAppUrl(getActivity());
                            } else {
                                Toast.makeText(getApplicationContext(), "NO Internet Connection !!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                        break;

                    case R.id.action_tc:
                        i = new Intent(getApplicationContext(), TermsCondition.class);
                        startActivity(i);
                        break;

                    case R.id.action_feedback:
                        try {
                            if (Utils.isInternetConnected(getActivity())) {
                                String message = "Feedback for " + getString(R.string.app_name) + " downloaded from ";
                                message += "Google Play Store";

                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_address)});
                                intent.putExtra(Intent.EXTRA_SUBJECT, message);

                                // Lists every activity able to handle the plain-text send intent.
                                List<ResolveInfo> otherApps = getPackageManager().queryIntentActivities(intent, 0);
                                ResolveInfo gmailApp = null;
                                for (ResolveInfo otherApp : otherApps) {
                                    // The loop keeps the last matching app. If nothing matches,
                                    // the intent stays implicit and the system chooses the
                                    // handler.
                                    if (otherApp.activityInfo.packageName.endsWith(".gm") || otherApp.activityInfo.name.toLowerCase().contains("gmail")) {
                                        gmailApp = otherApp;
                                    }
                                }

                                if (gmailApp != null) {
                                    intent.setClassName(gmailApp.activityInfo.packageName, gmailApp.activityInfo.name);
                                }
                                // Started for a result under Constant.DEFAULT_INTENT; no result
                                // handling is shown in this class.
                                startActivityForResult(intent, Constant.DEFAULT_INTENT);
                            } else {
                                Toast.makeText(getApplicationContext(), "NO Internet Connection !!", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                        break;
                }
                // Returns true for every item, marking the click as handled even when no case
                // matched.
                return true;
            }

        });
    }

    private void setPoint() {
        int currentPoint = Utils.getPref(getActivity(), "POINT", 0);
        Debug.e(TAG, "currentPoint:::" + currentPoint);
        TextView txt_point = findViewById(R.id.txt_point);
        // Appending "" turns the int into text; calling setText with a bare int would treat it as
        // a resource id.
        txt_point.setText(currentPoint + "");
    }

    @Override
    public void onClick(View v) {
        Intent i;
        // Each tile opens its activity; only ll_rate checks connectivity first.
        switch (v.getId()) {

            case R.id.ll_daily_check:
                i = new Intent(getApplicationContext(), Redeem.class);
                startActivity(i);

                break;
            case R.id.ll_spin:

                i = new Intent(getApplicationContext(), LuckeySpin.class);
                startActivity(i);
                break;
            case R.id.ll_click:
                i = new Intent(getApplicationContext(), ShowClick.class);
                startActivity(i);
                break;
            case R.id.ll_rate:
                try {
                    if (Utils.isInternetConnected(getActivity())) {
                        // FTrateUs goes from "0" to "1" the first time rate is tapped while
                        // online. It is set before the store link opens and is never reset here.
                        if (Utils.getPref(getActivity(), "FTrateUs", "0").equals("0")) {
                            Utils.setPref(getActivity(), "FTrateUs", "1");
                        }
                        ChangeConstants.openMarketLink(getActivity());
                    } else {
                        Toast.makeText(getApplicationContext(), "NO Internet Connection !!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Debug.PrintException(e);
                }

                break;
            case R.id.ll_video:
                i = new Intent(getApplicationContext(), VideoAd.class);
                startActivity(i);
                break;
            case R.id.ll_install:
                i = new Intent(getApplicationContext(), InstallppList.class);
                startActivity(i);
                break;
            case R.id.ll_wallet:
                i = new Intent(getApplicationContext(), Wallet.class);
                startActivity(i);
                break;
        }
    }

    /**
     * The login dialog reads the three fields and validates them. When they pass, it posts them
     * and dismisses itself.
     */
    public void ShowLogin() {
        dialogLogin = new Dialog(Utils.GetDialogContext(getActivity()));
        dialogLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialogLogin.getWindow() != null) {
            dialogLogin.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Full-screen window with a transparent background, so only the inflated layout is
            // visible.
            dialogLogin.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final View view = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.dalog_login, null);

            LinearLayout ll_done = view.findViewById(R.id.ll_done);
            final EditText edt_name = view.findViewById(R.id.edt_name);
            final EditText edt_email = view.findViewById(R.id.edt_email);
            final EditText edt_mobile = view.findViewById(R.id.edt_mobile);
            dialogLogin.setContentView(view);

            ll_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Stored in fields rather than locals so success() can persist them once the
                    // server confirms.
                    name = edt_name.getText().toString().trim();
                    email = edt_email.getText().toString().trim();
                    mobile = edt_mobile.getText().toString().trim();

                    // Checks run in order: connectivity, then non-empty name, then email, then
                    // mobile. The first failure shows its toast and leaves the dialog open for
                    // correction.
                    if (!Utils.isInternetConnected(getActivity())) {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(name)) {
                        Toast.makeText(getApplicationContext(), "Please enter Name", Toast.LENGTH_LONG).show();
                    } else if (!Utils.isValidEmail(email)) {
                        Toast.makeText(getApplicationContext(), "Please enter valid email address", Toast.LENGTH_LONG).show();
                    } else if (!Utils.isValidMobile(mobile)) {
                        Toast.makeText(getApplicationContext(), "Please enter valid Mobile", Toast.LENGTH_LONG).show();
                    } else {
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("name", name);
                        requestParams.put("mobile", mobile);
                        requestParams.put("email", email);
                        requestParams.put("paid", "0");
                        requestParams.put("redeem", "1");
                        // A missing PHONE_MAC_ADDRESS preference falls back to the default string,
                        // so the request always carries this key.
                        requestParams.put("mobilemac", Utils.getPref(getActivity(), "PHONE_MAC_ADDRESS", "00:00:00"));
                        // Sends the current POINT total, 0 when unset.
                        requestParams.put("rupee", Utils.getPref(getActivity(), "POINT", 0));
                        // The progress dialog is closed in success() or failure().
                        Utils.progressDialog(getActivity());
                        System.out.println("requestParams : " + requestParams);
                        webserviceCall.callWebservice("https://earnapi.example/playstore/API/insertEarnPro.php", "post", requestParams);

                        // Dismissed as soon as the request is sent, without waiting for the reply.
                        // A failed or rejected registration stores nothing, so the dialog returns
                        // on the next onCreate.
                        dialogLogin.dismiss();

                    }
                }
            });
        }
        // Back presses and outside touches cannot close the dialog; only a submission that passes
        // validation does.
        dialogLogin.setCancelable(false);
        dialogLogin.show();
    }


    @Override
    public void onBackPressed() {
        // The first back press starts a 3000 ms delay in ExitStrategy and shows exit_msg. A later
        // press finishes the activity once canExit() reports true.
        if (ExitStrategy.canExit()) {
            finish();
        } else {
            ExitStrategy.startExitDelay(3000L);
            Toast.makeText(getActivity(), getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void success(String url, String response) {
        System.out.println("response : " + response);
        // Dismissed before the URL check, so any reply clears the progress dialog.
        Utils.progressDialogDismiss();

        // Matches the full request URL, ignoring case. Replies for any other URL only clear the
        // progress dialog.
        if (url.equalsIgnoreCase("https://earnapi.example/playstore/API/insertEarnPro.php")) {
            System.out.println("ReeDemURL response :- " + response);
            JSONObject jsonObj;

            try {
                if (response != null) {
                    jsonObj = new JSONObject(response);
                    if (jsonObj.has("success")) {
                        // Only a "success" value of "1" (any case) saves the details. Any other
                        // value shows a toast and stores nothing.
                        if (jsonObj.getString("success").equalsIgnoreCase("1")) {
                            Utils.setPref(getActivity(), "NAME", name);
                            Utils.setPref(getActivity(), "EMAIL", email);
                            Utils.setPref(getActivity(), "MOBILE", mobile);
                            Toast.makeText(getApplicationContext(), "Successfully Saved", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Utils.progressDialogDismiss();
                        Toast.makeText(getApplicationContext(), "Check Field went Wrong!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utils.progressDialogDismiss();
                    Toast.makeText(getApplicationContext(), "Something went Wrong!!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                Utils.progressDialogDismiss();
                Toast.makeText(getApplicationContext(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
            }

        }

    }


    @Override
    public void failure(String url, String response) {
        System.out.println("failure : " + response);
        // On failure only the progress dialog is cleared. The entered details are not saved, so
        // NAME keeps its default.
        Utils.progressDialogDismiss();


    }
}
