/*
 * Lets the user pick a date and lists the turf slots for that date. A button opens
 * SelectDateFragment, whose DatePickerDialog reports the chosen day to populateSetDate. That
 * method formats the date in two ways, works out the server's day id from the weekday and calls
 * FetchTask. FetchTask queries AppConstant.SlotAvailability asynchronously and fills a
 * TurfWeekAdapter with one TurfWeekModel per slot, showing the table header and the list on a
 * Success result and hiding them otherwise. A second button opens CodeListAct to show the
 * customer's booking codes.
 */
package com.norvotro.soccerstar.turf_booking;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norvotro.soccerstar.R;
import com.norvotro.soccerstar.utils.AppConstant;
import com.norvotro.soccerstar.utils.Session_manag;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TurfWeekActivity extends Activity {
    Button datepicker;
    Button viewCode;
    ListView turfWeekList;
    LinearLayout tableHead;
    /**
     * Last picked day, month (1 to 12) and year, set by populateSetDate.
     */
    int date_confirm, month_confirm, year_confirm;
    /**
     * Year-month-day form without zero padding, used only to parse into dateGo.
     */
    String search_date;
    /**
     * Day-month-year form shown on the date button and sent as the date parameter.
     */
    String dateSend;
    /**
     * The picked date after parsing, read back to find its weekday.
     */
    Date dateGo;
    /**
     * Today's date, recorded when the picker dialog is built, with the month stored 1-based.
     */
    int current_date, current_month, current_year;


    /**
     * Rebuilt on every successful response.
     */
    private TurfWeekAdapter cardArrayAdapter;
    /**
     * Customer id read from the session under nameKey in onCreate.
     */
    String customerId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.turf_week_activity);

        // initView must run before the listeners are set, since it looks up the buttons they are
        // attached to.
        initView();

        customerId = new Session_manag(TurfWeekActivity.this).PickValue("nameKey");


         /*
        Set onClickListeners
         */
        datepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectDate();
            }
        });

        viewCode.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // CodeListAct loads the codes itself from the session's customer id, so no extras
                // are passed.
                Intent go = new Intent(TurfWeekActivity.this, CodeListAct.class);
                startActivity(go);
            }
        });

    }

    private void initView() {

        datepicker = (Button) findViewById(R.id.datepicker);
        viewCode = (Button) findViewById(R.id.viewCode);
        turfWeekList = (ListView) findViewById(R.id.turfWeekList);
        tableHead = (LinearLayout) findViewById(R.id.tableHead);
        // The header stays hidden until a fetch returns Success, so an empty screen shows no
        // column titles.
        tableHead.setVisibility(View.GONE);

    }


    public void selectDate() {
        DialogFragment newFragment = new SelectDateFragment();
        // Every click shows a new fragment under the DatePicker tag.
        newFragment.show(getFragmentManager(), "DatePicker");
    }

    /**
     * Static so the system can recreate it. It reaches the activity through getActivity() and
     * casts it, so it must only be shown by a TurfWeekActivity.
     */
    public static class SelectDateFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        /**
         * Seeds the picker with today's date and records it on the activity. Calendar months are
         * 0-based, so March gives mm 2, which is stored as current_month 3 but passed to the
         * dialog unchanged.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the current date as the default date in the picker

            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);

            ((TurfWeekActivity) getActivity()).current_year = yy;
            ((TurfWeekActivity) getActivity()).current_month = mm + 1;
            ((TurfWeekActivity) getActivity()).current_date = dd;

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        /**
         * The picker also reports 0-based months, and mm + 1 converts them; picking 5 March
         * arrives as mm 2 and reaches populateSetDate as month 3.
         */
        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            ((TurfWeekActivity) getActivity()).populateSetDate(yy, mm + 1, dd);

        }
    }

    /**
     * Expects a 1-based month.
     */
    public void populateSetDate(int year, int month, int day) {

        date_confirm = day;
        month_confirm = month;
        year_confirm = year;

        // No zero padding: day 5 of month 3 gives year-3-5 here and 5-3-year in dateSend.
        search_date = year + "-" + month + "-" + day;

        dateSend = day + "-" + month + "-" + year;

        datepicker.setText(dateSend);
        Log.e("search date", search_date + "dddd");


        // When parsing, SimpleDateFormat ignores how many pattern letters a number field has if a
        // non-digit separates it, so the unpadded search_date still parses.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            dateGo = format.parse(search_date);
            System.out.println(dateGo);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateGo);

        // Maps Calendar.DAY_OF_WEEK (Sunday = 1) to the server's day id (Monday = 1 ... Sunday = 7)
        String[] days = new String[]{"", "7", "1", "2", "3", "4", "5", "6"};
        // For example, a Wednesday has DAY_OF_WEEK 4, which indexes 3, and Sunday's 1 indexes 7.
        // Index 0 is never read because DAY_OF_WEEK starts at 1.
        String dayId = days[calendar.get(Calendar.DAY_OF_WEEK)];


        Log.e("day1", dayId);

        // The server receives the day-month-year date and the weekday id.
        RequestParams params = new RequestParams();
        params.put("date", dateSend);
        params.put("dayId", dayId);
        FetchTask(params);
    }


    /**
     * Each call rebuilds the list from its own response, so picking another date replaces the
     * previous results.
     */
    public void FetchTask(RequestParams params) {

        final ProgressDialog progressDialog = new ProgressDialog(TurfWeekActivity.this);
        // Showing progress dialog before making http request
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        AsyncHttpClient client = new AsyncHttpClient();

        Log.e(" URl Punch Out ", " : " + AppConstant.SlotAvailability);
        Log.e(" URl Data", " : " + params);
        // 30 seconds, in milliseconds.
        client.setTimeout(30000);

        client.get(AppConstant.SlotAvailability, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                Log.e("responseBody", responseBody.toString() + "success" + "status code" + statusCode);

                cardArrayAdapter = new TurfWeekAdapter(TurfWeekActivity.this, R.layout.list_item_card);


                // Dismissed before parsing, so the dialog closes even when parsing throws below.
                progressDialog.dismiss();

                if (!cardArrayAdapter.isEmpty()) {
                    cardArrayAdapter.clear();
                }

                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("ssssssssssssss", response + "qqqqqqqqq");

                    // JSON Object

                    JSONObject jsonResponse = new JSONObject(response);

                    Log.e("Response from Server", jsonResponse.toString());

                    // Null when Android is missing; the length check treats that as no slots.
                    JSONArray jsonMainNode = jsonResponse.optJSONArray("Android");

                    /*********** Process each JSON Node ************/
                    int lengthJsonArr = jsonMainNode == null ? 0 : jsonMainNode.length();
                    String OutputData = "";
                    for (int i = 0; i < lengthJsonArr; i++) {

                    /*****************Get Object for each JSON node.***********************/
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    /******* Fetch slot from JSON Node ********/

                        OutputData = jsonChildNode.optString("result").toString();
                        String slotId = jsonChildNode.optString("slotId").toString();
                        String slotTimeFrom = jsonChildNode.optString("slotTimeFrom").toString();
                        String slotTimeTo = jsonChildNode.optString("slotTimeTo").toString();
                        String bookingStatus = jsonChildNode.optString("bookingStatus").toString();
                        String date = jsonChildNode.optString("date").toString();
                        // Display label built from the two times; for example, 10:00 and 11:00
                        // give 10:00 - 11:00.
                        String time = slotTimeFrom + " - " + slotTimeTo;


                        TurfWeekModel turfWeekModel = new TurfWeekModel(slotId, slotTimeFrom, slotTimeTo, bookingStatus, time, false, date);
                        cardArrayAdapter.add(turfWeekModel);

                        Log.e(time, "time");

                    }


                    // Only the last element's result decides the outcome; an empty array leaves
                    // OutputData empty and takes the no-slots branch.
                    if (OutputData.equalsIgnoreCase("Success")) {

                        tableHead.setVisibility(View.VISIBLE);
                        turfWeekList.setAdapter(cardArrayAdapter);

                    } else {
                        Toast.makeText(TurfWeekActivity.this, "No Slots Available", Toast.LENGTH_SHORT).show();
                        tableHead.setVisibility(View.GONE);
                        // Detaching the adapter removes rows from any earlier date, so stale slots
                        // are not shown.
                        turfWeekList.setAdapter(null);
                    }

                } catch (JSONException e) {
                    // On bad JSON the list keeps whatever adapter it had before.
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The body can be null on a network error. The dialog is still closed, and the
                // list is left as it was.
                Log.e("responseBody", responseBody + "failstatus code" + statusCode);
                progressDialog.dismiss();
            }
        });
    }
}
