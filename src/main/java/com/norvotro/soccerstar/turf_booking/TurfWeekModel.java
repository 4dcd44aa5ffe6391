/*
 * One turf slot: id, start and end time, booking status, a time label, a selected flag and a date.
 * Only the status and the time label have getters, so the other fields are reachable only from
 * code in this package.
 */
package com.norvotro.soccerstar.turf_booking;

public class TurfWeekModel {
    String slotId, slotTimeFrom, slotTimeTo, bookingStatus, time;
    boolean selected;
    String date;

    public TurfWeekModel(String slotId, String slotTimeFrom, String slotTimeTo, String bookingStatus,
                         String time, boolean selected, String date) {
        this.slotId = slotId;
        this.slotTimeFrom = slotTimeFrom;
        this.slotTimeTo = slotTimeTo;
        this.bookingStatus = bookingStatus;
        this.time = time;
        this.selected = selected;
        this.date = date;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public String getTime() {
        return time;
    }
}
