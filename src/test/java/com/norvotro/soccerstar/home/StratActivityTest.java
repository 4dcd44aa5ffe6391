/*
 * Checks that each of StratActivity's three menu buttons starts its own screen: turf booking,
 * tournaments and academy.
 */
package com.norvotro.soccerstar.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.norvotro.soccerstar.TestBackend;
import com.norvotro.soccerstar.academy.AcademyActvity;
import com.norvotro.soccerstar.tournament.TournamentActivity;
import com.norvotro.soccerstar.turf_booking.TurfWeekActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StratActivityTest {
    static {
        TestBackend.server();
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        StratActivity menu = Robolectric.buildActivity(StratActivity.class).setup().get();
        menu.turfBooking.performClick();
        // getNextStartedActivity removes the intent it returns, so each assert sees only the
        // intent from the click just before it.
        assertEquals(TurfWeekActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.tournament.performClick();
        assertEquals(TournamentActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.academy.performClick();
        assertEquals(AcademyActvity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
