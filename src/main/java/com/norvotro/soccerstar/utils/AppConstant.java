/*
 * Builds every server endpoint the app calls from one base address, so changing that base
 * re-targets them all. The base comes from a JVM system property and falls back to a default when
 * the property is not set. JSON endpoints share one prefix, and image paths share another.
 * Interface fields are implicitly public static final, so their values are fixed once, when the
 * interface is first initialised.
 */
package com.norvotro.soccerstar.utils;

public interface AppConstant {

    // The server address is a setting: -Dsoccerstar.server=http://host:port
    String Server = System.getProperty("soccerstar.server", "https://soccerstar.example");
    /**
     * Every API URL below is this prefix plus an endpoint name; for example, LoginURL ends in
     * /admin/json/soccerAPI/CustomerLogin.
     */
    String JsonUrl = Server + "/admin/json/soccerAPI/";
    String ImageUrl = Server + "/admin/";

    String CompleteRegisterURL = JsonUrl + "CompleteRegistration";
    String LoginURL = JsonUrl + "CustomerLogin";

    String RegisterURL = JsonUrl + "CustomerRegister";
    String ForgetPasswordURL = JsonUrl + "ForgetPassword";
    String CompleteTurfBooking = JsonUrl + "CompleteTurfBooking";
    String AcademyBooking = JsonUrl + "AcademyBooking";
    String CustomerCodeList = JsonUrl + "CustomerCodeList";
    String SlotAvailability = JsonUrl + "SlotAvailability";


    String MatchNotificationURL = JsonUrl + "FindMatchForNotification";
    String FIREBASE_APP = "https://your-project-id.firebaseio.com";
    String date = "";

    String MatchResultList = JsonUrl + "MatchResultList";
    String FinalMatchResultList = JsonUrl + "FinalMatchResultList";
    String MatchFixturesList = JsonUrl + "MatchFixturesList";
    String FinalMatchFixturesList = JsonUrl + "FinalMatchFixturesList";
    String TeamPoints = JsonUrl + "TeamPoints";
    String TopScorers = JsonUrl + "TopScorers";
    String TopFinalScorers = JsonUrl + "knockOutTopScorer";
    String MatchImageList = ImageUrl + "public/upload/matchImages/";
    /**
     * This resolves to the same folder as MatchImageList, so thumbnails and full images come from
     * one path.
     */
    String MatchThumbImageList = ImageUrl + "public/upload/matchImages/";
    String GroupList = JsonUrl + "GroupList";
    String TournamentList = JsonUrl + "TournamentDataList";

}
