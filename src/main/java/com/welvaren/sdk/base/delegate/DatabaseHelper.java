package com.welvaren.sdk.base.delegate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * An SQLiteOpenHelper whose database file lies in a directory of the SDK's choosing.
 */
abstract class DatabaseHelper extends SQLiteOpenHelper {
	DatabaseHelper(Context context, String dir, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// An absolute path as the name makes SQLiteOpenHelper open that file instead of one in the
		// app's database directory.
		super(context, new File(dir, name).getAbsolutePath(), factory, version);
	}
}
