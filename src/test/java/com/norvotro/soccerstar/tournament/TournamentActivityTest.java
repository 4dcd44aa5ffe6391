/*
 * Checks that TournamentActivity lists the backend's two tournaments, and that tapping the second
 * opens HomeActivity with that tournament's id as a string and its type as an int. These are the
 * same extras that HomeActivity's tests pass in by hand.
 */
package com.norvotro.soccerstar.tournament;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvotro.soccerstar.TestBackend;
import com.norvotro.soccerstar.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TournamentActivityTest {
    static {
        TestBackend.server();
    }

    @Test
    public void tapOpensHomeWithIdAndType() {
        TournamentActivity a = Robolectric.buildActivity(TournamentActivity.class).setup().get();
        TestBackend.await(() -> a.tournamentListView.getAdapter() != null);
        assertEquals(2, a.tournamentListView.getCount());
        // Position 1 with id 1 selects the second row; a null view is enough to reach the
        // item-click listener.
        a.tournamentListView.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("tournamentId"));
        assertEquals(2, next.getIntExtra("tournamentType", 0));
    }
}
