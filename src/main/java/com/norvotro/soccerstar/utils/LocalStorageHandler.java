/*
 * Keeps a local SQLite table of match ids and their status text, opened through SQLiteOpenHelper.
 * The helper calls onCreate on first open and onUpgrade when DATABASE_VERSION rises. insertMatch
 * adds one row per call, and updateMatchStatus rewrites the status of every row with a given match
 * id. Both fetch the writable database when they run, so the database file is created on the first
 * write.
 */
package com.norvotro.soccerstar.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Local SQLite storage for match states.
 */
public class LocalStorageHandler  extends SQLiteOpenHelper {
	private final static String TAG = LocalStorageHandler.class.getSimpleName();
	/**
	 * SQLite CONSTANT ON DB
	 */
	private final static String DATABASE_NAME = "match.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops the Match table and
	 * all its rows and then recreates it.
	 */
	private static final int DATABASE_VERSION = 1;
	private final static String _ID = "_id";

	// Table Match
	private final static String TABLEMatch = "Match";
	public final static String MatchId = "Matchid";
	public final static String MatchStatus = "MatchStatus";

	/**
	 * Each insert gets a fresh autoincrement _id, but Matchid has no unique constraint, so
	 * inserting the same match twice leaves two rows.
	 */
	private final static String TABLE_Match_CREATE =
			"CREATE TABLE " + TABLEMatch + " ( "
					+ _ID + " INTEGER PRIMARY KEY   AUTOINCREMENT ," + MatchId + " INTEGER, "
					+ MatchStatus + " VARCHAR(25));";
	private final static String TABLEMATCHDROP = "DROP TABLE IF EXISTS " + TABLEMatch;

	private final static String Id = "id";
	// Table KnockOutMatch
	private final static String KnockOutTableMatch = "KnockOutMatch";
	public final static String KnockOutId = "Matchid";
	public final static String KnockOutStatus = "MatchStatus";

	private final static String TABLE_KnockOut_Match_CREATE =
			"CREATE TABLE " + KnockOutTableMatch + " ( "
					+ Id + " INTEGER PRIMARY KEY   AUTOINCREMENT ," + KnockOutId + " INTEGER, "
					+ KnockOutStatus + " VARCHAR(25));";
	private final static String TABLEknockOutDROP = "DROP TABLE IF EXISTS " + KnockOutTableMatch;

	/**
	 * Constructor of the storage handler
	 *
	 * @param context
	 */
	public LocalStorageHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Create Tables
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// A failure to create the table is logged rather than thrown, so opening the database does
		// not fail here.
		try {
			db.execSQL(TABLE_Match_CREATE);
			Log.e("Table Createted","DatTable Createted");
		} catch (Exception ex) {
			Log.e("Error",":"+ex.toString());
		}
	}

	/**
	 * Drop Table
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e(TAG, "Upgrade der DB von V: " + oldVersion + " zu V:"
				+ newVersion + "; Alle Daten werden gel\ufffdscht!");
		// Only Match is dropped before it is recreated, and every stored status is lost.
		db.execSQL(TABLEMATCHDROP);
		onCreate(db);
	}

	/**
	 * Only matchId and status are written. The id string goes into an INTEGER column, where SQLite
	 * type affinity stores numeric text as an integer. insert returns the new row id, or -1 on
	 * failure, and that value is logged.
	 */
	public void insertMatch(String team_icon_one, String matchId, String status, String team_two) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();

			cv.put(MatchId, matchId);
			cv.put(MatchStatus, status);

			long check = db.insert(TABLEMatch, null, cv);
			Log.e("insert()", ":" + check);
		} catch (SQLiteException e) {
			Log.e(TAG, "insert()", e);
		} finally {

		}
	}

	/**
	 * An SQLiteException is caught here and not logged, so the rows stay as they were.
	 */
	public void updateMatchStatus(int matchId, String status){
try {
	SQLiteDatabase db = this.getWritableDatabase();
	ContentValues cv = new ContentValues();

	cv.put(MatchStatus, status);
	// The where clause is the int concatenated onto the column name; for example, matchId 7 gives
	// Matchid=7. Every matching row is updated, and the logged count is 0 when no row matches.
	int checkUpdate = db.update(TABLEMatch, cv, MatchId + "=" + matchId, null);
	Log.e("update()", ":" + checkUpdate);
}catch(SQLiteException e){
}finally {
}
	}
}
