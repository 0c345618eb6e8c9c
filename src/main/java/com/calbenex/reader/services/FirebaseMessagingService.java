/*
 * Receives push messages, logs the sender and payload, and posts each message as a high-priority
 * notification that opens LauncherActivity. The title and body are read from the data payload
 * under keys held in string resources. The channel id comes from the message's notification part,
 * or else from a default resource. That id is parsed as an integer for both the pending-intent
 * request code and the notification id, so it must be numeric, and a later message on the same
 * channel replaces the earlier one.
 */
package com.calbenex.reader.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.calbenex.reader.R;
import com.calbenex.reader.activities.LauncherActivity;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);

        // Beyond the superclass call, the new token is only logged here.
        Log.d("token" , token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Log.d("FirebaseMessageService", "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMessageService", "Message data payload: " + remoteMessage.getData());

        }


        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseMessageService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }


        // A notification part may name its own channel; when that part or its channel is absent,
        // the default resource id is used.
        String channelId = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getChannelId() : null;
        if (channelId == null) {
            channelId = getString(R.string.default_notification_channel_id);
        }
        // Read only from the data map, so a message with just a notification part gives a null
        // title and message.
        String title = remoteMessage.getData().get(getString(R.string.firebase_key_title));
        String message = remoteMessage.getData().get(getString(R.string.firebase_key_message));

        sendNotification(remoteMessage.toIntent(), title, message, channelId);
    }

    public final void sendNotification(Intent intent, String title, String messageBody, String channelId) {
        Intent homeActivity = new Intent(this, LauncherActivity.class);
        homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeActivity.putExtra(getString(R.string.firebase_key_available), true);
        // The message's extras are added after the availability flag, so a payload key with that
        // same name overwrites it.
        homeActivity.putExtras(intent);

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Integer.parseInt throws NumberFormatException for a non-numeric channel id, which
            // stops the method before anything is posted.
            pendingIntent = PendingIntent.getActivity(this, Integer.parseInt(channelId), homeActivity, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, Integer.parseInt(channelId), homeActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Channels exist only from API 26; re-creating an existing channel updates just its name
        // and description, so each message's title becomes the description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Notifications", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(title);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            NotificationManagerCompat.from(this).createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                        .setLargeIcon(getBitmap())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(Html.fromHtml(messageBody))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(messageBody)))
                        .setAutoCancel(true)
                        .setColorized(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // The parsed channel id doubles as the notification id, so a newer message on the same
        // channel replaces the one shown.
        NotificationManagerCompat.from(this).notify(Integer.parseInt(channelId), notificationBuilder.build());
    }

    public Bitmap getBitmap() {
        return BitmapFactory.decodeResource(getResources() ,R.mipmap.ic_launcher);
    }
}
