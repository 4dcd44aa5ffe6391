/*
 * Shows the groups of one tournament. onCreate reads the logged-in customer id from the session
 * store and the tournament id from the launching intent, then FetchTask sends a GET with that id
 * to the group list endpoint. The response handler builds a fresh adapter and adds one model per
 * entry of the "Android" JSON array. It attaches the adapter to the list only when the server
 * reports success, and both callbacks dismiss the progress dialog opened before the request.
 */
package com.norvotro.soccerstar.group;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norvotro.soccerstar.R;
import com.norvotro.soccerstar.utils.AppConstant;
import com.norvotro.soccerstar.utils.Session_manag;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupActivity extends  Activity {
    private GroupListAdapter groupListAdapter;
    ListView grpListView;
    TextView head;
    String customerId,tournamentId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws,
        // so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.grp_activity);
        initView();
        Session_manag sessionManager = new Session_manag(this);
        customerId = sessionManager.PickValue("nameKey");
        Bundle extras = getIntent().getExtras();
        // Without extras tournamentId stays null and the request is still sent.
        if (extras != null) {
            tournamentId  = extras.getString("tournamentId");
        }


        RequestParams params = new RequestParams();

        // Put Http parameter

        params.put("id",  tournamentId);
        FetchTask(params);
        grpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                GroupListModel groupListModel = groupListAdapter.getItem(position);
                   groupListModel.getTournamentId();
            }
        });

    }
    private void initView() {
        grpListView = (ListView) findViewById(R.id.grpListView);
        head = (TextView) findViewById(R.id.head);

    }


    /**
     * The handler is created on the UI thread, so its callbacks run there and may update views
     * directly; the timeout is 30000 ms, that is 30 seconds.
     */
    public  void FetchTask(RequestParams params) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl Punch Out ", " : " + AppConstant.GroupList);
        Log.e(" URl Data", " : " + params);
        client.setTimeout(30000);
        client.get(AppConstant.GroupList, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e("responseBody", responseBody.toString() + "" + "successstatus code" + statusCode);
                progressDialog.dismiss();
                // Each response gets a new adapter, so repeated fetches never append to an old
                // list.
                groupListAdapter = new GroupListAdapter(getApplicationContext(), R.layout.tournament_list);

                if (!groupListAdapter.isEmpty()) {
                    groupListAdapter.clear();
                }

                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("ssssssssssssss", response + "qqqqqqqqq");
                    JSONObject jsonResponse = new JSONObject(response);
                    Log.e("Response from Server", jsonResponse.toString());
                    // optJSONArray returns null when the key is absent or not an array, which the
                    // next check maps to zero records.
                    JSONArray jsonMainNode = jsonResponse.optJSONArray("Android");
                    String OutputData = "";

                    // A missing "Android" array is treated as no records
                    int lengthJsonArr = jsonMainNode == null ? 0 : jsonMainNode.length();

                    for (int i = 0; i < lengthJsonArr; i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        // Overwritten on every entry, so the last entry's "result" decides the
                        // branch below; with entries "Success" then "Fail" the toast is shown, and
                        // with no entries it stays "" and the toast is shown too.
                        OutputData = jsonChildNode.optString("result").toString();
                        String id = jsonChildNode.optString("id").toString();
                        String name = jsonChildNode.optString("name").toString();

                        GroupListModel groupListModel = new GroupListModel(id, name);
                        groupListAdapter.add(groupListModel);
                    }
                    // The comparison ignores case, so "SUCCESS" also shows the list.
                    if (OutputData.equalsIgnoreCase("Success")) {
                        head.setVisibility(View.VISIBLE);
                        grpListView.setAdapter(groupListAdapter);

                    } else {
                        Toast.makeText(GroupActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // responseBody can be null here; string concatenation then logs the word null.
                Log.e("responseBody", responseBody + "" + "failstatus code" + statusCode);
                progressDialog.dismiss();
            }


        });

    }
}
