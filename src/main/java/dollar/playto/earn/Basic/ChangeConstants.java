/*
 * Holds app-wide constants (key strings, point amounts, endpoint addresses, theme colour hex
 * strings) and static helpers that launch external activities. Each helper builds an Intent,
 * starts it for result with Constant.DEFAULT_INTENT as the request code, and passes any exception
 * to Debug.PrintException instead of rethrowing it. The store-link helpers try the market: scheme
 * first and fall back to the https Play Store address.
 */
package dollar.playto.earn.Basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dollar.playto.earn.R;

public class ChangeConstants {


    public static final String NAME = "NAME";
    public static final String EMAIL = "EMAIL";
    public static final String MAX_LIMIT = "MAX_LIMIT";
    public static final String MOBILE = "MOBILE";
    public static final String LASTDAY = "LASTDAY";
    public static final String POINT = "POINT";
    /**
     * 12 * 60 gives 720 minutes, that is twelve hours.
     */
    public static final int repeatNotifyTimeInMinutes = 12 * 60;
    public static final int PointIncrement = 50;
    public static final int AlarmIncrement = 100;
    public static final int VideoPointIncrement = 100;
    public static final int InstallAppPointIncrement = 500;
    public static final int dailyPointIncrement = 100;
    public static final int PointMax = 100000;
    @SuppressWarnings("unused")
    public static final boolean DEBUG = true;


    public static final String URL_LIST_EFFECT = "http://earnapi.example/playstore/API/EarnProapplist.php";
    public static final String ReeDemURL = "http://earnapi.example/playstore/API/insertEarnPro.php";
    /**
     * Evaluates to the simple class name, "ChangeConstants".
     */
    public static String TAG = (ChangeConstants.class.getSimpleName());

    public static final String APP_COLOR_BG_THEME = "#FF3D00";
    public static final String APP_COLOR_BG_THEME_WHITE = "#FFFFFF";
    public static final String APP_COLOR_PRIMARY = "#FF9100";
    public static final String APP_COLOR_ACCENT = "#FFD180";
    public static final String play_store = "Google Play Store";
    public static final String Category_name = "earn_money_cash";
    public static final String PHONE_MAC_ADDRESS = "PHONE_MAC_ADDRESS";
    public static final String POST = "post";
    public static final String FTrateUs = "FTrateUs";

    static final String tiny_url = "https://play.google.com/store/apps/details?id=easy.payem.earncash";

    /**
     * Opens a system chooser for sharing plain text, with the app name as subject and the
     * getShareText result as body; a failure returns normally.
     */
    public static void shareAppUrl(Activity context) {

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "" + getShareText(context, context.getString(R.string.share_text)));
            // Request code 108 lets the activity's onActivityResult recognise this return.
            context.startActivityForResult(Intent.createChooser(intent, "Share Apps by..."), Constant.DEFAULT_INTENT);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Returns the share_text resource, a colon and a newline, followed by the fixed Play Store
     * link.
     */
    public static String getShareText(Context context, String txt) {
        return context.getString(R.string.share_text) + ":\n" + "https://play.google.com/store/apps/details?id=easy.payem.earncash";
    }

    /**
     * Opens this app's own store page, using getPackageName as the id.
     */
    public static void openMarketLink(Activity context) {
        try {
            // The market: scheme resolves only when a store app is installed; otherwise
            // startActivityForResult throws and the catch retries with the web address.
            context.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())), Constant.DEFAULT_INTENT);

        } catch (Exception e) {
            Debug.PrintException(e);
            // A browser can open this https fallback; if it also fails, the error is only handed
            // to Debug.PrintException.
            try {
                context.startActivityForResult(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())), Constant.DEFAULT_INTENT);

            } catch (Exception e2) {

                Debug.PrintException(e2);

            }

        }


    }

    /**
     * Same two-step attempt as the no-argument overload, but for any given package id.
     */
    public static void openMarketLink(Activity context, String packageName) {
        try {
            context.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)), Constant.DEFAULT_INTENT);

        } catch (Exception e) {
            Debug.PrintException(e);
            try {
                context.startActivityForResult(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)), Constant.DEFAULT_INTENT);

            } catch (Exception e2) {

                Debug.PrintException(e2);
            }
        }
    }


}
