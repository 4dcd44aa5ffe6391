/*
 * Shows the points table for one group of a tournament. onCreateView reads tournamentId from the
 * host activity's intent extras and calls FetchGroupTask. That request fills grouplist and the
 * spinner with group names in the same order. Choosing a spinner entry takes the GroupModel at
 * that position and calls FetchTask with tournamentId and groupId. Its reply builds a fresh
 * TableListAdapter for grpListView. Both requests run on AsyncHttpClient, show a progress dialog,
 * and return early in their callbacks once the fragment has no activity.
 */
package com.norvotro.soccerstar.table;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableListFragment extends Fragment {

    public TableListFragment() {
    }

    View myView;
    /**
     * tournamentId is set only from intent extras; without them it stays null and is still put
     * into every request.
     */
    String customerId, tournamentId;
    private TableListAdapter tableListAdapter;
    ListView grpListView;
    TextView head;
    /**
     * Spinner positions index this list directly, so its order must match the name array handed to
     * the spinner adapter.
     */
    List<GroupModel> grouplist = new ArrayList<>();

    Spinner selectPool;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.table_act, null);

        // initView must run before the listener is attached, because it assigns selectPool.
        initView();

        Session_manag sessionManag = new Session_manag(getActivity());
        customerId = sessionManag.PickValue("nameKey");
        Bundle extra = getActivity().getIntent().getExtras();


        if (extra != null) {
            tournamentId = extra.getString("tournamentId");
        }

        RequestParams params1 = new RequestParams();
        params1.put("tournamentId", tournamentId);
        // The table request depends on this one: it is sent only when a spinner entry is selected,
        // which needs the group names first.
        FetchGroupTask(params1);

        // Setting a non-empty adapter on a Spinner selects position 0 and fires onItemSelected, so
        // the first group's table loads as soon as groups arrive.
        selectPool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position equals the grouplist index because the spinner's names were copied
                // from grouplist in order.
                GroupModel bean = grouplist.get(position);
                int groupId = bean.getGroupId();
                Log.e("groupId", groupId + "");
                RequestParams params = new RequestParams();
                params.put("tournamentId", tournamentId);
                params.put("groupId", groupId);
                FetchTask(params);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return myView;
    }

    private void initView() {
        grpListView = (ListView) myView.findViewById(R.id.grpListView);
        head = (TextView) myView.findViewById(R.id.head);
        selectPool = (Spinner) myView.findViewById(R.id.selectPool);


    }

    public void FetchTask(RequestParams params) {

        // Each call makes its own dialog; it is dismissed on success or failure unless the
        // activity is already gone.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl Punch Out ", " : " + AppConstant.TeamPoints);
        Log.e(" URl Data", " : " + params);

        client.setTimeout(30000);
        client.get(AppConstant.TeamPoints, params, new AsyncHttpResponseHandler() {
            @Override

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The user left the screen before the reply came: nothing is left to update
                if (getActivity() == null) return;
                Log.e("responseBody", responseBody.toString() + "success" + "status code" + statusCode);
                progressDialog.dismiss();
                // A new adapter per reply makes the table show only this group's rows instead of
                // appending to the earlier table.
                tableListAdapter = new TableListAdapter(getActivity(), R.layout.table_row);
                if (!tableListAdapter.isEmpty()) {
                    tableListAdapter.clear();
                }
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("ssssssssssssss", response + "qqqqqqqqq");

                    JSONObject jsonResponse = new JSONObject(response);
                    Log.e("Response from Server", jsonResponse.toString());
                    JSONArray mainNode = jsonResponse.optJSONArray("Android");
                    String OutputData = "";

                    // A missing "Android" array counts as zero rows, which leaves OutputData empty
                    // and leads to the "No Record Found" branch.
                    int lengthJsonArr = mainNode == null ? 0 : mainNode.length();
                    for (int i = 0; i < lengthJsonArr; i++) {

                        JSONObject jsonChildNode = mainNode.getJSONObject(i);
                        // OutputData is overwritten for each row, so only the last element's
                        // result decides the outcome; results "Success", "Success", "Fail" hide
                        // all three rows.
                        OutputData = jsonChildNode.optString("result").toString();

                        String teamName = jsonChildNode.optString("teamName").toString();
                        String play = jsonChildNode.optString("play").toString();
                        String win = jsonChildNode.optString("win").toString();
                        String draw = jsonChildNode.optString("draw").toString();
                        String lose = jsonChildNode.optString("lose").toString();
                        String goaldifference = jsonChildNode.optString("goaldifference").toString();
                        String points = jsonChildNode.optString("points").toString();

                        TableListModel tableListModel = new TableListModel(teamName, play, win, draw,
                                lose, goaldifference, points);
                        tableListAdapter.add(tableListModel);
                    }
                    // The comparison ignores case, so "success" and "SUCCESS" also show the table.
                    if (OutputData.equalsIgnoreCase("Success")) {
                        grpListView.setAdapter(tableListAdapter);
                    } else {
                        // Removing the adapter clears the previous group's rows, so they don't
                        // stay visible under the new selection.
                        grpListView.setAdapter(null);
                        Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // On malformed JSON the list keeps whatever adapter it already had.
                    e.printStackTrace();
                    Log.e("Error", "Error" + e.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() == null) return;
                Log.e("responseBody", responseBody + "failstatus code" + statusCode);
                // Unlike the group request, a failed table request shows no message; it only
                // closes the dialog.
                progressDialog.dismiss();

            }
        });
    }


    public void FetchGroupTask(RequestParams params) {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl Punch Out ", " : " + AppConstant.GroupList);
        Log.e(" URl Data", " : " + params);

        client.setTimeout(30000);
        client.get(AppConstant.GroupList, params, new AsyncHttpResponseHandler() {
            @Override

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The user left the screen before the reply came: nothing is left to update
                if (getActivity() == null) return;
                Log.e("responseBody", responseBody.toString() + "success" + "status code" + statusCode);
                progressDialog.dismiss();
                tableListAdapter = new TableListAdapter(getActivity(), R.layout.table_row);
                if (!tableListAdapter.isEmpty()) {
                    tableListAdapter.clear();
                }
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("ssssssssssssss", response + "qqqqqqqqq");

                    JSONObject jsonResponse = new JSONObject(response);
                    Log.e("Response from Server", jsonResponse.toString());
                    JSONArray mainNode = jsonResponse.optJSONArray("Android");
                    String OutputData = "";

                    // A new view fetches the groups again, so they replace the earlier ones
                    grouplist.clear();
                    // A zero-length or missing array leaves grouplist empty and OutputData blank,
                    // so only the toast appears.
                    int lengthJsonArr = mainNode == null ? 0 : mainNode.length();
                    for (int i = 0; i < lengthJsonArr; i++) {
                        JSONObject jsonChildNode = mainNode.getJSONObject(i);
                        OutputData = jsonChildNode.optString("result").toString();
                        // optInt yields 0 when a group has no "id", and that 0 is later sent as
                        // groupId.
                        int groupId = jsonChildNode.optInt("id");
                        String groupName = jsonChildNode.optString("name").toString();
                        GroupModel bean = new GroupModel(groupId, groupName);
                        grouplist.add(bean);
                    }
                    // Only the last element's result is checked; grouplist gets every group either
                    // way, but the spinner is replaced only on "Success".
                    if (OutputData.equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();

                        // Names are copied in grouplist order, keeping spinner position i equal to
                        // grouplist index i.
                        String[] grpName = new String[grouplist.size()];
                        for (int i = 0; i < grouplist.size(); i++) {
                            grpName[i] = grouplist.get(i).getGroupName();
                        }

                        // simple_list_item_1 serves both the closed spinner and its dropdown
                        // entries, since no dropdown layout is set.
                        ArrayAdapter adapter1 = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, grpName);
                        selectPool.setAdapter(adapter1);
                    } else {
                        Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();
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
                Log.e("responseBody", responseBody + "failstatus code" + statusCode);
                progressDialog.dismiss();
                // After a failed group request the spinner stays as it was, so no new selection
                // fires and no table request follows.
                Toast.makeText(getActivity(), "Please Try after some time", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
