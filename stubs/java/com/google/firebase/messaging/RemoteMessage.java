// Stand-in for Firebase Cloud Messaging's pushed message (RemoteMessage): it reads the sender, the
// data payload and the notification payload from the extras of the Intent that delivered it.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    // Keys of the delivering Intent: "from" names the sender, "gcm.notification.title" and
    // "gcm.notification.body" carry the notification payload; every other key that does not start
    // with "google." or "gcm." is part of the data payload.
    static final String KEY_FROM = "from";
    static final String KEY_TITLE = "gcm.notification.title";
    static final String KEY_BODY = "gcm.notification.body";

    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getFrom() {
        return extras.getString(KEY_FROM);
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (key.equals(KEY_FROM) || key.startsWith("google.") || key.startsWith("gcm.")) continue;
            Object value = extras.get(key);
            if (value != null) data.put(key, value.toString());
        }
        return data;
    }

    /** The notification payload, or null when the message carries none. */
    public Notification getNotification() {
        if (!extras.containsKey(KEY_TITLE) && !extras.containsKey(KEY_BODY)) return null;
        return new Notification(extras.getString(KEY_TITLE), extras.getString(KEY_BODY));
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
