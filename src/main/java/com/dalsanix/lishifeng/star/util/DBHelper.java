/*
 * Keeps a private SQLite database holding one table of player rows, each with a stage number. The
 * constructor opens or creates the database and tries to create the table; only a successful table
 * creation inserts the starting row with stage 1.
 */
package com.dalsanix.lishifeng.star.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DBHelper {
	public static final String TAG = "DBHelper";
	
	public static final String DB_NAME = "parkcar.db";
	
	public static final String TABLE_NAME = "park";
	
	public static final String STAGE_COLUMN = "STAGE";
	
	Context mcontext = null;
	
	SQLiteDatabase database = null;
	
	public DBHelper(Context context) {
		mcontext = context;
		database = mcontext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		Log.d(TAG, database.getPath());
		createTable();
		
	}
	
	public void createTable(){
		try {
			String sql = "CREATE TABLE " + TABLE_NAME + " (_ID INTEGER PRIMARY KEY autoincrement," +
					"NAME TEXT," + STAGE_COLUMN + " INTEGER);";
			database.execSQL(sql);
			addRecord(1);
		} catch (Exception e) {
			// Any failure, such as the table already existing, ends up here, so reopening the
			// database adds no further starting row.
			Log.d(TAG, "table is exist");
			e.printStackTrace();
		}
		
	}
	
	public void addRecord(int index){
		String sql = "insert into "+TABLE_NAME+" values (null,'player',"+index+");";
		database.execSQL(sql);
	}
	
	public Cursor loadAll(){
		return database.query(TABLE_NAME,new String[]{"_ID","NAME",STAGE_COLUMN},null,null,null,null,null);
	}
	
	public void close(){
		database.close();
	}
	
	
}
