/*
 * Holds one scorer row: the player, the player's team and the goal count, all read from a server
 * reply. The natural order, compareTo, ranks by goals ascending. The nested OrderByNumberOfGoals
 * ranks by goals descending, and the fragments use it for display.
 */
package com.norvotro.soccerstar.top_scorer;

import java.util.Comparator;

public class TopScorerModel implements Comparable<TopScorerModel> {
    int numberOfGoals;
    String teamName, teamMemberName;

    public TopScorerModel(int numberOfGoals, String teamName, String teamMemberName) {
        this.numberOfGoals = numberOfGoals;
        this.teamName = teamName;
        this.teamMemberName = teamMemberName;
    }

    /**
     * Ascending by goals: 3 against 5 gives -1. Explicit comparisons are used instead of
     * subtraction, which cannot overflow for extreme values.
     */
    @Override
    public int compareTo(TopScorerModel c) {
        if (this.numberOfGoals > c.numberOfGoals) {
            return 1;
        } else if (this.numberOfGoals < c.numberOfGoals) {
            return -1;
        } else {
            return 0;
        }
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getNumberOfGoals() {
        return numberOfGoals;
    }

    public void setNumberOfGoals(int numberOfGoals) {
        this.numberOfGoals = numberOfGoals;
    }

    public String getTeamMemberName() {
        return teamMemberName;
    }

    public void setTeamMemberName(String teamMemberName) {
        this.teamMemberName = teamMemberName;
    }

    /**
     * The reverse of compareTo: 5 against 3 gives -1, so the higher scorer sorts first. Equal
     * goals return 0.
     */
    public static class OrderByNumberOfGoals implements Comparator<TopScorerModel> {
        @Override
        public int compare(TopScorerModel o1, TopScorerModel o2) {
            if (o1.numberOfGoals < o2.numberOfGoals) {
                return 1;
            } else if (o1.numberOfGoals > o2.numberOfGoals) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
