/*
 * Stand-in for Firebase Cloud Messaging's message (see FirebaseMessagingService), under the SDK's own member
 * names; the notification part's b() is a further field whose name its caller does not show: here the icon.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION_PREFIX = "gcm.notification.";
    private final Map<String, String> data = new HashMap<>();
    private Notification notification;

    public RemoteMessage(Bundle extras) {
        Map<String, String> notificationPart = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (!(value instanceof String)) continue;
            if (key.startsWith(NOTIFICATION_PREFIX)) {
                notificationPart.put(key.substring(NOTIFICATION_PREFIX.length()), (String) value);
            } else {
                // Every other string extra joins data, even from, collapse_key and keys starting
                // with google. or gcm.; Firebase's RemoteMessage keeps those out of getData.
                data.put(key, (String) value);
            }
        }
        if (!notificationPart.isEmpty()) {
            notification = new Notification(notificationPart.get("title"), notificationPart.get("body"), notificationPart.get("icon"));
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String icon;

        Notification(String title, String body, String icon) {
            this.title = title;
            this.body = body;
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String b() {
            return icon;
        }
    }
}
