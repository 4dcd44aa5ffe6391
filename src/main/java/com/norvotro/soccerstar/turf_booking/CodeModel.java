/*
 * Holds one booking code entry: the id, the slot's start and end times, the date and the code, all
 * kept as the strings read from the server response. CodeListAct builds one per JSON element and
 * adds it to CodeAdapter, and the setters let any field be replaced after construction.
 */
package com.norvotro.soccerstar.turf_booking;

public class CodeModel {
    /**
     * Fields are package-private, so classes in this package can read them without the getters.
     */
    String id;
    String slot_time_from;
    String slot_time_to;
    String date;
    String code;

    public CodeModel(String id, String slot_time_from, String slot_time_to, String date,
                     String code) {
        super();
        this.id = id;
        this.slot_time_from = slot_time_from;
        this.slot_time_to = slot_time_to;
        this.date = date;
        this.code = code;

    }

    public String getSlot_time_from() {
        return slot_time_from;
    }

    public void setSlot_time_from(String slot_time_from) {
        this.slot_time_from = slot_time_from;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSlot_time_to() {
        return slot_time_to;
    }

    public void setSlot_time_to(String slot_time_to) {
        this.slot_time_to = slot_time_to;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
