/*
 * Checks the grant results of a runtime permission request. It returns true only when at least one
 * result exists and every result equals PERMISSION_GRANTED, so an empty array, as from a cancelled
 * request, counts as denied.
 */
package com.norvotro.soccerstar.utils;

import android.content.pm.PackageManager;

public abstract class PermissionUtil {

    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
