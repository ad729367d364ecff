/*
 * Robolectric tests of push delivery through CustomFirebaseMessagingService. A message is sent to
 * the service as an intent with the FCM messaging action. The posted notifications are read from
 * the shadow NotificationManager, and the notification's tap intent is fired to check which
 * activity it starts and with what extras. The tests cover a full message, a data-only message and
 * a message without a title.
 */
package com.ms.retro;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.ms.retro.mvvm.activity.MainActivity;
import com.ms.retro.mvvm.push.firebase.CustomFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Delivers a push message the way FCM starts the service, and returns the notifications
     * posted.
     */
    private static List<Notification> deliver(Intent message) {
        // The service handles the intent as a push message only under this action.
        message.setAction("com.google.firebase.MESSAGING_EVENT");
        // create() then one start command (flags 0, start id 1), the same path the system would
        // use.
        Robolectric.buildService(CustomFirebaseMessagingService.class, message).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns everything posted so far in the test, not only what this delivery posted.
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void messagePostsNotificationThatOpensMainActivityWithItsData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Notification> posted = deliver(new Intent()
                .putExtra("gcm.notification.title", "New filters")
                .putExtra("gcm.notification.body", "Try the fish-eye lens")
                .putExtra("url", "https://example.com/news"));

        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("New filters", shadowOf(notification).getContentTitle().toString());
        assertEquals("Try the fish-eye lens", shadowOf(notification).getContentText().toString());
        // The small icon and accent colour come from the app's own resources.
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        assertEquals(ContextCompat.getColor(app, R.color.color_orange), notification.color);

        // Tapping the notification starts MainActivity with the message's data.
        notification.contentIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/news", started.getStringExtra("url"));
        assertTrue(started.getBooleanExtra("notification_received", false));
        // CLEAR_TOP is set on the tap intent, so an existing MainActivity is brought forward.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void messageWithoutTitleIsTitledWithAppNameAndDataOnlyMessagePostsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // A data-only message posts nothing, which keeps the next count at exactly one.
        assertTrue(deliver(new Intent().putExtra("url", "https://example.com")).isEmpty());

        List<Notification> posted = deliver(new Intent().putExtra("gcm.notification.body", "Hello"));

        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.app_name), shadowOf(posted.get(0)).getContentTitle().toString());
        // Without data the intent carries no extras, so no notification_received flag either.
        PendingIntent tap = posted.get(0).contentIntent;
        // With no data in the message, the saved intent has no extras bundle at all.
        assertNull(shadowOf(tap).getSavedIntent().getExtras());
    }
}
