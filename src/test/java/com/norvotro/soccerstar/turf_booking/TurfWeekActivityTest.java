package com.norvotro.soccerstar.turf_booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    private static void pick(TurfWeekActivity turf, int year, int month, int day) {
        turf.datepicker.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void dateWithoutSlotsToastsAndClearsTheEarlierDatesSlots() {
        TurfWeekActivity turf = Robolectric.buildActivity(TurfWeekActivity.class).setup().get();
        TestBackend.server().replyNext("SlotAvailability", "{}");
        pick(turf, 2025, 5, 16);
        TestBackend.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("No Slots Available", ShadowToast.getTextOfLatestToast());
        pick(turf, 2025, 5, 17);
        TestBackend.await(() -> turf.turfWeekList.getAdapter() != null);
        TestBackend.server().replyNext("SlotAvailability", "{\"Android\":[{\"result\":\"Failed\",\"msg\":\"No Record Found\"}]}");
        pick(turf, 2025, 5, 18);
        TestBackend.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("No Slots Available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, turf.tableHead.getVisibility());
        assertNull(turf.turfWeekList.getAdapter());
    }

    @Test
    public void datePickerOpenAcrossRecreationStillListsSlots() {
        ActivityController<TurfWeekActivity> controller = Robolectric.buildActivity(TurfWeekActivity.class).setup();
        controller.get().datepicker.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TurfWeekActivity turf = controller.recreate().get();
        DialogFragment restored = (DialogFragment) turf.getFragmentManager().findFragmentByTag("DatePicker");
        DatePickerDialog picker = (DatePickerDialog) restored.getDialog();
        assertTrue(picker.isShowing());
        picker.updateDate(2025, 5, 19);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> turf.turfWeekList.getAdapter() != null);
        assertTrue(TestBackend.server().requests().contains("SlotAvailability?date=19-6-2025&dayId=4"));
        assertEquals(View.VISIBLE, turf.tableHead.getVisibility());
    }
}
