/*
 * Checks SplashActivity's timing. It starts ServiceClass at once and opens the next screen only
 * after about three seconds: LoginActvity without a stored session, StratActivity with one.
 * nextActivityAfterSplash drives both cases with identical steps.
 */
package com.norvotro.soccerstar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvotro.soccerstar.home.StratActivity;
import com.norvotro.soccerstar.login.LoginActvity;
import com.norvotro.soccerstar.services.ServiceClass;
import com.norvotro.soccerstar.utils.Session_manag;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    static {
        TestBackend.server();
    }

    private Intent nextActivityAfterSplash(boolean storedSession) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (storedSession) {
            // The session is stored after setup but before the timer fires, so the stored-session
            // test passes only if the splash reads the session when the delay ends.
            new Session_manag(splash).SessionStore("1", "1", "1");
        }
        assertEquals(ServiceClass.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        // Nothing may start by 2900 ms, while 200 ms more, 3100 ms in total, must start it, so the
        // delay falls in that window.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutSessionOpensLoginAfterThreeSeconds() {
        assertEquals(LoginActvity.class.getName(), nextActivityAfterSplash(false).getComponent().getClassName());
    }

    @Test
    public void withStoredSessionOpensHome() {
        assertEquals(StratActivity.class.getName(), nextActivityAfterSplash(true).getComponent().getClassName());
    }
}
