/*
 * Static helper that shows an error dialog on top of the given activity.
 */
package com.norvotro.soccerstar.utils;

import android.app.Activity;
import android.app.AlertDialog;

public class ExternalFunction {

    /**
     * Shows the message in a dialog that the user closes with OK.
     */
    public static void Error_Message(Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Error");
        builder.setMessage(message);
        // A null listener still closes the dialog on OK, because AlertDialog buttons dismiss the
        // dialog after their click.
        builder.setPositiveButton("OK", null);
        builder.show();
    }
}
