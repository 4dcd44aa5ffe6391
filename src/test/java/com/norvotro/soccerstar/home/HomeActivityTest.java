/*
 * Robolectric tests of HomeActivity's pager for a group-stage tournament (id 1, type 1, three
 * pages) and a knockout one (id 2, type 2, two pages). Each page is a fragment whose list is
 * filled from the test backend. page() switches the pager and waits for that fragment's list to
 * get an adapter. rows() flattens the bound row texts into one string, so a whole table compares
 * in a single assert. Other tests make the replies empty, or hold them until the activities are
 * destroyed.
 */
package com.norvotro.soccerstar.home;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvotro.soccerstar.R;
import com.norvotro.soccerstar.TestBackend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    static {
        TestBackend.server();
    }

    /**
     * setup() drives the activity through create, start and resume; the controller is returned so
     * a test can later pause, stop and destroy it.
     */
    private static ActivityController<HomeActivity> start(String id, int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("tournamentId", id).putExtra("tournamentType", type);
        return Robolectric.buildActivity(HomeActivity.class, i).setup();
    }

    private static HomeActivity open(String id, int type) {
        return start(id, type).get();
    }

    private static Fragment page(HomeActivity a, int page) {
        a.viewPager.setCurrentItem(page);
        Fragment[] f = {null};
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", and
        // the one-element array lets the lambda hand back what it found. The fragment, its view
        // and its list's adapter all arrive after setCurrentItem, so all three are waited for.
        TestBackend.await(() -> (f[0] = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page)) != null
                && f[0].getView() != null && ((ListView) f[0].getView().findViewById(R.id.grpListView)).getAdapter() != null);
        return f[0];
    }

    /** Bound texts of every row of a page's list, cells joined by ' ', rows by '|'. */
    private static String rows(Fragment f, int... ids) {
        ListView l = f.getView().findViewById(R.id.grpListView);
        StringBuilder s = new StringBuilder();
        for (int r = 0; r < l.getAdapter().getCount(); r++) {
            android.view.View row = l.getAdapter().getView(r, null, l);
            for (int id : ids) {
                // Ids are compared to the last one, so for (teamNameInput, pointInput) a row gives
                // "<team> 7|", with a space between cells and a bar after the last.
                s.append(((TextView) row.findViewById(id)).getText()).append(id == ids[ids.length - 1] ? "|" : " ");
            }
        }
        return s.toString();
    }

    @Test
    public void groupStagePages() {
        HomeActivity a = open("1", 1);
        // Three pages: fixtures, the points table with its pool spinner, and top scorers, as read
        // back below.
        assertEquals(3, a.viewPager.getAdapter().getCount());
        assertEquals("07 Jun 2025 SATURDAY Red Lions Blue Falcons 18:00|07 Jun 2025 SATURDAY Green Rovers Golden Eagles 20:00|"
                        + "08 Jun 2025 SUNDAY Silver Sharks White Wolves 18:00|08 Jun 2025 SUNDAY Black Panthers White Wolves 20:00|",
                rows(page(a, 0), R.id.date, R.id.day, R.id.team1, R.id.team2, R.id.time));

        Fragment table = page(a, 1);
        Spinner pool = table.getView().findViewById(R.id.selectPool);
        assertEquals("Group B", pool.getAdapter().getItem(1));
        assertEquals("Red Lions 7|Blue Falcons 4|Green Rovers 3|Golden Eagles 3|", rows(table, R.id.teamNameInput, R.id.pointInput));
        // The spinner starts on the first group; selecting index 1 reloads the table, and the wait
        // ends once the first row shows the second group's leader.
        pool.setSelection(1);
        TestBackend.await(() -> rows(table, R.id.teamNameInput).startsWith("Silver"));
        // Columns are played, won, drawn, lost, goal difference and points: the first row's 2 wins
        // give 6 points and the others' single draw gives 1.
        assertEquals("Silver Sharks 2 2 0 0 4 6|Black Panthers 2 0 1 1 -1 1|White Wolves 2 0 1 1 -3 1|", rows(table, R.id.teamNameInput,
                R.id.playInput, R.id.winInput, R.id.drawInput, R.id.loseInput, R.id.goalDiffInput, R.id.pointInput));

        assertEquals("Daniel Okafor Silver Sharks 5|Sam Patel Green Rovers 4|Ravi Kumar Red Lions 3|Marco Silva Blue Falcons 2|",
                rows(page(a, 2), R.id.teamMemberName, R.id.teamName, R.id.numberOfGoals));

        // A new view of the table fetches the groups again: they replace the earlier ones
        int before = TestBackend.sent("GroupList").size();
        // Detaching and reattaching with commitNow rebuilds the fragment's view at once while
        // keeping the same fragment, which sends GroupList again; the count taken before tells the
        // new request from the first.
        a.getSupportFragmentManager().beginTransaction().detach(table).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(table).commitNow();
        TestBackend.await(() -> TestBackend.sent("GroupList").size() > before
                && ((Spinner) table.getView().findViewById(R.id.selectPool)).getAdapter() != null);
        // Still two entries after the second load, the same as the first load gave.
        assertEquals(2, ((Spinner) table.getView().findViewById(R.id.selectPool)).getAdapter().getCount());
    }

    @Test
    public void repliesWithoutRowsShowNoRecords() {
        // Each of these four list requests gets "{}" as its next reply, a body without the rows
        // the pages expect.
        for (String name : new String[] {"MatchFixturesList", "TeamPoints", "FinalMatchFixturesList", "knockOutTopScorer"}) {
            TestBackend.server().replyNext(name, "{}");
        }
        open("1", 1);
        open("2", 2);
        // The wait also needs every shown dialog closed, so it ends only after the empty replies
        // were handled, not merely when the toast count matches.
        TestBackend.await(() -> ShadowToast.shownToastCount() == 3
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repliesAfterLeavingAreDropped() {
        List<CountDownLatch> gates = new ArrayList<>();
        for (String name : new String[] {"MatchFixturesList", "GroupList", "TopScorers", "FinalMatchFixturesList", "knockOutTopScorer"}) {
            // holdNext returns one latch per request name; the held replies are released only when
            // the latches are counted down.
            gates.add(TestBackend.server().holdNext(name));
        }
        ActivityController<HomeActivity> group = start("1", 1), knockOut = start("2", 2);
        // Moving to page 2 makes the group pager create the scorers page, so its TopScorers
        // request is among those held.
        group.get().viewPager.setCurrentItem(2);
        // Both activities are destroyed before any held reply is released, so every reply arrives
        // for a screen that is gone.
        group.pause().stop().destroy();
        knockOut.pause().stop().destroy();
        gates.forEach(CountDownLatch::countDown);
        // Gives the released replies 1.5 seconds of wall time while the test still runs; there is
        // no assertion, so the test checks only that handling them after destroy does not fail.
        long until = System.currentTimeMillis() + 1500;
        TestBackend.await(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void knockoutPages() {
        HomeActivity a = open("2", 2);
        // Knockout has two pages: fixtures with a round name on each row, and scorers without a
        // team column.
        assertEquals(2, a.viewPager.getAdapter().getCount());
        assertEquals("Semi Final 12 Jul 2025 SATURDAY Red Lions Black Panthers|Semi Final 12 Jul 2025 SATURDAY Silver Sharks Blue Falcons|"
                        + "Final 19 Jul 2025 SATURDAY Red Lions Silver Sharks|",
                rows(page(a, 0), R.id.roundName, R.id.date, R.id.day, R.id.team1, R.id.team2));
        assertEquals("Daniel Okafor 3|Ravi Kumar 2|Leo Grant 1|", rows(page(a, 1), R.id.teamMemberName, R.id.numberOfGoals));
    }
}
