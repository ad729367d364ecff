/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into system
 * notifications that open MainActivity; other messages are only logged. Any data payload is copied
 * key by key into a Bundle, and together with a notification_received flag it becomes the intent's
 * extras. One random number serves as both the PendingIntent request code and the notification id,
 * so each message gets its own entry and its own one-shot intent. The title falls back to the app
 * name when the payload has none.
 */
package com.ms.retro.mvvm.push.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ms.basepack.AppContext;
import com.ms.basepack.binding.StringUtils;
import com.ms.basepack.check.Logger;
import com.ms.retro.R;
import com.ms.retro.mvvm.activity.MainActivity;

import java.util.Map;
import java.util.Random;

public class CustomFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without a notification payload are only logged below; they produce no system
        // notification.
        super.onMessageReceived(remoteMessage);
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage);
        }

        Logger.logDebug("CustomFirebaseMessaging", "onMessageReceived()");
    }

    private void showNotification(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        // Extras are attached only when the data payload is non-empty, so the
        // notification_received flag is present only alongside data.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            bundle.putBoolean("notification_received", true);

            intent.putExtras(bundle);
        }

        // The bundle is logged even when it stayed empty and was not attached to the intent.
        Logger.logDebug("CustomFirebaseMessaging", "received data is " + bundle.toString());

        // If MainActivity is already in the task, the activities above it are cleared, so the tap
        // returns to that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The value is non-negative, from 0 to Integer.MAX_VALUE minus 1. It is reused as the
        // notification id, so two messages share an entry only if the random draws collide, and
        // the later one then replaces the earlier.
        int requestCode = new Random().nextInt(Integer.MAX_VALUE);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode,
                intent, PendingIntent.FLAG_ONE_SHOT);

        // An empty or missing title is replaced by the app_name string resource.
        String title = !StringUtils.isEmpty(notification.getTitle()) ? notification.getTitle() : AppContext.getResources().getString(R.string.app_name);

        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentTitle(title)
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(defaultSound)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent);

        // The accent color is set only above API level M. Any exception from the lookup is
        // swallowed, leaving the default color.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            try {
                notificationBuilder.setColor(getColor(R.color.color_orange));
            } catch (Exception e) {

            }
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(requestCode, notificationBuilder.build());
        // Logs null when the data payload had no url key.
        Logger.logDebug("CustomFirebaseMessaging", "received url = " + bundle.getString("url"));
    }
}
