/*
 * Checks local and pushed notifications end to end. CommonFunction schedules alarms under an
 * identifier and lists them. Firing an alarm through the ShadowAlarmManager hands it to the
 * receiver, which posts the notification once the main looper is idled and drops its own entry.
 * Pushed messages go to FirebaseNotificationReceiver as a started service, and a data payload
 * starts MyJobService. Registering turns posting on or, when notifications are blocked, shows a
 * dialog that leads to the app's notification settings.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.dorsatro.herotower2.AppActivity;
import com.dorsatro.herotower2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private Application app;
    private AppActivity activity;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        ShadowCommonFunction.calls.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
        notificationManager = app.getSystemService(NotificationManager.class);
    }

    /**
     * Shadow of the application's AlarmManager, read fresh each time from the system service.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /** Starts a pushed message on the service the way the platform hands it over. */
    private ServiceController<FirebaseNotificationReceiver> push(String... keysAndValues) {
        // Extras come in key, value pairs after a fixed "from"; an odd count throws on
        // keysAndValues[i + 1].
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender-1");
        for (int i = 0; i < keysAndValues.length; i += 2) intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        // create then startCommand with flags 0 and start id 1 delivers the intent the way a
        // started service gets it.
        return Robolectric.buildService(FirebaseNotificationReceiver.class, intent).create().startCommand(0, 1);
    }

    // Scheduled under its identifier, posted with its message when the alarm fires.
    @Test
    public void scheduledNotificationIsPostedWhenTheAlarmFires() {
        CommonFunction cf = CommonFunction.getInstance();
        cf.scheduleNotification("DAILY_BONUS", "Your bonus is ready", 0, 30, false, 0);

        assertTrue(cf.isNotificationScheduled("DAILY_BONUS"));
        // One line per scheduled entry, the identifier followed by " 1" and a newline; the result
        // is empty when nothing is listed.
        assertEquals("DAILY_BONUS 1\n", cf.getScheduledNotifications());
        assertEquals("DAILY_BONUS", cf.getNotificationList().get(0).first);

        // Firing the next alarm reaches the receiver, whose work is posted, so the main looper is
        // idled before the notifications are read.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.app_name), shadowOf(posted.get(0)).getContentTitle());
        assertEquals("Your bonus is ready", shadowOf(posted.get(0)).getContentText());
        // The channel id and its name come from string resources looked up by their raw ids.
        assertEquals(app.getString(2131624058), posted.get(0).getChannelId());
        assertEquals(app.getString(2131624059), notificationManager.getNotificationChannel(app.getString(2131624058)).getName());
        // The receiver dropped its own entry.
        assertEquals("", cf.getScheduledNotifications());
    }

    @Test
    public void repeatingNotificationRepeatsAtTheAskedPeriod() {
        CommonFunction.getInstance().scheduleNotification("ENERGY_FULL", "Energy is full", 10, 0, false, 90);
        // The last argument is the repeat period in minutes: 90 × 60 × 1000 = 5,400,000 ms between
        // alarms.
        assertEquals(90 * 60 * 1000L, alarms().peekNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void cancellingOneLeavesTheOtherScheduled() {
        CommonFunction cf = CommonFunction.getInstance();
        cf.scheduleNotification("ENERGY_FULL", "Energy is full", 10, 0, false, 0);
        cf.scheduleNotification("CHEST_OPEN", "Your chest is open", 20, 0, false, 0);

        cf.cancelNotification("ENERGY_FULL");

        assertFalse(cf.isNotificationScheduled("ENERGY_FULL"));
        assertTrue(cf.isNotificationScheduled("CHEST_OPEN"));
        // Cancelling one identifier removes its alarm as well, leaving exactly one.
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void cancelAllKeepsAbsoluteOnes() {
        CommonFunction cf = CommonFunction.getInstance();
        cf.scheduleNotification("ABSOLUTE_EVENT", "The event starts", 60, 0, false, 0);
        cf.scheduleNotification("ENERGY_FULL", "Energy is full", 10, 0, false, 0);

        // The entry named ABSOLUTE_EVENT survives cancelAllNotifications, while ENERGY_FULL is
        // dropped.
        cf.cancelAllNotifications();

        assertTrue(cf.isNotificationScheduled("ABSOLUTE_EVENT"));
        assertFalse(cf.isNotificationScheduled("ENERGY_FULL"));
        assertEquals(1, cf.getNotificationList().size());
    }

    @Test
    public void receiverDoesNothingWhenSwitchedOffOrWithoutValidId() {
        // "x" is not a valid NotifID, so the receiver returns without posting anything.
        Intent noId = new Intent(app, NotificationReceiver.class).putExtra("NotifID", "x").putExtra("NotifMsg", "m");
        new NotificationReceiver().onReceive(app, noId);

        CommonFunction cf = CommonFunction.getInstance();
        cf.scheduleNotification("ENERGY_FULL", "Energy is full", 0, 30, false, 0);
        // Unregistered, the receiver still gets the fired alarm but posts nothing and leaves the
        // entry listed, unlike the posting case, where the entry is removed.
        cf.unregisterNotifications();
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, shadowOf(notificationManager).getAllNotifications().size());
        assertEquals("ENERGY_FULL 1\n", cf.getScheduledNotifications());
    }

    // Allowed, registering switches pushes on; unregistering switches them off again.
    @Test
    public void registerAndUnregisterSwitchPushedNotifications() {
        CommonFunction cf = CommonFunction.getInstance();
        cf.unregisterNotifications();
        push("gcm.notification.title", "Hello", "gcm.notification.body", "Come back");
        assertEquals(0, shadowOf(notificationManager).getAllNotifications().size());

        // Notifications are enabled by default here, so the permission check and registration both
        // return true and pushes post again.
        assertTrue(cf.checkNotificationsPermission());
        assertTrue(cf.registerNotifications());
        push("gcm.notification.title", "Hello", "gcm.notification.body", "Come back");

        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Hello", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("Come back", shadowOf(posted.get(0)).getContentText());
    }

    @Test
    public void dataPayloadSchedulesTheJobWhileNotificationOnlyDoesNot() {
        // A notification-only push posts under the app name as title and starts no service.
        push("gcm.notification.body", "Come back");
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(app.getString(R.string.app_name),
                shadowOf(shadowOf(notificationManager).getAllNotifications().get(0)).getContentTitle());

        // A data key such as "reward" makes the receiver start MyJobService, and no second
        // notification is posted.
        push("reward", "gems");
        Intent job = shadowOf(app).getNextStartedService();
        assertEquals(MyJobService.class.getName(), job.getComponent().getClassName());
        assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());

        MyJobService service = Robolectric.buildService(MyJobService.class, job).create().startCommand(0, 1).get();
        // The job service stops itself within its start command.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void blockedNotificationsShowThePermissionDialog() {
        // With notifications disabled, registration returns false and posts the permission dialog,
        // which shows only after idling.
        shadowOf(notificationManager).setNotificationsEnabled(false);

        assertFalse(CommonFunction.getInstance().registerNotifications());
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(2131624118), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(2131624119), shadowOf(dialog).getMessage().toString());
        // The positive button opens the platform's app notification settings from the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
