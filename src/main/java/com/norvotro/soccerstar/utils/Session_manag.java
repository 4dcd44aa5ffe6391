/*
 * Stores login and registration state in the private shared-preferences file MyPrefs and reads it
 * back. Each instance wraps either an Activity or a Context. Every method except
 * PickValueByContext reads the Activity field, so those methods need the Activity constructor,
 * while PickValueByContext needs the Context one; otherwise they hit a null field. Writes use
 * commit, which saves synchronously before returning.
 */
package com.norvotro.soccerstar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Session_manag {

    /**
     * This is static, so the latest IsSessionCheckOrCreated result is shared by all instances.
     */
    public static boolean SESSION_FLAG = false;
    Context _session_context;
    Activity _session_acti;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String name = "nameKey", mId = "memberId";
    public static final String pass = "passwordKey";
    public static final String REG_STATUS_COMPLTE = "REG_STATUS";
    public Session_manag(Activity _activity) {
        this._session_acti = _activity;
    }

    public Session_manag(Context _context) {
        this._session_context = _context;
    }

    /**
     * Saves the username, password and member id together; IsSessionCheckOrCreated later treats
     * the presence of name and password as a session.
     */
    public void SessionStore(String u, String p, String mid) {
        sharedpreferences = _session_acti.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(name, u);
        editor.putString(pass, p);
        editor.putString(mId, mid);
        editor.commit();
    }


    /**
     * Removes every key in MyPrefs, including REG_STATUS, so PickValue of REG_STATUS returns N
     * afterwards; u is used only in the log line.
     */
    public void SessionClear(String u, String p) {
        SharedPreferences sharedpreferences = _session_acti.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.clear();
        editor.commit();
        Log.v("CLEAR_SESSION OF USR :", u);
    }

    public boolean IsSessionCheckOrCreated() {
        sharedpreferences = _session_acti.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Only the presence of the keys is checked, not their values, so an empty stored password
        // still counts as a session.
        SESSION_FLAG = sharedpreferences.contains(name)&& sharedpreferences.contains(pass);
        return SESSION_FLAG;
    }

    public void putValue(String key,String val) {
        sharedpreferences = _session_acti.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=sharedpreferences.edit();
        edit.putString(key,val);
        edit.commit();
        Log.v("PUTED_VALUE", key+val);
    }

    public String PickValue(String Key) {
        String Output="";
        sharedpreferences = _session_acti.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // REG_STATUS defaults to N when it is absent; any other missing key returns null, which
        // callers must handle.
        if(Key.equals(REG_STATUS_COMPLTE)){
            Output=sharedpreferences.getString(Key, "N");
        }else {
            Output=sharedpreferences.getString(Key, null);
        }
        return Output;
    }

    public String PickValueByContext(String Key) {
        String Output="";
        sharedpreferences = _session_context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if(Key.equals(REG_STATUS_COMPLTE)){
            Output=sharedpreferences.getString(Key, "N");
        }else {
            Output=sharedpreferences.getString(Key, null);
        }
        return Output;
    }

    /**
     * Stores the flag that PickValue reads back under REG_STATUS; any string is accepted.
     */
    public void RegistrationComplete(String Y_Or_N) {
        sharedpreferences = _session_acti.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=sharedpreferences.edit();
        edit.putString(REG_STATUS_COMPLTE,Y_Or_N);
        edit.commit();
    }

}
