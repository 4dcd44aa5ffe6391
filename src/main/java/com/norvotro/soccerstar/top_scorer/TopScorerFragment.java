/*
 * Lists the tournament's top scorers, taking the tournament id from the host activity's intent
 * extras and requesting AppConstant.TopScorers with it. The reply's "Android" array is mapped into
 * TopScorerModel rows held in cardList, ordered by goals, highest first, and bound to the list
 * through TopScorerAdapter. When the last row reports "Failed", a "No Record Found" toast appears
 * instead. The progress dialog is closed as soon as a reply or failure comes back, before any
 * parsing.
 */
package com.norvotro.soccerstar.top_scorer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopScorerFragment extends Fragment {
    View myView;
    ListView grpListView;
    TextView head;

    String customerId, tournamentId;
    ArrayList<TopScorerModel> cardList = new ArrayList<>();
    private TopScorerAdapter topScorerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated unattached, and the returned root is what the fragment manager
        // places in the container.
        myView = inflater.inflate(R.layout.top_scorer_act, null);
        // Depends on myView being assigned above, since it searches that view for the list and
        // heading.
        initView();

        // Stored in the session under "nameKey"; this fetch does not use it.
        customerId = new Session_manag(getActivity()).PickValue("nameKey");

        Bundle extras = getActivity().getIntent().getExtras();
        // If the activity has no extras, tournamentId remains null when it is put into the params.
        if (extras != null) {
            tournamentId = extras.getString("tournamentId");
        }
        RequestParams params = new RequestParams();
        params.put("tournamentId", tournamentId);
        FetchTask(params);
        return myView;
    }

    private void initView() {
        grpListView = (ListView) myView.findViewById(R.id.grpListView);
        head = (TextView) myView.findViewById(R.id.head);
    }

    public void FetchTask(RequestParams params) {
        // Final so the anonymous handler can close it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        // Set Progress Dialog Text
        progressDialog.setMessage("Loading...");
        // Show Progress Dialog
        progressDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl Punch Out ", " : " + AppConstant.TopScorers);
        Log.e(" URl Data", " : " + params);

        // 30 * 1000 ms gives a 30-second timeout.
        client.setTimeout(30 * 1000);
        // The callbacks run on the main thread where the handler was built, which lets them update
        // views.
        client.get(AppConstant.TopScorers, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The user left the screen before the reply came: nothing is left to update
                if (getActivity() == null) return;
                Log.e("responseBody", responseBody.toString() + "successstatus code" + statusCode);
                // Closed here, before parsing, so that a parse error cannot leave the dialog on
                // screen.
                progressDialog.dismiss();
                // Clearing keeps a repeated fetch from showing duplicate rows.
                if (!cardList.isEmpty()) {
                    cardList.clear();
                }
                String response;
                try {
                    response = new String(responseBody, "UTF-8");
                    Log.e("ssssssssssssss", response + "qqqqqqqqq");
                    JSONObject jsonResponse = new JSONObject(response);
                    Log.e("Response from Server", jsonResponse.toString());
                    // A missing or non-array "Android" gives null, which counts as length 0,
                    // leaving OutputData "" and showing neither the list nor the toast.
                    JSONArray jsonMainNode = jsonResponse
                            .optJSONArray("Android");
                    String OutputData = "";
                    int lengthJsonArr = jsonMainNode == null ? 0 : jsonMainNode.length();
                    for (int i = 0; i < lengthJsonArr; i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        // Overwritten on every row, so only the final row's "result" counts.
                        OutputData = jsonChildNode.optString("result").toString();
                        // Missing or non-numeric goal counts become 0.
                        int numberOfGoals = jsonChildNode.optInt("numberOfGoals");
                        String teamName = jsonChildNode.optString("teamName").toString();
                        String teamMemberName = jsonChildNode.optString("teamMemberName").toString();
                        TopScorerModel topScorerModel = new TopScorerModel(numberOfGoals, teamName, teamMemberName);
                        cardList.add(topScorerModel);
                    }
                    // Highest goals first, e.g. 2, 9, 4 gives 9, 4, 2. Ties keep their received
                    // order, since the sort is stable.
                    Collections.sort(cardList, new TopScorerModel.OrderByNumberOfGoals());
                    topScorerAdapter = new TopScorerAdapter(getActivity(), cardList);
                    // Case-insensitive match. Any result other than "Success" or "Failed" changes
                    // nothing on screen.
                    if (OutputData.equalsIgnoreCase("Success")) {
                        head.setVisibility(View.VISIBLE);
                        grpListView.setAdapter(topScorerAdapter);
                    } else if (OutputData.equalsIgnoreCase("Failed")) {
                        Toast.makeText(getActivity(),
                                "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() == null) return;
                progressDialog.dismiss();
            }
        });
    }
}
