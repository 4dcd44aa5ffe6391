/*
 * A started service that polls a match-notification URL and posts a system notification when the
 * server reports a new match. onStartCommand schedules a repeating timer task, and each tick
 * spawns a thread that checks connectivity and makes a blocking SyncHttpClient GET. The success
 * handler reads the first element of the "Android" array. When its result is "Success", it
 * compares matchId with the static MyApplication.MatchId, which records the last match notified.
 * sendNotification posts under one fixed id, and onDestroy cancels the timer, which stops all
 * polling.
 */
package com.norvotro.soccerstar.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.norvotro.soccerstar.R;
import com.norvotro.soccerstar.home.StratActivity;
import com.norvotro.soccerstar.utils.AppConstant;
import com.norvotro.soccerstar.utils.ConnectionDetector;
import com.norvotro.soccerstar.utils.MyApplication;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceClass extends Service {
    /**
     * One timer holds every polling task this instance schedules, so the single cancel in
     * onDestroy stops them all.
     */
    private Timer timer = new Timer();
    /**
     * Poll period in milliseconds for scheduleAtFixedRate: 30000 gives one request every 30
     * seconds.
     */
    static final int UPDATE_TASK = 30000;

    public ServiceClass() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e("Service Started", "Service Started");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command adds another repeating task to the same timer, so two starts give two
        // requests every 30 seconds.
        StartUpdation();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    // Polls the server for a new match every UPDATE_TASK milliseconds
    private void StartUpdation() {
        // An initial delay of 0 makes the first poll run at once rather than 30 seconds after
        // start.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // SyncHttpClient blocks its calling thread for up to the 30-second timeout, so
                // each tick runs the request on a new thread and the timer thread stays free for
                // the next tick.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                        // While offline no request is made and the tick simply ends.
                        if (cd.isConnectingToInternet()) {
                            RequestParams params = new RequestParams();
                            getDataForNotification(params);
                        }
                    }
                };
                thread.start();
            }
        }, 0, UPDATE_TASK);
    }

    public void getDataForNotification(RequestParams params) {
        // With the synchronous client, get returns only after onSuccess or onFailure has run on
        // this same thread.
        SyncHttpClient client = new SyncHttpClient();
        Log.e(" URL", AppConstant.MatchNotificationURL);
        Log.e(" URL Data", ":" + params);

        client.setTimeout(30000);
        client.get(AppConstant.MatchNotificationURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] header, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject jsonResponse = new JSONObject(response);
                    Log.e("response", ":" + response);
                    JSONArray mainNode = jsonResponse.optJSONArray("Android");
                    // Only the first array element is read; a missing "Android" key leaves
                    // mainNode null, and the resulting exception is caught and logged below.
                    JSONObject jsonChildNode = mainNode.getJSONObject(0);
                    String output = jsonChildNode.optString("result").toString();
                    if (output.equalsIgnoreCase("Success")) {
                        // optInt yields 0 when matchId is absent, so a reply without it is
                        // compared as match 0.
                        int id = jsonChildNode.optInt("matchId");
                        String name = jsonChildNode.optString("name").toString();
                        Log.e("id", id + "ggg");
                        Log.e("MyApplication.MatchId", MyApplication.MatchId + "jj");
                        // Notify only once per match
                        if (MyApplication.MatchId != id) {
                            sendNotification("SoccerStar", name);
                            // Recording the id after notifying means a reply with matchId 7
                            // notifies once, and later replies with 7 are skipped until a
                            // different id arrives.
                            MyApplication.MatchId = id;
                        }
                    }
                } catch (Exception e) {
                    Log.e("Error", ":" + e.toString());
                }
            }

            // Failed requests are ignored, and the next tick simply tries again.
            @Override
            public void onFailure(int statusCode, Header[] header, byte[] responseBody, Throwable error) {
            }
        });
    }

    private void sendNotification(String title, String message) {
        int icon = R.drawable.ic_launcher;
        // A fixed id of 1 makes each new match notification replace the previous one instead of
        // stacking.
        int mNotificationId = 1;

        Intent intent = new Intent(this, StratActivity.class);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code 0, so a
        // tap opens StratActivity with the intent built here.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        // Auto-cancel removes the notification when tapped, and the sound is the raw resource
        // ref_whistle, addressed through an android.resource URI built from the package name.
        Notification mNotification = builder.setSmallIcon(icon).setTicker("Title").setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(resultPendingIntent).setSound(Uri.parse("android.resource://" + getPackageName() + "/raw/ref_whistle"))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentText(message).build();
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.notify(mNotificationId, mNotification);
    }
}
