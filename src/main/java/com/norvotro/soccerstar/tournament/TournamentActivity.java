/*
 * Opens as a title-less screen and at once fetches the tournament list from
 * AppConstant.TournamentList with no parameters. Each row of the reply's "Android" array becomes a
 * TournamentListModel in a TournamentListAdapter, which is bound to the list only when the last
 * row reports success. Tapping a tournament opens HomeActivity with "tournamentId" and
 * "tournamentType" extras. The "tournamentId" key is the same one the scorer fragments read from
 * their activity's intent.
 */
package com.norvotro.soccerstar.tournament;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norvotro.soccerstar.R;
import com.norvotro.soccerstar.home.HomeActivity;
import com.norvotro.soccerstar.utils.AppConstant;
import com.norvotro.soccerstar.utils.Session_manag;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentActivity extends Activity {
    ListView tournamentListView;
    TextView head;

    String customerId;
    private TournamentListAdapter tournamentListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView; requesting a window feature after the content is
        // set throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tournament_activity);
        initView();

        // Read from the session under "nameKey"; this request does not send it.
        customerId = new Session_manag(this).PickValue("nameKey");

        // Left empty, so the list request carries no query parameters.
        RequestParams params = new RequestParams();

        FetchTask(params);
        // tournamentListAdapter is read at tap time. Rows only exist once it has been created and
        // bound in onSuccess, so a tap cannot happen before then.
        tournamentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                TournamentListModel tournamentListModel = tournamentListAdapter.getItem(position);
                String tournamentId = tournamentListModel.getTournamentId();
                // The context only resolves the target class. startActivity is called on this
                // activity, so no new-task flag is needed.
                Intent intent = new Intent(getBaseContext(), HomeActivity.class);
                intent.putExtra("tournamentId", tournamentId);
                // The tournament type is passed as the int read from "tournament_type".
                intent.putExtra("tournamentType", tournamentListModel.getTournamentType());
                startActivity(intent);
            }
        });
    }

    private void initView() {
        tournamentListView = (ListView) findViewById(R.id.tournamentListView);
        head = (TextView) findViewById(R.id.head);
    }

    public void FetchTask(RequestParams params) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        progressDialog.setMessage("Loading...");
        // Show Progress Dialog
        progressDialog.show();
        // Back presses cannot close the dialog, so it stays until a callback dismisses it.
        progressDialog.setCancelable(false);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl Punch Out ", " : " + AppConstant.TournamentList);
        Log.e(" URl Data", " : " + params);

        client.setTimeout(30 * 1000);
        client.get(AppConstant.TournamentList, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e("responseBody", responseBody.toString() + "successstatus code" + statusCode);
                // A new adapter is built for every reply, using the application context and the
                // tournament_list row layout.
                tournamentListAdapter = new TournamentListAdapter(getApplicationContext(), R.layout.tournament_list);
                if (!tournamentListAdapter.isEmpty()) {
                    tournamentListAdapter.clear();
                }
                String response;
                try {
                    response = new String(responseBody, "UTF-8");
                    Log.e("ssssssssssssss", response + "qqqqqqqqq");
                    JSONObject jsonResponse = new JSONObject(response);
                    Log.e("Response from Server", jsonResponse.toString());
                    JSONArray jsonMainNode = jsonResponse
                            .optJSONArray("Android");
                    String OutputData = "";
                    // A missing or non-array "Android" counts as zero rows, which leaves
                    // OutputData as "" and the list unbound.
                    int lengthJsonArr = jsonMainNode == null ? 0 : jsonMainNode.length();
                    for (int i = 0; i < lengthJsonArr; i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        // Each row overwrites OutputData, so the last row's "result" decides
                        // whether the list is shown.
                        OutputData = jsonChildNode.optString("result").toString();
                        String id = jsonChildNode.optString("id").toString();
                        String name = jsonChildNode.optString("name").toString();
                        // optInt returns 0 if "tournament_type" is absent or not numeric.
                        int tournamentType = jsonChildNode.optInt("tournament_type");
                        TournamentListModel tournamentListModel = new TournamentListModel(id, name, tournamentType);
                        tournamentListAdapter.add(tournamentListModel);
                    }
                    // Case-insensitive. On any other result the adapter is never attached, so the
                    // list stays empty and cannot be tapped.
                    if (OutputData.equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        head.setVisibility(View.VISIBLE);
                        tournamentListView.setAdapter(tournamentListAdapter);
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    // Raised for malformed JSON or a non-object element. The dialog is closed and
                    // the list is not bound.
                    e.printStackTrace();
                    progressDialog.dismiss();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure responseBody may be null, and concatenation then logs the text
                // "null".
                Log.e("responseBody", responseBody + "failstatus code" + statusCode);
                progressDialog.dismiss();
            }
        });
    }
}
