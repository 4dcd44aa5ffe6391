/*
 * Starts ServiceClass for every broadcast this receiver gets, after logging an empty message,
 * without checking the intent's action.
 */
package com.norvotro.soccerstar.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompleteReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.e("Boot Complete REceiver", "");
        Intent i = new Intent(context, ServiceClass.class);
        context.startService(i);

    }
}
