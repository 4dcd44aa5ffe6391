/*
 * Plain holder for one knockout match result, with the winning and losing team names, their
 * scores, the match id and the round name, all kept as strings exactly as given. The constructor
 * sets every field, and the setters replace them one at a time.
 */
package com.norvotro.soccerstar.kockout;

public class FinalResultListModel {

    String winningTeam,winning_team_score,losingTeam,losing_team_score,match_id,roundName;

    /**
     * The argument order (both teams, then both scores) differs from the field declaration order,
     * so callers must pass the teams before the scores.
     */
    public FinalResultListModel(String winningTeam, String losingTeam, String winning_team_score, String losing_team_score,String match_id,String roundName ) {
        this.winningTeam = winningTeam;
        this.losingTeam = losingTeam;
        this.winning_team_score = winning_team_score;
        this.losing_team_score = losing_team_score;
        this.match_id = match_id;
        this.roundName = roundName;
    }
    public String getLosingTeam() {
        return losingTeam;
    }

    public void setLosingTeam(String losingTeam) {
        this.losingTeam = losingTeam;
    }

    public String getWinning_team_score() {
        return winning_team_score;
    }

    public void setWinning_team_score(String winning_team_score) {
        this.winning_team_score = winning_team_score;
    }

    public String getLosing_team_score() {
        return losing_team_score;
    }

    public void setLosing_team_score(String losing_team_score) {
        this.losing_team_score = losing_team_score;
    }

    public String getWinningTeam() {
        return winningTeam;
    }

    public void setWinningTeam(String winningTeam) {
        this.winningTeam = winningTeam;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getRoundName() {
        return roundName;
    }

    public void setRoundName(String roundName) {
        this.roundName = roundName;
    }
}
