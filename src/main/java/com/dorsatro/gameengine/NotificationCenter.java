/*
 * Schedules local notifications with AlarmManager and records them in default SharedPreferences.
 * It also stores a registration flag that switches Firebase messaging auto-init and analytics
 * collection. The record is a string of title,id pairs, each ending in a colon. loadEntries
 * rebuilds the list and lastId from it, and saveEntries writes the list back. Scheduling, lookup
 * and cancel methods reload first, so the stored string decides state. Each alarm's PendingIntent
 * uses the entry id as its request code, which is how later lookups and cancels find it.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;

import androidx.core.app.NotificationManagerCompat;

import com.dorsatro.herotower2.SmartApplication;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NotificationCenter {

    private boolean initialized = false;
    private final String regKey = "NotifReg";
    private final String listKey = "NotifList";
    /**
     * Defaults to true until init reads the stored value, which itself defaults to true.
     */
    private boolean registered = true;

    /**
     * Ids are appended in increasing order, so lastId is the id of the last stored entry. After
     * cancelling that entry, the next id can repeat a freed one. Example: ids 1, 2, 3 with 3
     * cancelled leave lastId 2, and the next notification gets id 3 again.
     */
    private int lastId = 0;
    private List<Pair<String, String> > entries = null;

    private static NotificationCenter instance = null;

    public static synchronized NotificationCenter getInstance() {
        if (null == instance) {
            instance = new NotificationCenter();
        }
        return instance;
    }

    private void loadEntries() {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((SmartApplication.getInstance()));

        if( entries != null) {
            entries.clear();
            entries = null;
        }

        entries = new ArrayList<>();

        String list = sp.getString(listKey, "");

        // split drops trailing empty strings, so the final colon adds no empty entry. Example:
        // "Daily,1:Chest,2:" gives two pairs. Titles must not contain ',' or ':' because those are
        // the separators.
        if (list != null && !list.isEmpty()) {
            String[] result = list.split(":");
            for (String string : result) {
                String[] nextEntry = string.split(",");
                entries.add(new Pair<>(nextEntry[0], nextEntry[1]));
            }
        }

        if(entries.size() > 0) {
            lastId = Integer.valueOf(entries.get(entries.size() - 1).second);
        } else {
            lastId = 0;
        }
    }

    private void saveEntries() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((SmartApplication.getInstance()));

        StringBuilder list = new StringBuilder();

        for(Pair<String, String> entry : entries) {
            list.append(entry.first);
            list.append(",");
            list.append(entry.second);
            list.append(":");
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next loadEntries sees the new string.
        sp.edit().putString(listKey, list.toString()).apply();
    }

    /**
     * The fire time is now plus minutes and seconds. Example: at 10:00:10, 5 minutes and 30
     * seconds give 10:05:40, or 10:05:00 with dropSeconds.
     */
    public void scheduleNotification(String title, String message, int minutes, int seconds, boolean dropSeconds, int repeatMinutes) {

        loadEntries();

        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis()
                + TimeUnit.MINUTES.toMillis(minutes)
                + TimeUnit.SECONDS.toMillis(seconds));

        // The six-argument set leaves the millisecond field untouched, so sub-second time from the
        // current clock remains.
        if (dropSeconds) {
            // Reset the seconds to zero.
            cal.set(cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH),
                    cal.get(Calendar.HOUR_OF_DAY),
                    cal.get(Calendar.MINUTE),
                    0);
        }

        // Set up Notification ID
        lastId += 1;

        // Set up Intent.
        ContextWrapper context = SmartApplication.getInstance();
        Intent notificationIntent = new Intent(context, NotificationReceiver.class);

        // The id is sent as a string and the title travels as the tag.
        notificationIntent.putExtra("NotifID", Integer.toString(lastId));
        notificationIntent.putExtra("NotifMsg", message);
        notificationIntent.putExtra("NotifTag", title);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code.
        // Intent matching ignores extras, so later lookups can rebuild a bare intent with the same
        // id to find this one.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, lastId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Setup AlarmManager
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if(repeatMinutes > 0 ) {
            // The repeat interval is converted from minutes to milliseconds in long arithmetic; 60
            // minutes gives 3,600,000 ms.
            am.setRepeating( AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), repeatMinutes * 1000L * 60, pIntent );
        } else {
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pIntent);
        }

        // The entry is recorded only after the alarm is set. It stores the title, not the message,
        // and is what tag lookups compare against.
        entries.add (Pair.create(title, Integer.toString(lastId)));

        saveEntries();
    }

    public boolean checkNotificationsPermission() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(SmartApplication.getInstance());

        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * Returns the live list from the last load, without reloading; it is null until init or
     * another loading method has run.
     */
    public List<Pair<String, String> > getNotificationList() {
        return  entries;
    }

    /**
     * Lists every stored entry as "title id", one per line. It reflects the saved record, not
     * whether the alarms are still pending.
     */
    public String getScheduledNotifications() {

        loadEntries();

        StringBuilder builder = new StringBuilder();

        for (Pair<String, String> entry : entries) {
            builder.append(entry.first + " " + entry.second + "\n");
        }

        return builder.toString();
    }

    public synchronized void init() {
        if(initialized) return;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((SmartApplication.getInstance()));
        registered = sp.getBoolean(regKey, true);

        loadEntries();

        initialized = true;
    }

    /**
     * With notifications disabled, it posts the settings dialog when an activity is available and
     * returns false, leaving the stored flag unchanged. Otherwise it enables Firebase collection,
     * persists true and returns true.
     */
    public boolean registerNotifications() {

        if( ! checkNotificationsPermission() ) {
            Activity activity = SmartApplication.getInstance().getActivity();
            if(activity != null) {
                Runnable r = new ShowPermissionDialogRunnable(this, activity);
                activity.runOnUiThread(r);
            }

            return false;
        }

        Context appContext = SmartApplication.getInstance();

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseAnalytics.getInstance(appContext).setAnalyticsCollectionEnabled(true);

        registered = true;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);

        sp.edit().putBoolean(regKey, registered).apply();

        return registered;
    }

    /**
     * Deleting the instance id blocks, so it runs on a new thread. The flag is persisted right
     * away, without waiting for that thread. Scheduled alarms are not cancelled here.
     */
    public void unregisterNotifications() {
        Context appContext = SmartApplication.getInstance();

        FirebaseMessaging.getInstance().setAutoInitEnabled(false);
        FirebaseAnalytics.getInstance(appContext).setAnalyticsCollectionEnabled(false);

        Thread r = new Thread(new ResetInstanceIdRunnable(this));
        r.start();

        registered = false;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);

        sp.edit().putBoolean(regKey, registered).apply();
    }

    /**
     * Matches by substring, so tag "Chest" matches title "DailyChest", and the first match
     * decides. FLAG_NO_CREATE returns null instead of creating an intent when no matching alarm
     * intent exists.
     */
    public boolean isNotificationScheduled(String tag) {
        loadEntries();

        Context context = SmartApplication.getInstance();

        for (Iterator<Pair<String, String>> it = entries.iterator(); it.hasNext(); ) {
            Pair<String, String> entry = it.next();
            // We find the entry with the matching tag
            if (entry.first.contains(tag)) {
                Intent notificationIntent = new Intent(context, NotificationReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(entry.second),
                        notificationIntent, PendingIntent.FLAG_NO_CREATE);

                if( pendingIntent == null ) return false;
                else return true;
            }
        }

        return false;
    }

    /**
     * Matches titles exactly and removes every entry with that title. iterator.remove allows
     * deleting while looping. getBroadcast with flag 0 returns the existing intent or a new one,
     * and both the alarm and the intent are cancelled.
     */
    public void cancelNotification(String tag) {

        loadEntries();

        ContextWrapper context = SmartApplication.getInstance();

        for( Iterator<Pair<String, String> > it = entries.iterator(); it.hasNext(); ) {
            Pair<String, String> entry = it.next();
            // We find the entry with the matching tag
            if( entry.first.compareTo (tag) == 0 ) {
                // We found it
                Intent notificationIntent = new Intent(context, NotificationReceiver.class);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(entry.second),
                        notificationIntent, 0);

                Log.d("NotificationCenter", "cancelNotification tag " + entry.first + " message " + entry.second);
                am.cancel(pendingIntent);
                pendingIntent.cancel();

                it.remove();
            }
        }

        // lastId is recomputed from what remains so the next scheduled id follows the last
        // surviving entry.
        if(entries.size() > 0) {
            lastId = Integer.valueOf(entries.get(entries.size() - 1).second);
        } else {
            lastId = 0;
        }

        saveEntries();
    }

    /**
     * Cancels and removes every entry except those kept by the check below, then saves and
     * recomputes lastId.
     */
    public void cancelAllNotifications( ) {
        loadEntries();

        ContextWrapper context = SmartApplication.getInstance();

        for( Iterator<Pair<String, String> > it = entries.iterator(); it.hasNext(); ) {
            Pair<String, String> entry = it.next();
            // Entries tagged ABSOLUTE are kept
            if( entry.first.contains ("ABSOLUTE")) continue;
            Intent notificationIntent = new Intent(context, NotificationReceiver.class);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(entry.second),
                    notificationIntent, 0);
            am.cancel(pendingIntent);
            pendingIntent.cancel();

            it.remove();
        }

        if(entries.size() > 0) {
            lastId = Integer.valueOf(entries.get(entries.size() - 1).second);
        } else {
            lastId = 0;
        }

        saveEntries();
    }
}
