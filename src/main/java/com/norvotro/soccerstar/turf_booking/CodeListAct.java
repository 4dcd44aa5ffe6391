/*
 * Shows the signed-in customer's booking codes in a list. onCreate reads the customer id from
 * Session_manag and passes it to FetchTask, which sends an asynchronous GET to
 * AppConstant.CustomerCodeList while a progress dialog is shown. The success handler decodes the
 * body as UTF-8 JSON and turns each element of its Android array into a CodeModel in a fresh
 * CodeAdapter. The adapter is attached to the ListView only when the result field reads Success;
 * otherwise an alert says no code was found and the screen closes.
 */
package com.norvotro.soccerstar.turf_booking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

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

public class CodeListAct extends Activity{

    private static final String TAG = "CardListActivity";
    /**
     * Replaced with a new adapter on every successful response, and handed to the ListView only
     * after parsing ends with a Success result.
     */
    private CodeAdapter cardArrayAdapter;
    /**
     * Customer id read from the session under nameKey in onCreate and sent as the customerId query
     * parameter.
     */
    String customerId;
    private ListView listView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardlist);

        customerId = new Session_manag(CodeListAct.this).PickValue("nameKey");

        // Fetch a reference to the ListView
        listView = (ListView) findViewById(R.id.card_listView);

        RequestParams params = new RequestParams();
        params.put("customerId", customerId);
        FetchTask(params);
    }

    /**
     * The request runs in the background and both handlers fire later, so the progress dialog is
     * captured as final and each handler dismisses it; the library delivers callbacks on the
     * calling thread's looper, which lets them touch views directly.
     */
    public void FetchTask(RequestParams params) {

        final ProgressDialog progressDialog = new ProgressDialog(CodeListAct.this);
        // Showing progress dialog before making http request
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        AsyncHttpClient client = new AsyncHttpClient();

        Log.e(" URl Punch Out ", " : " + AppConstant.CustomerCodeList);
        Log.e(" URl Data", " : " + params);
        // Timeout is in milliseconds, so a request gives up after 30 seconds and ends in
        // onFailure.
        client.setTimeout(30000);

        client.get(AppConstant.CustomerCodeList, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                Log.e("responseBody", responseBody.toString() + "success" + "status code" + statusCode);

                // A fresh adapter for each response keeps rows from an earlier fetch out of the
                // list.
                cardArrayAdapter = new CodeAdapter(CodeListAct.this, R.layout.code_list);

                if (!cardArrayAdapter.isEmpty()) {
                    cardArrayAdapter.clear();
                }

                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("ssssssssssssss", response + "qqqqqqqqq");

                    // JSON Object

                    JSONObject jsonResponse = new JSONObject(response);

                    Log.e("Response from Server", jsonResponse.toString());

                    // optJSONArray returns null when Android is absent or is not an array; the
                    // null check below then gives zero iterations, leaving OutputData empty so the
                    // no-code alert is shown.
                    JSONArray jsonMainNode = jsonResponse.optJSONArray("Android");

                    /*********** Process each JSON Node ************/
                    String OutputData = "";
                    int lengthJsonArr = jsonMainNode == null ? 0 : jsonMainNode.length();

                    for (int i = 0; i < lengthJsonArr; i++) {

                    /*****************Get Object for each JSON node.***********************/
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    /******* Fetch code entry from JSON Node ********/

                        OutputData = jsonChildNode.optString("result").toString();

                        // optString yields an empty string for a missing key, so an absent field
                        // gives a blank value rather than an exception.
                        String id = jsonChildNode.optString("id").toString();
                        String slot_time_from = jsonChildNode.optString("slot_time_from").toString();
                        String slot_time_to = jsonChildNode.optString("slot_time_to").toString();
                        String date = jsonChildNode.optString("date").toString();
                        String code = jsonChildNode.optString("code").toString();

                        CodeModel codeModel = new CodeModel(id, slot_time_from, slot_time_to,date,code);


                        cardArrayAdapter.add(codeModel);

                    }


                    // OutputData holds only the last element's result field, so the list is shown
                    // only when that last value equals Success, ignoring case, even if earlier
                    // elements were already added.
                    if (OutputData.equalsIgnoreCase("Success")) {


                        // The dialog is dismissed first so the list appears once loading ends.
                        progressDialog.dismiss();
                        listView.setAdapter(cardArrayAdapter);

                    } else {
                        progressDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                CodeListAct.this);
                        builder.setTitle("Status");
                        builder.setMessage("No Code Found");
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        // Closes this activity and returns to the one that started
                                        // it, since there is nothing to list.
                                        finish();
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        // The animation style is set on the created dialog's window before show()
                        // so that it applies to the dialog's entrance and exit.
                        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        alertDialog.show();
                    }

                } catch (JSONException e) {
                    // Malformed JSON, or an array element that is not an object, lands here; the
                    // dialog is closed and the list stays empty without any message.
                    e.printStackTrace();
                    progressDialog.dismiss();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // responseBody can be null on a network error; string concatenation prints null
                // rather than throwing.
                Log.e("responseBody", responseBody + "failstatus code" + statusCode);
                progressDialog.dismiss();
            }
        });
    }
}
