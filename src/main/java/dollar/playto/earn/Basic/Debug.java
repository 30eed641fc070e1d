/*
 * Two static error-level log helpers: one logs a tag and message, the other logs an exception's
 * full stack trace under ChangeConstants.TAG.
 */
package dollar.playto.earn.Basic;

import android.util.Log;

/**
 * Logging that speaks only while ChangeConstants.DEBUG is on.
 */
public class Debug {

    public static void e(String tag, String msg) {
        if (ChangeConstants.DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void PrintException(Exception e) {
        if (ChangeConstants.DEBUG) {
            Log.e(ChangeConstants.TAG, Log.getStackTraceString(e));
        }
    }
}
