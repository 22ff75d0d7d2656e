// Stand-in for Firebase Messaging's RemoteMessage: a push message, read from the extras of the
// intent that delivers it. Keys "gcm.notification.title|body|color" make the notification part;
// every other key not starting with "gcm." or "google." is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> data = new HashMap<>();
    private final a_2 notification;

    public RemoteMessage(Bundle extras) {
        Map<String, String> notificationValues = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!(value instanceof String)) {
                    continue;
                }
                if (key.startsWith(NOTIFICATION_PREFIX)) {
                    notificationValues.put(key.substring(NOTIFICATION_PREFIX.length()), (String) value);
                } else if (!key.startsWith("gcm.") && !key.startsWith("google.")) {
                    data.put(key, (String) value);
                }
            }
        }
        notification = notificationValues.isEmpty() ? null : new a_2(notificationValues);
    }

    /** getData */
    public Map<String, String> a() {
        return Collections.unmodifiableMap(data);
    }

    /** getNotification: null when the message has no notification part. */
    public a_2 b() {
        return notification;
    }

    /** The notification part of a message (RemoteMessage.Notification). */
    public static class a_2 {
        private final Map<String, String> values;

        a_2(Map<String, String> values) {
            this.values = values;
        }

        /** getTitle */
        public String a() {
            return values.get("title");
        }

        /** getBody */
        public String b() {
            return values.get("body");
        }

        /** getColor */
        public String c() {
            return values.get("color");
        }
    }
}
