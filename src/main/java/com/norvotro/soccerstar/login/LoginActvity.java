/*
 * Shows the login form after a one-second delay unless a stored session sends the user straight to
 * StratActivity, then checks the mobile number and password and posts them to the login endpoint.
 * Every server reply is read from the first element of an "Android" array; a login reply either
 * stores the session and opens StratActivity, opens a one-time-code dialog, or reports invalid
 * details. The customerId field carries the id from the login reply into the code dialog and
 * CompleteRegistration, so that dialog depends on a login call having run first. A separate dialog
 * sends a mobile number to the forgotten-password endpoint and shows the server's message.
 */
package com.norvotro.soccerstar.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norvotro.soccerstar.R;
import com.norvotro.soccerstar.home.StratActivity;
import com.norvotro.soccerstar.utils.AppConstant;
import com.norvotro.soccerstar.utils.ExternalFunction;
import com.norvotro.soccerstar.utils.Session_manag;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActvity extends Activity implements Animation.AnimationListener {


    /**
     * Overwritten from the two inputs on every login button press, before validation runs.
     */
    String mobile, password;
    EditText emailInput, passwordInput;
    Animation animFadein;
    TextView forgetPassword;
    Button loginButton;
    LinearLayout signupInp, mainView;
    /**
     * Delay in milliseconds before the stored-session check runs, so the form stays hidden for one
     * second.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;
    EditText otpCode;
    /**
     * Kept in fields so click handlers and network callbacks can dismiss or cancel them; each open
     * call replaces them with new instances.
     */
    Dialog dialog, dialogForgetPassword;
    Button continueApply, cancel, continue_forget, cancelForget;
    EditText mobileNumber;
    /**
     * Filled from the login reply and later sent with the one-time code and stored as the session
     * values.
     */
    String customerId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws when the
        // content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.login);
        // Must run before the listeners below are attached, since they use the view fields it
        // assigns.
        initView();
        animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in);
        // Skip the login form when a session is already stored
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Two separate Session_manag instances are built over the same activity context
                // for the flag and the stored name.
                Boolean sessionStored = new Session_manag(LoginActvity.this).IsSessionCheckOrCreated();
                String storedName = new Session_manag(LoginActvity.this).PickValue("nameKey");
                Log.e("temp", storedName + "temp");
                try {
                    // A null stored name or flag makes these calls throw NullPointerException,
                    // which the catch below handles by showing the form, the same outcome as no
                    // stored session.
                    if (storedName.equals(null)) {
                        mainView.setVisibility(View.VISIBLE);
                        mainView.startAnimation(animFadein);
                    } else {
                        if (sessionStored.equals(true)) {
                            Intent toHomeactivity = new Intent(LoginActvity.this, StratActivity.class);
                            // Finishing before starting the next activity takes the login screen
                            // off the back stack, so Back from the home screen leaves the app
                            // rather than returning here.
                            finish();
                            startActivity(toHomeactivity);
                        } else {
                            mainView.setVisibility(View.VISIBLE);
                            mainView.startAnimation(animFadein);
                        }
                    }
                } catch (NullPointerException e) {
                    mainView.setVisibility(View.VISIBLE);
                    mainView.startAnimation(animFadein);
                }
            }
        }, SPLASH_DISPLAY_LENGTH);

        signupInp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActvity.this, RegisterActivity.class);
                startActivity(intent);

            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobile = emailInput.getText().toString();
                password = passwordInput.getText().toString();

                // Checks run in order and stop at the first failure, e.g. an empty mobile gets the
                // blank error even if the password is also empty; a 9-character mobile fails the
                // length check.
                if (mobile.length() == 0) {
                    emailInput.setError("Mobile Can't be Blank");
                    emailInput.requestFocus();
                } else if (mobile.length() != 10) {
                    emailInput.setError("Mobile must be 10 digit");
                    emailInput.requestFocus();
                } else if (password.length() == 0) {
                    passwordInput.setError("Password can't be blank");
                    passwordInput.requestFocus();
                } else {
                    // Only input that passed every check reaches the network call.
                    RequestParams params = new RequestParams();
                    params.put("mobile", mobile);
                    params.put("password", password);
                    LoginTask(params);
                }
            }
        });

        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenForgetPasswordDialog();

            }
        });

    }

    /**
     * Looks up the main layout views; mainView starts hidden until the delayed check decides to
     * show it.
     */
    private void initView() {
        emailInput = (EditText) findViewById(R.id.emailInput);
        forgetPassword = (TextView) findViewById(R.id.forgetPassword);
        passwordInput = (EditText) findViewById(R.id.passwordInput);
        loginButton = (Button) findViewById(R.id.loginButton);
        signupInp = (LinearLayout) findViewById(R.id.signupInp);
        mainView = (LinearLayout) findViewById(R.id.mainView);
    }

    /**
     * Posts the credentials and branches on the first element's "result": "Success" stores
     * customerId as the session and opens StratActivity, "OTP" opens the code dialog, and any
     * other value shows an invalid-details message.
     */
    public void LoginTask(RequestParams params) {
        final ProgressDialog progressDialog = new ProgressDialog(LoginActvity.this);
        progressDialog.setMessage("Authenticating...");
        progressDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl Punch Out ", " : " + AppConstant.LoginURL);
        // 30000 milliseconds, so a request with no answer fails after 30 seconds.
        client.setTimeout(30000);
        client.post(AppConstant.LoginURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e("responseBody", responseBody.toString() + "successstatus code" + statusCode);
                // Dismissed before parsing, so the progress dialog closes even when parsing
                // throws.
                progressDialog.dismiss();
                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject jsonResponse = new JSONObject(response);
                    // A missing "Android" array or empty array throws JSONException, which is only
                    // printed, so the user sees no message.
                    JSONArray jsonMainNode = jsonResponse.getJSONArray("Android");
                    JSONObject jsonChildNode;
                    jsonChildNode = jsonMainNode.getJSONObject(0);
                    String OutputData = jsonChildNode.optString("result").toString();
                    // Stored before the result is checked, so the "OTP" branch has the id the code
                    // dialog will send.
                    customerId = jsonChildNode.optString("customerId").toString();
                    if (OutputData.equalsIgnoreCase("Success")) {
                        // The same customerId is passed for all three stored values.
                        new Session_manag(LoginActvity.this).SessionStore(customerId, customerId, customerId);
                        Intent toHomeactivity = new Intent(LoginActvity.this, StratActivity.class);
                        finish();
                        startActivity(toHomeactivity);
                    } else if (OutputData.equalsIgnoreCase("OTP")) {
                        OpenDialog();
                    } else
                        ExternalFunction.Error_Message(LoginActvity.this, "Invalid Details !!");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                // A 500 status gets an admin message; every other failure status gets the
                // connectivity message.
                if (statusCode == 500) {
                    Toast.makeText(LoginActvity.this, "Something went wrong , Please contact to Admin", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActvity.this, "Something went wrong  or  Check your Internet Connection ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the mobile number as a GET request and, on a parseable reply, closes the
     * forgotten-password dialog and shows the server's "msg" text for a long duration.
     */
    public void ForgetPassword(RequestParams params) {
        final ProgressDialog progressDialog = new ProgressDialog(LoginActvity.this);
        progressDialog.setMessage("Authenticating...");
        progressDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl Punch Out ", " : " + AppConstant.ForgetPasswordURL);
        Log.e(" URl Data", " : " + params);
        client.setTimeout(30000);
        client.get(AppConstant.ForgetPasswordURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e("responseBody", responseBody.toString() + "successstatus code" + statusCode);
                progressDialog.dismiss();
                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject jsonResponse = new JSONObject(response);
                    Log.e("Response from Server", jsonResponse.toString());
                    JSONArray jsonMainNode = jsonResponse.getJSONArray("Android");
                    JSONObject jsonChildNode;
                    jsonChildNode = jsonMainNode.getJSONObject(0);
                    // Cancelled only after the array is read, so a malformed reply leaves the
                    // dialog open for another try.
                    dialogForgetPassword.cancel();
                    String msg = jsonChildNode.optString("msg").toString();
                    Toast.makeText(LoginActvity.this, msg, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                if (statusCode == 500) {
                    Toast.makeText(LoginActvity.this, "Something went wrong , Please contact to Admin", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActvity.this, "Something went wrong  or  Check your Internet Connection ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        if (animation == animFadein) {


        }
    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Builds a fresh code dialog each time the login reply asks for one; it can be closed only
     * through its cancel button because back presses and outside touches are disabled.
     */
    private void OpenDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otplayout);
        dialog.setCancelable(false);
        // Sets the enter and exit animation style through the window's layout attributes.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        cancel = (Button) dialog.findViewById(R.id.cancel);
        continueApply = (Button) dialog.findViewById(R.id.continue_apply);
        otpCode = (EditText) dialog.findViewById(R.id.dialog_code);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        continueApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userOTP = otpCode.getText().toString();
                // An empty code only shows an error on the field and sends nothing.
                if (otpCode.getText().toString().length() == 0) {
                    otpCode.setError("Please Enter Code");
                } else {
                    // The server checks the code and answers Failed with its message when it doesn't match
                    RequestParams params = new RequestParams();
                    params.put("customerId", customerId);
                    params.put("otp", userOTP);
                    CompleteRegistration(params);
                }

            }
        });

        dialog.show();
    }

    /**
     * Builds a non-cancelable dialog with a mobile field; unlike the login form it only checks
     * that the number isn't empty.
     */
    private void OpenForgetPasswordDialog() {
        dialogForgetPassword = new Dialog(this);
        dialogForgetPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForgetPassword.setContentView(R.layout.forgetpassword);
        dialogForgetPassword.setCancelable(false);
        dialogForgetPassword.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        cancelForget = (Button) dialogForgetPassword.findViewById(R.id.cancelForget);
        continue_forget = (Button) dialogForgetPassword.findViewById(R.id.continue_forget);
        mobileNumber = (EditText) dialogForgetPassword.findViewById(R.id.mobileNumber);

        cancelForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForgetPassword.dismiss();

            }
        });

        continue_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNumberText = mobileNumber.getText().toString();
                if (mobileNumber.getText().toString().length() == 0) {
                    mobileNumber.setError("Please Enter Mobile Number");
                } else {
                    RequestParams params = new RequestParams();
                    params.put("mobileNumber", mobileNumberText);
                    // The dialog stays open during the request; ForgetPassword's success path
                    // closes it.
                    ForgetPassword(params);
                }

            }
        });

        dialogForgetPassword.show();
    }

    /**
     * Posts customerId and the entered code; "Success" stores the session and opens StratActivity
     * the same way a direct login does, and "Failed" shows the server's "msg" text.
     */
    public void CompleteRegistration(RequestParams params) {
        final ProgressDialog progressDialog = new ProgressDialog(LoginActvity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl Punch Out ", " : " + AppConstant.CompleteRegisterURL);
        Log.e(" URl Data", " : " + params);
        client.setTimeout(30000);
        client.post(AppConstant.CompleteRegisterURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e("responseBody", responseBody.toString() + "successstatus code" + statusCode);
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("ssssssssssssss", response + "qqqqqqqqq");
                    JSONObject jsonResponse = new JSONObject(response);
                    Log.e("Response from Server", jsonResponse.toString());
                    JSONArray jsonMainNode = jsonResponse.getJSONArray("Android");
                    // msg is read from the same first element as result, so a "Failed" reply
                    // carries its own explanation.
                    String OutputData, msg = "";
                    OutputData = jsonMainNode.getJSONObject(0).optString("result").toString();
                    msg = jsonMainNode.getJSONObject(0).optString("msg").toString();
                    // Unlike the other requests, the progress dialog is dismissed inside each
                    // branch rather than before parsing.
                    if (OutputData.equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        new Session_manag(LoginActvity.this).SessionStore(customerId, customerId, customerId);
                        Intent toHomeactivity = new Intent(LoginActvity.this, StratActivity.class);
                        // The code dialog is left open here; finishing the activity takes it down
                        // with the window.
                        finish();
                        startActivity(toHomeactivity);
                    } else if (OutputData.equalsIgnoreCase("Failed")) {
                        progressDialog.dismiss();
                        Toast.makeText(LoginActvity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply closes the progress dialog but leaves the code dialog open
                    // for another attempt.
                    progressDialog.dismiss();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Logs the raw array reference and status code, then shows the same status-based
                // messages as the other requests.
                Log.e("responseBody", responseBody + "failstatus code" + statusCode);
                progressDialog.dismiss();
                if (statusCode == 500) {
                    Toast.makeText(LoginActvity.this, "Something went wrong , Please contact to Admin", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActvity.this, "Something went wrong  or  Check your Internet Connection ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
