/*
 * Shows one tournament as swipeable pages and opens its group list. onCreate chooses a page set
 * from the launching intent's tournamentType and feeds it to a ViewPager through an anonymous
 * FragmentPagerAdapter. That adapter's getCount and getPageTitle both read the same titles array.
 * The groups button starts GroupActivity with this intent's tournamentId.
 */
package com.norvotro.soccerstar.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.norvotro.soccerstar.R;
import com.norvotro.soccerstar.fixtures.FinalFixturesFragment;
import com.norvotro.soccerstar.fixtures.FixturesFragment;
import com.norvotro.soccerstar.group.GroupActivity;
import com.norvotro.soccerstar.table.TableListFragment;
import com.norvotro.soccerstar.top_scorer.TopScorerFinalFragment;
import com.norvotro.soccerstar.top_scorer.TopScorerFragment;

/**
 * Pages of one tournament. The fragments read "tournamentId" from this activity's intent; a
 * knockout tournament (tournamentType 2) shows its own fixtures and scorers.
 */
public class HomeActivity extends FragmentActivity {
    ViewPager viewPager;
    Button groups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_activity);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        groups = (Button) findViewById(R.id.groups);

        // A missing extra reads as 0, so such an intent gets the three-page set; only the value 2
        // gives the two-page set.
        final boolean knockOut = getIntent().getIntExtra("tournamentType", 0) == 2;
        final String[] titles = knockOut ? new String[]{"Fixtures", "Top Scorers"}
                : new String[]{"Fixtures", "Table", "Top Scorers"};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (knockOut) {
                    // Position 0 is fixtures and any other position is top scorers; titles has two
                    // entries here, so positions are only 0 and 1.
                    return position == 0 ? new FinalFixturesFragment() : new TopScorerFinalFragment();
                }
                // Positions 0, 1 and 2 line up with the titles Fixtures, Table and Top Scorers.
                return position == 0 ? new FixturesFragment()
                        : position == 1 ? new TableListFragment() : new TopScorerFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        groups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, GroupActivity.class);
                // The id is forwarded unchanged as a string, or as null if this activity's intent
                // had none.
                intent.putExtra("tournamentId", getIntent().getStringExtra("tournamentId"));
                startActivity(intent);
            }
        });
    }
}
