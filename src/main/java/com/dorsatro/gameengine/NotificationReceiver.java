/*
 * Receives scheduled notification broadcasts and posts each one as a notification that opens the
 * main activity. It then removes the matching entry from a pending list kept in shared
 * preferences. That list is one string of "first,second" pairs joined by colons, with the
 * notification id as the second part. The receiver parses the list, drops the first pair whose id
 * equals the posted id, and writes the rest back. Nothing is posted when the registration flag in
 * preferences is false.
 */
package com.dorsatro.gameengine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dorsatro.herotower2.AppActivity;
import com.dorsatro.herotower2.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Preference key for the on/off flag; a missing value counts as on.
     */
    private final String regKey = "NotifReg";
    /**
     * Preference key for the pending list; for example, "x,5:y,7:" holds two entries, with ids 5
     * and 7.
     */
    private final String listKey = "NotifList";

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean isRegistered = prefs.getBoolean(regKey, true);
        if(!isRegistered) {
            Log.d("NotificationReceiver", "onReceive return [OFF / no permission]");
            return;
        }

        Integer notifID = 0;
        String notifMsg;
        String notifTag;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifTag = null;
        try {
            // The id arrives as a string extra; a missing or non-numeric value makes valueOf throw
            // NumberFormatException, and the broadcast is dropped.
            notifID = Integer.valueOf(intent.getStringExtra("NotifID"));
        } catch (final NumberFormatException e) {
            Log.e("NotificationReceiver", "Intent do not have valid NotifID, return.");
            return;
        }
        notifMsg = intent.getStringExtra("NotifMsg");
        notifTag = intent.getStringExtra("NotifTag");
        Intent notificationIntent = new Intent(context, AppActivity.class);
        notificationIntent.putExtra("NotificationReceiver", true);
        // Clears activities above an existing instance and delivers the intent to it, instead of
        // creating another one.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id doubles as the request code, so each id gets its own pending intent,
        // and FLAG_CANCEL_CURRENT replaces an older one with the same id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifID, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            builder = new NotificationCompat.Builder(context);
        else
            builder = new NotificationCompat.Builder(context, context.getString(2131624058));

        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), 2131558400))
                .setSmallIcon(2131558401)
                .setColor(ContextCompat.getColor(context, 2131099750))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(notifMsg)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(pendingIntent);
        Notification notif = builder.build();
        // From Android O on, the channel must exist before anything is posted to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel(context.getString(2131624058), context.getString(2131624059), NotificationManager.IMPORTANCE_DEFAULT));
        // Posting with an id already on screen replaces that notification.
        notificationManager.notify(notifID, notif);
        List<Pair<String, String>> notifMetaList = new ArrayList();
        String notifListStr = prefs.getString(listKey, "");
        if(notifListStr != null && !notifListStr.isEmpty()) {
            for(final String s2 : notifListStr.split(":")) {
                final String[] meta = s2.split(",");
                // split drops trailing empty strings, so the trailing colon adds no entry;
                // "x,5:y,7:" gives the pairs (x,5) and (y,7).
                notifMetaList.add(new Pair(meta[0], meta[1]));
            }
        }
        //Clear notification record if the meta id matches
        for(Iterator iter = notifMetaList.iterator(); iter.hasNext();) {
            Pair<String, String> item = (Pair<String, String>)iter.next();
            // The stored id string is parsed and boxed, and Integer.equals compares values, so "5"
            // matches id 5; only the first match is removed.
            if(Integer.valueOf(item.second).equals(notifID)) {
                iter.remove();
                break;
            }
        }
        // Rebuilds the string in the same format, each pair followed by a colon; an emptied list
        // is stored as an empty string.
        StringBuilder sb = new StringBuilder();
        for(Pair item : notifMetaList) {
            sb.append((String)item.first);
            sb.append(",");
            sb.append((String)item.second);
            sb.append(":");
        }
        // apply writes asynchronously, so onReceive returns without waiting for the disk.
        prefs.edit().putString(listKey, sb.toString()).apply();

    }
}
