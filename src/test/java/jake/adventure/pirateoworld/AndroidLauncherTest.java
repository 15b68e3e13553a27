/*
 * Launches AndroidLauncher through Start under Robolectric and checks its work with Android
 * services: the alarms scheduled on quitting and the notification a fired one shows, the stored
 * privacy agreement, the share and store intents, and whether the menu reacts while an Android
 * rate dialog is open. Each test builds its own Start, and only Start.restart carries state from
 * one launch to the next within a test.
 */
package jake.adventure.pirateoworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    /**
     * Milliseconds in an hour, for the alarm times measured from app.cal.
     */
    private static final long HOUR = 3600000L;
    private final Start start = new Start();

    @Test
    public void quittingWithRemindersOnSchedulesBothAndAFiredOneShowsItsText() {
        AndroidLauncher app = start.launch();
        app.exitapp();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Quitting with reminders on schedules exactly two alarms; the test expects the one 17
        // hours after launch first and the one 48 hours after second.
        assertEquals(2, scheduled.size());
        long launch = app.cal.getTimeInMillis();
        assertEquals(launch + 17 * HOUR, scheduled.get(0).getTriggerAtMs());
        assertEquals(launch + 48 * HOUR, scheduled.get(1).getTriggerAtMs());

        // Android delivers the alarm's broadcast to the receiver that the manifest names.
        new ReminderReceiver().onReceive(app, shadowOf(scheduled.get(1).operation).getSavedIntent());
        // Only the receiver call adds a notification, so exactly one shows, and it carries the
        // text that the 48-hour alarm's intent leads to.
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Claim your 30,000 coins now!", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Pirate O World", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void quittingWithRemindersOffSchedulesNone() {
        AndroidLauncher app = start.launch();
        // Setting 2 is the reminders switch; one toggle from its launch state turns reminders off.
        start.main().toggleSetting(2);
        app.exitapp();
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        // Runs the main looper's queued tasks, so anything exitapp queued has run before
        // isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isFinishing());
    }

    @Test
    public void privacyAgreeStoresTheAgreementAndExitLeaves() throws InterruptedException {
        AndroidLauncher app = start.launch();
        // Taps the positive button of the privacy dialog that the first launch shows; agreeing
        // stores true under "agreement" and leaves the app running.
        start.dialog(true);
        assertTrue(start.main().prefs.getBoolean("agreement", false));
        assertFalse(app.isFinishing());

        start.restart();
        // Robolectric's list of shown dialogs still holds only the first launch's dialog, so with
        // the agreement stored the restart shows no second privacy dialog.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        // Clears the agreement, so the next restart asks again; the check below uses a default of
        // true, so its false result proves that declining wrote false.
        start.main().privacyAgree(false);
        start.restart();
        start.dialog(false);
        assertFalse(start.main().prefs.getBoolean("agreement", true));
        assertTrue(start.app.isFinishing());
    }

    @Test
    public void shareSendsTheAppNameAndTheLevel() {
        AndroidLauncher app = start.launch();
        // getNextStartedActivity takes the started intents in order, so each read gets the intent
        // of the share call just before it.
        app.share();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Pirate O World "));
        app.share("Level 2");
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("level Level 2,"));
    }

    @Test
    public void openUrlExitsThenOpensTheStoreASecondLater() {
        AndroidLauncher app = start.launch();
        // Clears the intents started during launch, so the null check below sees only what openURL
        // starts.
        shadowOf(app).clearNextStartedActivities();
        app.openURL();
        // idleFor advances the looper's clock and runs tasks that fall due: at 900 ms the app is
        // already finishing but nothing has started, and another 100 ms, one second in all, brings
        // the store intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(app.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=jake.adventure.pirateoworld", store.getDataString());
    }

    @Test
    public void theRateDialogPausesTheGameUntilItClosesAndRatingIsKept() {
        AndroidLauncher app = start.launch();
        // (400, 140) is the middle of Dialog's single-button rectangle, so this closes the daily
        // coins dialog first.
        start.tap(400, 140);
        app.showDialog("Rate Us", "text", "market://details?id=" + app.getPackage());
        // While the Android rate dialog is open, this tap on the menu's level-list button changes
        // nothing and the menu stays on screen 0.
        start.tap(400, 310);
        assertEquals(0, start.main().menu.screen);
        // The negative button closes the rate dialog; after one more tap both the game and the
        // preferences record the app as rated.
        start.dialog(false);
        start.tap(100, 50);
        assertTrue(start.main().game.ratedApp);
        assertTrue(start.main().prefs.getBoolean("rated", false));
    }
}
