/*
 * Hands the Firebase client the application context at process start and holds a static MatchId
 * starting at 0.
 */
package com.norvotro.soccerstar.utils;

import android.app.Application;

import com.firebase.client.Firebase;

public class MyApplication extends Application {

  public static int MatchId=0;
    @Override
    public void onCreate() {
        super.onCreate();
        Firebase.setAndroidContext(getApplicationContext());
    }
}
