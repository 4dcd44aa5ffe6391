/*
 * Checks that FireBaseNotification turns an incoming message into a posted notification. Each test
 * builds the service through Robolectric and hands it a RemoteMessage made from a raw Bundle. It
 * then reads notification id 1 from the shadow NotificationManager.
 */
package com.norvotro.soccerstar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.norvotro.soccerstar.home.StratActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FireBaseNotificationTest {
    static {
        // The static block runs before any test in this class touches app code, so the server
        // address setting is in place first.
        TestBackend.server();
    }

    @Test
    public void messageBodyIsPosted() {
        Bundle data = new Bundle();
        // The gcm.n. keys make this a message with a notification part. Its body must become the
        // notification text, and its content intent must open StratActivity.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.body", "Final at 7 pm");
        FireBaseNotification service = Robolectric.buildService(FireBaseNotification.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        Notification n = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Final at 7 pm", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(StratActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessageBodyIsPosted() {
        Bundle data = new Bundle();
        // This message has only a plain data entry named body and no gcm.n. keys, yet the same
        // text must still be posted under id 1.
        data.putString("body", "Kick-off moved to 8 pm");
        FireBaseNotification service = Robolectric.buildService(FireBaseNotification.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        Notification n = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Kick-off moved to 8 pm", n.extras.getString(Notification.EXTRA_TEXT));
    }
}
