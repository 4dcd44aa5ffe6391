/*
 * Robolectric tests of CodeListAct, which lists the booking codes of the customer whose id is in
 * the shared preferences. Customer 1 has two codes. Customer 2 gets a "No Code Found" dialog whose
 * OK closes the screen. A reply without the expected array is treated like having no codes.
 */
package com.norvotro.soccerstar.turf_booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvotro.soccerstar.R;
import com.norvotro.soccerstar.TestBackend;
import com.norvotro.soccerstar.utils.Session_manag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CodeListActTest {
    static {
        TestBackend.server();
    }

    private CodeListAct open(String customerId) {
        // Writes the id under Session_manag.name straight into the preferences file; commit()
        // finishes the write before the activity reads it on create.
        RuntimeEnvironment.getApplication().getSharedPreferences(Session_manag.MyPREFERENCES, 0).edit()
                .putString(Session_manag.name, customerId).commit();
        return Robolectric.buildActivity(CodeListAct.class).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheStoredCustomersCodes() {
        CodeListAct codes = open("1");
        ListView list = codes.findViewById(R.id.card_listView);
        TestBackend.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // Row 1's date, slot start, slot end and code, joined by spaces.
        assertEquals("22-06-2025 07:00 08:00 SST5937",
                text(row, R.id.date) + " " + text(row, R.id.slotTimeFrom) + " " + text(row, R.id.slotTimeTo) + " " + text(row, R.id.code));
    }

    @Test
    public void customerWithoutCodesGetsDialogWhoseOkClosesScreen() {
        CodeListAct codes = open("2");
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Code Found", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs what the OK click posts, after which the activity must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(codes.isFinishing());
    }

    @Test
    public void replyWithoutTheArrayGetsNoCodeDialog() {
        // An empty object replaces the code list for the next reply.
        TestBackend.server().replyNext("CustomerCodeList", "{}");
        open("1");
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No Code Found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
