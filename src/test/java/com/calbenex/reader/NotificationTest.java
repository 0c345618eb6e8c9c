/*
 * Checks that a push message handled by FirebaseMessagingService posts a notification, and that
 * tapping it opens the app with the message's data. The service is created directly and given
 * RemoteMessage objects. The posted notifications are then read by id from the shadowed
 * NotificationManager.
 */
package com.calbenex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.calbenex.reader.activities.LauncherActivity;
import com.calbenex.reader.activities.MainActivity;
import com.calbenex.reader.services.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Push notifications. */
public class NotificationTest extends AppTestSupport {

    @Test
    public void messagePostsANotificationThatOpensTheAppWithItsData() {
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("title", "New book")
                .addData("message", "Emma is in the library").addData("book", "b025").build());
        // A message that names no channel is posted under id 1001 on channel 1001.
        Notification notification = shadowOf(manager).getNotification(1001);
        assertEquals("1001", notification.getChannelId());
        assertEquals("New book", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Emma is in the library", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The tap intent targets LauncherActivity; passing it through startApp shows that
        // notification_available and the book id reach MainActivity's intent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), tap.getComponent().getClassName());
        MainActivity activity = startApp(tap);
        assertTrue(activity.getIntent().getBooleanExtra("notification_available", false));
        assertEquals("b025", activity.getIntent().getStringExtra("book"));

        Bundle ownChannel = new Bundle();
        ownChannel.putString("gcm.n.e", "1");
        ownChannel.putString("gcm.n.android_channel_id", "42");
        ownChannel.putString("title", "Sale");
        ownChannel.putString("message", "Two for one");
        // A message that names Android channel 42 is posted under id 42 instead of 1001.
        service.onMessageReceived(new RemoteMessage(ownChannel));
        assertEquals("Sale", shadowOf(manager).getNotification(42).extras.getString(Notification.EXTRA_TITLE));
    }
}
