/*
 * Holds a tournament id and a display name, read through getters; the package-private fields stay
 * writable from code in the same package.
 */
package com.norvotro.soccerstar.group;

public class GroupListModel {
    String tournamentId, name;

    public GroupListModel(String tournamentId, String name) {
        this.tournamentId = tournamentId;
        this.name = name;
    }

    public String getTournamentId() {
        return tournamentId;
    }

    public String getName() {
        return name;
    }
}
