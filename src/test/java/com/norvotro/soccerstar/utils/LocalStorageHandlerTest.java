package com.norvotro.soccerstar.utils;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.norvotro.soccerstar.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageHandlerTest {
    static {
        TestBackend.server();
    }

    private static String rows(LocalStorageHandler db) {
        Cursor c = db.getReadableDatabase().rawQuery("SELECT Matchid, MatchStatus FROM Match", null);
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) {
            s.append(c.getInt(0)).append('=').append(c.getString(1)).append(';');
        }
        c.close();
        return s.toString();
    }

    @Test
    public void updateMatchStatusChangesStoredStatus() {
        LocalStorageHandler db = new LocalStorageHandler(RuntimeEnvironment.getApplication());
        db.insertMatch("icon1", "7", "Upcoming", "Blue Falcons");
        assertEquals("7=Upcoming;", rows(db));
        db.updateMatchStatus(7, "Live");
        assertEquals("7=Live;", rows(db));
    }
}
