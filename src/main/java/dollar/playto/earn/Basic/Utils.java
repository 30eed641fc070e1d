/*
 * Static helpers shared by the screens. Integer and string values live in one private preferences
 * file, read with a caller-supplied default. The network check reports false when there is no
 * connectivity service or no active network. A single static progress dialog is kept: opening one
 * always dismisses the previous one first, so at most one stays on screen. The email and mobile
 * checks return false for null input.
 */
package dollar.playto.earn.Basic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

/**
 * Preferences shared by every screen, the network check, the one "please wait" dialog and the
 * checks of the login details.
 */
public class Utils {

    private static final String PREF_FILE = "earn_prefs";
    /**
     * The one dialog currently shown by progressDialog, or null after progressDialogDismiss.
     */
    private static ProgressDialog progressDialog;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static int getPref(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static String getPref(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setPref(Context context, String key, int value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // getPref straight after sees the new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void progressDialog(Context context) {
        // Closing any earlier dialog first keeps repeated calls from stacking dialogs and from
        // losing the handle to one still showing.
        progressDialogDismiss();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so only progressDialogDismiss can close it. Each progressDialog call
        // needs a matching dismiss.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void progressDialogDismiss() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        // Cleared even when dismiss failed, so the next progressDialog starts fresh.
        progressDialog = null;
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Ten to thirteen digits, with an optional leading +.
     */
    public static boolean isValidMobile(String mobile) {
        // The match is on the whole string: "+919876543210" (12 digits) passes, while "12345" or a
        // number with spaces fails.
        return mobile != null && mobile.matches("\\+?[0-9]{10,13}");
    }

    public static Context GetDialogContext(Activity activity) {
        // Returns the activity unchanged, so dialogs are built on the activity's own window.
        return activity;
    }
}
