/*
 * Database helper for push.db in the PushStorage bin directory, whose schema comes from
 * PushDatabaseManager. An upgrade drops the tables and recreates them, so stored notices are lost.
 */
package com.welvaren.sdk.base.delegate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

class PushDatabase extends DatabaseHelper {
	public PushDatabase(Context ctx){
		super(ctx, PushStorage.getBinDir(), "push.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		PushDatabaseManager.createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		PushDatabaseManager.dropTables(db);
		onCreate(db);
	}

}
