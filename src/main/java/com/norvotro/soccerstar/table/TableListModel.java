/*
 * One standings row: team name, played, won, drawn, lost, goal difference and points. All of them
 * are kept as strings exactly as passed in, so no parsing, arithmetic or ordering happens here.
 */
package com.norvotro.soccerstar.table;

public class TableListModel {
    String teamName, play, win, draw, lose, goaldifference, points;

    /**
     * All seven parameters are Strings, so swapped arguments still compile; callers must pass them
     * in the declared order.
     */
    public TableListModel(String teamName, String play, String win, String draw, String lose,
                          String goaldifference, String points) {
        this.teamName = teamName;
        this.play = play;
        this.win = win;
        this.draw = draw;
        this.lose = lose;
        this.goaldifference = goaldifference;
        this.points = points;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getPlay() {
        return play;
    }

    public String getWin() {
        return win;
    }

    public String getDraw() {
        return draw;
    }

    public String getLose() {
        return lose;
    }

    public String getGoaldifference() {
        return goaldifference;
    }

    public String getPoints() {
        return points;
    }
}
