/*
 * A tournament's id, name and integer type, set once in the constructor and read through getters;
 * the adapter in this package displays only the name.
 */
package com.norvotro.soccerstar.tournament;

public class TournamentListModel {
    String tournamentId, name;
    int tournamentType;

    public TournamentListModel(String tournamentId, String name, int tournamentType) {
        this.tournamentId = tournamentId;
        this.name = name;
        this.tournamentType = tournamentType;
    }

    public String getTournamentId() {
        return tournamentId;
    }

    public String getName() {
        return name;
    }

    public int getTournamentType() {
        return tournamentType;
    }
}
