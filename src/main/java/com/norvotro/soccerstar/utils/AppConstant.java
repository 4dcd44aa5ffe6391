package com.norvotro.soccerstar.utils;

public interface AppConstant {

    String JsonUrl = "http://soccerstar.example/admin/json/soccerAPI/";
    String ImageUrl = "http://soccerstar.example/admin/";

    String CompleteRegisterURL = "http://soccerstar.example/admin/json/soccerAPI/CompleteRegistration";
    String LoginURL = "http://soccerstar.example/admin/json/soccerAPI/CustomerLogin";

    String RegisterURL = "http://soccerstar.example/admin/json/soccerAPI/CustomerRegister";
    String ForgetPasswordURL = "http://soccerstar.example/admin/json/soccerAPI/ForgetPassword";
    String CompleteTurfBooking = "http://soccerstar.example/admin/json/soccerAPI/CompleteTurfBooking";
    String AcademyBooking = "http://soccerstar.example/admin/json/soccerAPI/AcademyBooking";
    String CustomerCodeList = "http://soccerstar.example/admin/json/soccerAPI/CustomerCodeList";
    String SlotAvailability = "http://soccerstar.example/admin/json/soccerAPI/SlotAvailability";


    String MatchNotificationURL = "http://soccerstar.example/admin/json/soccerAPI/FindMatchForNotification";
    String FIREBASE_APP = "https://YOUR_FIREBASE_APP.firebaseio.com";
    String date = "";

    String MatchResultList = JsonUrl + "MatchResultList";
    String FinalMatchResultList = JsonUrl + "FinalMatchResultList";
    String MatchFixturesList = JsonUrl + "MatchFixturesList";
    String FinalMatchFixturesList = JsonUrl + "FinalMatchFixturesList";
    String TeamPoints = JsonUrl + "TeamPoints";
    String TopScorers = JsonUrl + "TopScorers";
    String TopFinalScorers = JsonUrl + "knockOutTopScorer";
    String MatchImageList = ImageUrl + "public/upload/matchImages/";
    String MatchThumbImageList = ImageUrl + "public/upload/matchImages/";
    String GroupList = JsonUrl + "GroupList";
    String TournamentList = JsonUrl + "TournamentDataList";

}
