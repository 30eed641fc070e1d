/*
 * Static double-press gate: the first press arms canExit and schedules a reset on the main thread,
 * and a caller that sees canExit true lets its screen finish.
 */
package dollar.playto.earn.Basic;

import android.os.Handler;
import android.os.Looper;

/**
 * A second back press within the delay lets the screen finish.
 */
public class ExitStrategy {

    /**
     * Static, so the armed state is shared by every screen and outlives the activity that armed it
     * until reset runs.
     */
    private static boolean canExit = false;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable reset = new Runnable() {
        @Override
        public void run() {
            canExit = false;
        }
    };

    public static boolean canExit() {
        return canExit;
    }

    public static void startExitDelay(long delayMillis) {
        canExit = true;
        // Dropping any pending reset first makes each press restart the full window, so an earlier
        // timer cannot clear the flag early.
        handler.removeCallbacks(reset);
        handler.postDelayed(reset, delayMillis);
    }
}
