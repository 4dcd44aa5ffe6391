/*
 * Start screen that sends the user to one of three sections: each of the three text views, looked
 * up in initView, opens its own activity through an explicit intent. The views must be found
 * before the listeners are attached.
 */
package com.norvotro.soccerstar.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norvotro.soccerstar.R;
import com.norvotro.soccerstar.academy.AcademyActvity;
import com.norvotro.soccerstar.tournament.TournamentActivity;
import com.norvotro.soccerstar.turf_booking.TurfWeekActivity;

public class StratActivity  extends Activity {
    TextView turfBooking,tournament,academy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.start_activity);
        initView();
        // Each listener only starts the next activity and does not finish this one, so Back
        // returns to this menu.
        turfBooking.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(StratActivity.this, TurfWeekActivity.class);
                startActivity(i);
            }

        });
        tournament.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(StratActivity.this, TournamentActivity.class);
                startActivity(i);
            }

        });
        academy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(StratActivity.this, AcademyActvity.class);
                startActivity(i);
            }

        });


    }
    /**
     * Returns null for any id missing from start_activity, which would make the setOnClickListener
     * calls fail.
     */
    private void initView() {
        turfBooking = (TextView) findViewById(R.id.turfBooking);
        tournament = (TextView) findViewById(R.id.tournament);
        academy = (TextView) findViewById(R.id.academy);
    }
}
