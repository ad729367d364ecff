// Stand-in for Firebase Cloud Messaging's RemoteMessage, not the real library. It reads a message from the extras FCM
// delivers: keys "gcm.notification.title" and "gcm.notification.body" make the notification part; keys that are not
// FCM's own ("google.*", "gcm.*", "from", "message_type", "collapse_key") make the data.
package com.google.firebase.messaging;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(@NonNull Bundle bundle) {
        boolean hasNotification = false;
        for (String key : bundle.keySet()) {
            if (key.startsWith(NOTIFICATION_PREFIX)) {
                hasNotification = true;
            } else if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                    && !key.equals("message_type") && !key.equals("collapse_key")) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
        notification = hasNotification ? new Notification(bundle.getString(NOTIFICATION_PREFIX + "title"),
                bundle.getString(NOTIFICATION_PREFIX + "body")) : null;
    }

    @NonNull
    public Map<String, String> getData() {
        return data;
    }

    @Nullable
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getBody() {
            return body;
        }
    }
}
