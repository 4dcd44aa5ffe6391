/*
 * Robolectric tests of ServiceClass, which asks the backend for a match and posts a notification
 * for it. With no network it sends nothing, a found match is notified once and not again, and a
 * boot broadcast starts it.
 */
package com.norvotro.soccerstar.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.norvotro.soccerstar.TestBackend;
import com.norvotro.soccerstar.home.StratActivity;
import com.norvotro.soccerstar.utils.MyApplication;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

// The no-connection test runs first, before any of this class's services polls on its timer.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServiceClassTest {
    static {
        TestBackend.server();
    }

    @Test
    public void aNoConnectionSendsNoRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the service see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestBackend.server().clearRequests();
        Robolectric.buildService(ServiceClass.class).create().startCommand(0, 1);
        // Sleeps 1.5 seconds of real time so any request the service would send has had time to
        // arrive before the empty check.
        Thread.sleep(1500);
        assertEquals("[]", TestBackend.server().requests().toString());
    }

    @Test
    public void notifiesStandInMatchOnce() {
        // MatchId is shared static state; resetting it to 0 lets the wait below tell when the
        // service has recorded a match.
        MyApplication.MatchId = 0;
        ServiceClass service = Robolectric.buildService(ServiceClass.class).create().startCommand(0, 1).get();
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = shadowOf(nm);
        TestBackend.await(() -> MyApplication.MatchId != 0);
        // Notification id 1 holds the match, and its tap intent opens StratActivity.
        Notification n = shadow.getNotification(1);
        assertEquals("SoccerStar", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Red Lions vs Silver Sharks", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(StratActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        nm.cancelAll();
        // With MatchId already set by the first notice, a second fetch after cancelling must post
        // nothing.
        service.getDataForNotification(new RequestParams());
        assertEquals(0, shadow.size());
    }

    @Test
    public void bootBroadcastStartsService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast to its receiver, which must start
        // ServiceClass.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ServiceClass.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
