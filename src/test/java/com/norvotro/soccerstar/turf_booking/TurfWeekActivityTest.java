package com.norvotro.soccerstar.turf_booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvotro.soccerstar.R;
import com.norvotro.soccerstar.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TurfWeekActivityTest {
    static {
        TestBackend.server();
    }

    @Test
    public void pickedSundayListsSundaySlots() {
        TurfWeekActivity turf = Robolectric.buildActivity(TurfWeekActivity.class).setup().get();
        turf.datepicker.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2025, 5, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> turf.turfWeekList.getAdapter() != null);
        assertTrue(TestBackend.server().requests().contains("SlotAvailability?date=15-6-2025&dayId=7"));
        assertEquals(View.VISIBLE, turf.tableHead.getVisibility());
        assertEquals(3, turf.turfWeekList.getAdapter().getCount());
        View row = turf.turfWeekList.getAdapter().getView(0, null, turf.turfWeekList);
        assertEquals("07:00 - 08:00", ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("Booked", ((TextView) row.findViewById(R.id.bookingStatus)).getText().toString());
        turf.viewCode.performClick();
        assertEquals(CodeListAct.class.getName(), shadowOf(turf).getNextStartedActivity().getComponent().getClassName());
    }
}
