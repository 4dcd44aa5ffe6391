/*
 * Shows the ranked scorers for the tournament whose id arrives in the host activity's intent
 * extras, probably the final stage since it calls the TopFinalScorers endpoint. onCreateView reads
 * the id and starts FetchTask, which sends it as a GET parameter. The reply's "Android" array is
 * turned into TopScorerModel rows in the shared cardList. The rows are sorted by goals, highest
 * first, and shown in the list under a heading that only appears when the reply reports success. A
 * progress dialog covers the wait.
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

public class TopScorerFinalFragment extends Fragment {
    View myView;
    ListView grpListView;
    TextView head;

    String customerId, tournamentId;
    ArrayList<TopScorerModel> cardList = new ArrayList<>();
    private TopScorerAdapter topScorerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself.
        myView = inflater.inflate(R.layout.top_scorer_act, null);
        // Must run after myView is set, since initView looks up its views inside myView.
        initView();

        // Read from the session under "nameKey" but not sent with this request.
        customerId = new Session_manag(getActivity()).PickValue("nameKey");

        Bundle extras = getActivity().getIntent().getExtras();
        // Without extras, tournamentId stays null and is still passed to the request.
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
        // Declared final so that both callbacks can dismiss it once the reply arrives.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        // Set Progress Dialog Text
        progressDialog.setMessage("Loading...");
        // Show Progress Dialog
        progressDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl ", " : " + AppConstant.TopFinalScorers);
        Log.e(" URl Data", " : " + params);

        // Timeout is in milliseconds: 30 * 1000 = 30000, that is 30 seconds.
        client.setTimeout(30 * 1000);
        // The response handler is created on the main thread, so its callbacks run there and may
        // touch views directly.
        client.get(AppConstant.TopFinalScorers, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The user left the screen before the reply came: nothing is left to update
                if (getActivity() == null) return;
                Log.e("responseBody", responseBody.toString() + "successstatus code" + statusCode);
                // The list is emptied so that a repeated reply replaces the rows instead of adding
                // to them.
                if (!cardList.isEmpty()) {
                    cardList.clear();
                }
                String response;
                try {
                    response = new String(responseBody, "UTF-8");
                    Log.e("ssssssssssssss", response + "qqqqqqqqq");
                    JSONObject jsonResponse = new JSONObject(response);
                    Log.e("Response from Server", jsonResponse.toString());
                    // optJSONArray gives null when "Android" is missing or is not an array. The
                    // length is then 0, the loop is skipped and OutputData stays "".
                    JSONArray jsonMainNode = jsonResponse
                            .optJSONArray("Android");
                    String OutputData = "";
                    int lengthJsonArr = jsonMainNode == null ? 0 : jsonMainNode.length();
                    for (int i = 0; i < lengthJsonArr; i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        // Each row overwrites OutputData, so the last row decides the outcome: for
                        // results "Success" then "Failed", the list is not shown.
                        OutputData = jsonChildNode.optString("result").toString();
                        // optInt yields 0 when the field is missing or not numeric.
                        int numberOfGoals = jsonChildNode.optInt("numberOfGoals");
                        String teamName = jsonChildNode.optString("teamName").toString();
                        String teamMemberName = jsonChildNode.optString("teamMemberName").toString();
                        TopScorerModel topScorerModel = new TopScorerModel(numberOfGoals, teamName, teamMemberName);
                        cardList.add(topScorerModel);
                    }
                    // Sorts descending: goals 3, 7, 5 become 7, 5, 3. Collections.sort is stable,
                    // so tied players keep the server's order.
                    Collections.sort(cardList, new TopScorerModel.OrderByNumberOfGoals());
                    topScorerAdapter = new TopScorerAdapter(getActivity(), cardList);
                    // The match ignores case, so "SUCCESS" also passes. This is the only place
                    // where the heading is made visible.
                    if (OutputData.equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        head.setVisibility(View.VISIBLE);
                        grpListView.setAdapter(topScorerAdapter);
                    } else {
                        progressDialog.dismiss();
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
                if (getActivity() == null) return;
                // responseBody can be null on failure, and string concatenation prints it as
                // "null".
                Log.e("responseBody", responseBody + "failstatus code" + statusCode);
                progressDialog.dismiss();
            }
        });
    }
}
