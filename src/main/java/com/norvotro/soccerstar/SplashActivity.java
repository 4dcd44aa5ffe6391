/*
 * Shows a splash screen, starts ServiceClass, then after three seconds routes the user. The user
 * goes to StratActivity when a stored "nameKey" value exists and the session check returns true,
 * and otherwise to LoginActvity. Both values are read through Session_manag.
 */
package com.norvotro.soccerstar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.norvotro.soccerstar.home.StratActivity;
import com.norvotro.soccerstar.login.LoginActvity;
import com.norvotro.soccerstar.services.ServiceClass;
import com.norvotro.soccerstar.utils.Session_manag;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Intent service = new Intent(this, ServiceClass.class);
        // The service is started before the delay, so it begins whichever screen follows.
        startService(service);


        // The Handler is created on the main thread, so the routing below runs there after 3000
        // ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run()
            {
                // If this Boolean is null, the equals call further down throws
                // NullPointerException and the catch sends the user to login.
                Boolean sessionStored = new Session_manag(SplashActivity.this).IsSessionCheckOrCreated();
                String storedName = new Session_manag(SplashActivity.this).PickValue("nameKey");
                Log.e("temp",storedName+"temp");

                try {

                    // A null storedName throws NullPointerException on this call and is handled by
                    // the catch below. Any non-null name goes on to the session check.
                    if (storedName.equals(null)) {
                        Intent i = new Intent(SplashActivity.this, LoginActvity.class);
                        SplashActivity.this.startActivity(i);
                    } else {
                        if (sessionStored.equals(true)) {

                            Intent toHomeactivity = new Intent(SplashActivity.this, StratActivity.class);
                            // Finishing the splash keeps it off the back stack, so Back from the
                            // home screen does not return here.
                            SplashActivity.this.finish();
                            SplashActivity.this.startActivity(toHomeactivity);
                        } else {
                            Intent i = new Intent(SplashActivity.this, LoginActvity.class);
                            SplashActivity.this.startActivity(i);
                        }
                    }
                }
                // no stored user yet: go to login
                catch (NullPointerException e){
                    Intent i = new Intent(SplashActivity.this, LoginActvity.class);
                    SplashActivity.this.startActivity(i);
                }

            }
        }, 3000);
    }
}
