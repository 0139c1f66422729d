/*
 * Holds one process-wide PushDatabase, created on the first init call and reused afterwards.
 * getDatabase opens it for writing, but logs an error and returns null if init has not run.
 * Creating and dropping tables is handed to PushNotice.
 */
package com.welvaren.sdk.base.delegate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class PushDatabaseManager {
	private static PushDatabase database = null;
	
	public static SQLiteDatabase getDatabase(){
		if(database == null){
			Log.i("sdk", "#ERROR 25841: not call init!");
			return null;
		}
		return database.getWritableDatabase();
	}
	
	public static void init(Context context){
		if(database == null)
			database = new PushDatabase(context);
	}
	
	static void createTables(SQLiteDatabase db){
		PushNotice.createTable(db);
	}
	
	static void dropTables(SQLiteDatabase db){
		PushNotice.dropTable(db);
	}
}
