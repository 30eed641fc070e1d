/*
 * Broadcast receiver that builds and posts one reminder notification each time it fires. The
 * notification's title is the app name, its text is the reminder string, and tapping it starts
 * Home and then clears the notification.
 */
package dollar.playto.earn.Basic.alarmservice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import dollar.playto.earn.Activities.Home;
import dollar.playto.earn.R;

/**
 * Fired by Home's twelve-hourly alarm: posts a reminder whose tap opens Home.
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String CHANNEL_ID = "reminder";
    /**
     * Fixed ID, so each new reminder replaces the previous one instead of piling up.
     */
    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs an existing channel, so the channel is made before
        // posting; repeat calls with the same ID leave one channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, Home.class);
        // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP closes any
        // screens above an existing Home rather than adding a second copy.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with UPDATE_CURRENT reuses the same PendingIntent on every firing,
        // refreshing its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_dollar)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_msg))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
