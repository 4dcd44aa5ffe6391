/*
 * Robolectric test that reaches GroupActivity the way a user does: it starts HomeActivity with a
 * tournament id and type, clicks its groups button, then builds the activity from the intent that
 * click produced. It then checks the group list that the activity fills from the test backend.
 * Tournament 1 yields a two-row list. Tournament 2 yields only a toast and leaves the list without
 * an adapter.
 */
package com.norvotro.soccerstar.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norvotro.soccerstar.R;
import com.norvotro.soccerstar.TestBackend;
import com.norvotro.soccerstar.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {
    static {
        // Touches the shared test backend in the static initializer so it exists before any test
        // of this class builds an activity.
        TestBackend.server();
    }

    /** Opens HomeActivity for the tournament and taps its groups button. */
    private static GroupActivity openFromHome(String id, int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("tournamentId", id).putExtra("tournamentType", type);
        Activity home = Robolectric.buildActivity(HomeActivity.class, i).setup().get();
        home.findViewById(R.id.groups).performClick();
        // getNextStartedActivity returns the intent the click tried to start; checking its class
        // before building from it makes a wrong target fail here rather than later.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GroupActivity.class, next).setup().get();
    }

    @Test
    public void listsGroupsOrSaysNoRecord() {
        GroupActivity a = openFromHome("1", 1);
        // The list is filled asynchronously; waiting for an adapter keeps the count check from
        // reading a list that has not been filled yet.
        TestBackend.await(() -> a.grpListView.getAdapter() != null);
        ListAdapter ad = a.grpListView.getAdapter();
        assertEquals(2, ad.getCount());
        assertEquals("Group B", ((TextView) ad.getView(1, null, a.grpListView).findViewById(R.id.name)).getText().toString());

        GroupActivity none = openFromHome("2", 2);
        // The toast is the sign that tournament 2's reply was handled; only after it can the
        // missing adapter be asserted.
        TestBackend.await(() -> "No Record Found".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(none.grpListView.getAdapter());
    }
}
