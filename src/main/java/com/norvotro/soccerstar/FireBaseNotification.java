/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification.
 * onMessageReceived takes the body text from the notification payload, or from the data payload's
 * "body" entry, and passes it to sendNotification. sendNotification builds a notification with a
 * fixed title that opens StratActivity when tapped. If neither payload holds a body, a null text
 * is passed on.
 */
package com.norvotro.soccerstar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norvotro.soccerstar.home.StratActivity;

public class FireBaseNotification extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    String phone;
    Handler handler;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A message with only a data payload has no notification part: its body is the data's "body"
        RemoteMessage.Notification message = remoteMessage.getNotification();
        String body = message != null ? message.getBody() : remoteMessage.getData().get("body");
        Log.e("MyFirebaseMsgServiceN", "cvcvcvcvcvcvcvc:" + body);

        // The header is a fixed string, so every notification shows the same title whatever the
        // message says.
        sendNotification("SoocerStar", body);

    }

    private void sendNotification(String header, String messageBody) {
        int icon = R.drawable.ic_launcher;
        Intent intent;
        // A constant id means each new notification replaces the one already shown rather than
        // stacking beside it.
        int mNotificationId = 1;
        intent = new Intent(this, StratActivity.class);

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code 0 and
        // target, so a tap always uses this freshly built intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        // Auto-cancel removes the notification once tapped. BigTextStyle shows the whole body when
        // expanded, while setContentText gives the collapsed one-line view.
        Notification notification = mBuilder.setSmallIcon(icon).setTicker("Title").setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(header)

                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))

                .setContentIntent(resultPendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentText(messageBody)
                .build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting under id 1 overwrites any notification this method posted before.
        notificationManager.notify(mNotificationId, notification);
    }

}
