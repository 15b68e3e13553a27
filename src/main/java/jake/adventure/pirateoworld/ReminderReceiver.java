/*
 * Posts a notification when the alarm set by Utils.setNotification fires. The title is the app
 * name, the text comes from the TEXT extra and the notification id from the ID extra. Tapping the
 * notification opens AndroidLauncher and removes it.
 */
package jake.adventure.pirateoworld;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Shows a return reminder that Utils.setNotification scheduled: the app's name and the text.
 */
public class ReminderReceiver extends BroadcastReceiver {
    /**
     * Extra keys shared with Utils.setNotification, which writes them onto the broadcast intent.
     */
    static final String ID = "id";
    static final String TEXT = "text";
    private static final String CHANNEL = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        String name = Utils.getStr(context, R.string.app_name);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and up a notification needs an existing channel. Creating it on every
            // broadcast is harmless, because a channel whose id already exists is kept.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, name, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, AndroidLauncher.class), PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(name)
                .setContentText(intent.getStringExtra(TEXT))
                .setContentIntent(open)
                .setAutoCancel(true);
        // A reminder with the same id as one already shown replaces it, and a missing ID extra
        // gives 0.
        manager.notify(intent.getIntExtra(ID, 0), builder.build());
    }
}
