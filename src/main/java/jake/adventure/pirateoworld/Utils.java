package jake.adventure.pirateoworld;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;

/**
 * Android helpers for AndroidLauncher: string resources, the store dialog and return reminders.
 */
public class Utils {

    public interface Listener {
        void skip(boolean b);
    }

    public static String getStr(Context context, int id) {
        return context.getString(id);
    }

    /**
     * Shows title and desc; the positive button opens urlMarket. The listener hears skip(true) when
     * the dialog opens and skip(false) when it closes, whichever way.
     */
    public static void dialogMessage(final Activity activity, String title, String desc, final String urlMarket, final Listener listener) {
        listener.skip(true);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(desc)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlMarket)));
                    }
                })
                .setNegativeButton("Later", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override public void onDismiss(DialogInterface dialog) {
                        listener.skip(false);
                    }
                })
                .show();
    }

    /**
     * Sets the alarm for reminder id at cal plus minutes; a later call with the same id replaces it.
     * ReminderReceiver shows text when it fires.
     */
    public static void setNotification(Context context, Calendar cal, int id, String text, int minutes) {
        Calendar time = (Calendar) cal.clone();
        time.add(Calendar.MINUTE, minutes);
        Intent intent = new Intent(context, ReminderReceiver.class)
                .putExtra(ReminderReceiver.ID, id)
                .putExtra(ReminderReceiver.TEXT, text);
        PendingIntent pending = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pending);
    }
}
