/*
 * Holds this package's cloud-to-device messaging permission name as a string constant.
 */
package com.norvotro.soccerstar;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.norvotro.soccerstar.permission.C2D_MESSAGE";
    }
}
