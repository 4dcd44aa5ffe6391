/*
 * Runs a two-step sign-up: the form is checked field by field, then posted with the device's
 * Firebase token to the registration endpoint, and a Success answer with a customerId opens a code
 * dialog. The code typed there is posted with that customerId to the completion endpoint, and a
 * second Success stores a session and starts StratActivity. registerDevice runs in onCreate before
 * any click can happen, so uniqueId is already filled when the first request is built. customerId
 * is shared state written by the first answer and read by the dialog and the completion handler,
 * so CompleteRegistration only makes sense after RegisterTask has succeeded.
 */
package com.norvotro.soccerstar.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norvotro.soccerstar.R;
import com.norvotro.soccerstar.home.StratActivity;
import com.norvotro.soccerstar.utils.AppConstant;
import com.norvotro.soccerstar.utils.Session_manag;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    Button cancel;
    Button continueApply;
    EditText otpCode;
    /**
     * Stays null until RegisterTask gets a Success answer, then holds the id that the code step
     * and the session both reuse.
     */
    String customerId;
    Dialog dialog;
    EditText nameInput, emailInput, passwordInput, confirmpasswordInput, mobileInput;
    Button registerButton;
    /**
     * Snapshots of the form taken afresh on every click; uniqueId is set once by registerDevice
     * and reused for every attempt.
     */
    String nameInputValue, emailInputValue, passwordInputValue, confirmpasswordInputValue, mobileInputValue, uniqueId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why these two calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//Remove title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.register);
        initView();
        // Called before the click listener is attached so the token is read before any request can
        // be sent.
        registerDevice();
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameInputValue = nameInput.getText().toString();
                emailInputValue = emailInput.getText().toString();
                passwordInputValue = passwordInput.getText().toString();
                confirmpasswordInputValue = confirmpasswordInput.getText().toString();
                mobileInputValue = mobileInput.getText().toString();

                // The checks run top to bottom and only the first failing one marks its field, so
                // the user sees one error at a time.
                if (nameInputValue.length() == 0) {
                    nameInput.setError("Name can't be empty");
                } else if (passwordInputValue.length() == 0) {
                    passwordInput.setError("Password can't be empty");
                } else if (confirmpasswordInputValue.length() == 0) {
                    confirmpasswordInput.setError("Confirm Password can't be empty");
                } else if (!passwordInputValue.equals(confirmpasswordInputValue)) {
                    confirmpasswordInput.setError("Password doesn't match");
                } else if (mobileInputValue.length() < 10) {
                    mobileInput.setError("Mobile must be 10 digit");
                } else {
                    // Send the registration request; on success the server texts an OTP to the mobile
                    RequestParams params = new RequestParams();
                    params.put("name", nameInputValue);
                    params.put("email", emailInputValue);
                    params.put("password", passwordInputValue);
                    params.put("mobile", mobileInputValue);
                    params.put("fireBaseId", uniqueId);
                    RegisterTask(params);
                }
            }
        });
    }

    private void initView() {
        nameInput = (EditText) findViewById(R.id.nameInput);
        emailInput = (EditText) findViewById(R.id.emailInput);
        passwordInput = (EditText) findViewById(R.id.passwordInput);
        confirmpasswordInput = (EditText) findViewById(R.id.confirmpasswordInput);
        mobileInput = (EditText) findViewById(R.id.mobileInput);
        registerButton = (Button) findViewById(R.id.registerButton);
    }

    /**
     * Shows a progress dialog the user can't dismiss, posts with a 30-second timeout, and
     * dismisses the dialog first in both callbacks so it never outlives the answer.
     */
    public void RegisterTask(RequestParams params) {
        final ProgressDialog progressDialog = new ProgressDialog(RegisterActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl Punch Out "," : "+ AppConstant.RegisterURL);
        client.setTimeout(30000);
        client.post(AppConstant.RegisterURL,params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
                Log.e("responseBody", responseBody.toString() + "successstatus code" + statusCode);
                progressDialog.dismiss();
                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject jsonResponse = new JSONObject(response);
                    // The answer is expected as an array under "Android" and only its first
                    // element is read; a missing key or a non-JSON body throws JSONException,
                    // which is only printed, so the user gets no message.
                    JSONArray jsonMainNode = jsonResponse.getJSONArray("Android");
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(0);
                    String results = jsonChildNode.optString("result").toString();
                    String message = jsonChildNode.optString("msg").toString();


                    // Compared ignoring case; a result that is neither Success nor Failed leaves
                    // the screen as it is.
                    if(results.equalsIgnoreCase("Success")){
                        // Kept in the field because the code dialog's click handler and the
                        // session step in CompleteRegistration both read it later.
                        customerId= jsonChildNode.optString("customerId").toString();
                        OpenDialog();
                    }
                    else if(results.equalsIgnoreCase("Failed")){
                        Toast.makeText(RegisterActivity.this, message , Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                // Status 500 gets the contact-admin text; every other failure gets the connection
                // text.
                if (statusCode == 500) {
                    Toast.makeText(RegisterActivity.this, "Something went wrong , Please contact to Admin", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RegisterActivity.this, "Something went wrong  or  Check your Internet Connection ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same request and answer shape as RegisterTask but against the completion endpoint; this
     * progress dialog keeps the default cancelable setting, so Back can hide it while the request
     * still runs.
     */
    public void CompleteRegistration(RequestParams params) {
        final ProgressDialog progressDialog = new ProgressDialog(RegisterActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl Punch Out "," : "+ AppConstant.CompleteRegisterURL);
        Log.e(" URl Data"," : "+params);
        client.setTimeout(30000);
        client.post(AppConstant.CompleteRegisterURL,params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
                Log.e("responseBody", responseBody.toString() + "successstatus code" + statusCode);
                progressDialog.dismiss();
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("ssssssssssssss", response + "qqqqqqqqq");
                    JSONObject jsonResponse = new JSONObject(response);
                    Log.e("Response from Server",jsonResponse.toString());
                    JSONArray jsonMainNode = jsonResponse.getJSONArray("Android");
                    String message="";
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(0);
                    String results = jsonChildNode.optString("result").toString();
                    message = jsonChildNode.optString("msg").toString();


                    if(results.equalsIgnoreCase("Success")){
                        Session_manag session_manag=new Session_manag(RegisterActivity.this);
                        // The same customerId is passed for all three session values.
                        session_manag.SessionStore(customerId,customerId,customerId);
                        Intent toHomeactivity=new Intent(RegisterActivity.this, StratActivity.class);
                        // finish takes effect after this callback returns, so the new screen still
                        // starts and this one is removed from the back stack; Back from
                        // StratActivity won't return to the form.
                        finish();
                        startActivity(toHomeactivity);
                    }
                    else if(results.equalsIgnoreCase("Failed")){
                        Toast.makeText(RegisterActivity.this, message , Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                if (statusCode == 500) {
                    Toast.makeText(RegisterActivity.this, "Something went wrong , Please contact to Admin", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(RegisterActivity.this, "Something went wrong  or  Check your Internet Connection ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /**
     * Builds a new code dialog each time the first step succeeds and keeps its views in fields,
     * which is how recivedSms can reach the code box.
     */
    private void OpenDialog() {
        dialog = new Dialog(RegisterActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otplayout);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        cancel = (Button) dialog.findViewById(R.id.cancel);
        continueApply = (Button) dialog.findViewById(R.id.continue_apply);
        otpCode = (EditText) dialog.findViewById(R.id.dialog_code);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the dialog; getting it back means submitting the form again,
                // which sends a new registration request.
                dialog.dismiss();
            }
        });
        continueApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userOTP=otpCode.getText().toString();
                // Only an empty code is refused here; any other text goes to the server.
                if(otpCode.getText().toString().length()==0){
                    otpCode.setError("Please Enter Code");
                }
                else {
                    // The server checks the code and answers Failed with its message when it doesn't match
                    RequestParams params = new RequestParams();
                    params.put("customerId",customerId );
                    params.put("otp",userOTP );
                    CompleteRegistration(params);
                }
            }
        });
        dialog.show();
    }

    /**
     * Lets outside code fill the code box, for example with a code read from an SMS; otpCode is
     * only set once OpenDialog has run.
     */
    public  void recivedSms(String message)
    {
        otpCode.setText(message);
    }

    /**
     * Writes a child with msg set to "none" under a newly generated key at FIREBASE_APP, then
     * reads this install's instance token, which goes out as fireBaseId.
     */
    private void registerDevice() {
        Firebase reference = new Firebase(AppConstant.FIREBASE_APP);
        // push creates a child with a unique generated key, so every launch writes a new entry
        // instead of overwriting one.
        Firebase child = reference.push();
        Map<String,String> val = new HashMap<>();
        val.put("msg", "none");
        child.setValue(val);
        uniqueId= FirebaseInstanceId.getInstance().getToken();
        Log.e("Token Id" , ":"+uniqueId);

    }
}
