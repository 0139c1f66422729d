/*
 * Models one push notice. It is built from server JSON through fromJson or fromString, stored in
 * an SQLite table named item through save, and read back with queryById and fromCursor. JSON and
 * table carry different fields: url, dstPkg and rawJson exist only in memory, showMode, timeShow
 * and timeAlarm are never filled from JSON, and enabled is in neither.
 */
package com.welvaren.sdk.base.delegate;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotice {
	private static final String TAG = PushNotice.class.getSimpleName();

	public String rawJson;
	
	/**
	 * id
	 */
	public int id;
	
	/**
	 * 通知标题
	 */
	public String title;
	
	/**
	 * 通知内容
	 */
	public String description;
	
	/**
	 * 指定接收包名
	 */
	public String dstPkg;
	
	/**
	 * 链接地址
	 */
	public String url;
	
	/**
	 * 图片url
	 */
	public String icon;
	
	/**
	 * 显示类型
	 */
	public int showMode;
	
	/**
	 * 显示时间
	 */
	public long timeShow;
	
	/**
	 * 提醒时间
	 */
	public long timeAlarm;
	
	/**
	 * 开始时间
	 */
	public long timeStart;
	
	/**
	 * 结束时间
	 */
	public long timeEnd;
	
	/**
	 * 启用禁用开关
	 */
	public boolean enabled = true;
	
	protected static void createTable(SQLiteDatabase db){
		// id is a plain column with no key or unique constraint, so keeping one row per id depends
		// on save checking exists first.
		db.execSQL("CREATE TABLE IF NOT EXISTS item(" +
				"id integer," +
				"title text," +
				"description text," +
				"icon text," +
				"showMode integer," +
				"timeStart integer," +
				"timeEnd integer," +
				"timeShow integer," +
				"timeAlarm integer)");
	}
	
	protected static void dropTable(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS item");
	}
	
	public static PushNotice queryById(SQLiteDatabase db, int id){
		PushNotice pn = null;
 
		// Several rows may share an id; moveToLast picks the last row the query returns.
		Cursor cursor = db.rawQuery("select rowid, * from item where id=" + id, null);
		if(cursor != null){
			if(cursor.moveToLast()){
				pn = fromCursor(cursor);
			}
			cursor.close();
		}
		return pn;
	}
	
	public static PushNotice fromCursor(Cursor cursor){
		PushNotice pn = null;
		
		// A null or empty cursor gives null; otherwise the cursor must already be positioned on a
		// row.
		if(cursor == null || cursor.getCount() == 0)
			return pn;
		
		try{
			pn = new PushNotice();
			// Any exception while reading these columns is caught below and turns the whole result
			// into null.
			pn.id = cursor.getInt(cursor.getColumnIndex("id"));
			pn.title = cursor.getString(cursor.getColumnIndex("title"));
			pn.icon = cursor.getString(cursor.getColumnIndex("icon"));
			pn.description = cursor.getString(cursor.getColumnIndex("description"));
			pn.showMode = cursor.getInt(cursor.getColumnIndex("showMode"));
			pn.timeStart = cursor.getLong(cursor.getColumnIndex("timeStart"));
			pn.timeEnd = cursor.getLong(cursor.getColumnIndex("timeEnd"));
			pn.timeShow = cursor.getLong(cursor.getColumnIndex("timeShow"));
			pn.timeAlarm = cursor.getLong(cursor.getColumnIndex("timeAlarm"));				
		}catch(Exception e){
			e.printStackTrace();
			pn = null;
		}
		return pn;
	}
	
	/**
	 * Checks the id passed in, not this instance's own id; save passes its own.
	 */
	public boolean exists(SQLiteDatabase db, int id){
		boolean exists = false;

		Cursor cursor = db.rawQuery("select rowid from item where id=" + id, null);
		if(cursor != null){
			exists = cursor.getCount() > 0;
			cursor.close();
		}
		return exists;
	}
	
	public int insert(SQLiteDatabase db){
	    long result = -1;
		try{
		    result = db.insert("item", null, toContentValues());
		}catch(Exception e){
			e.printStackTrace();
		}
		
		Logger.log(TAG, "insert finish, " + result);
		// Returns the new rowid, or -1 if the insert failed or threw.
		return (int)result;
	}
	
	public int update(SQLiteDatabase db){
		int result = 0;
		String[] args = new String[]{"" + id};
		try{
			// Rewrites every row whose id column matches and returns how many changed, or 0 if an
			// exception was thrown.
			result = db.update("item", toContentValues(), "id=?", args);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Inserts a row when the id is absent, then updates rows with that id either way. The returned
	 * count is therefore 1 right after a successful fresh insert, and otherwise the number of rows
	 * sharing the id.
	 */
	public int save(SQLiteDatabase db){
		if(!exists(db, id)){
			insert(db);
		}else{
			Logger.log(TAG, "has insert " + this);
		}
		return update(db);
	}

	private ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("title", title);
		values.put("description", description);
		values.put("icon", icon);
		values.put("showMode", showMode);
		values.put("timeStart", timeStart);
		values.put("timeEnd", timeEnd);
		values.put("timeShow", timeShow);
		values.put("timeAlarm", timeAlarm);
		return values;
	}
	
	public static PushNotice fromString(String json){
		PushNotice pn = null;
		try{
			pn = fromJson(new JSONObject(json));
		}
		catch(JSONException e){
			Log.d("", "" + json);
			e.printStackTrace();
			ErrorReporter.report(e);
		}
		return pn;
	}
	
	public static PushNotice fromJson(JSONObject json){
		PushNotice pn = new PushNotice();
		try{
			if(json.has("notice_id"))
				pn.id = json.getInt("notice_id");
			if(json.has("title"))
				pn.title = json.getString("title");
			if(json.has("description"))
				pn.description = json.getString("description");
			if(json.has("url"))
				pn.url = json.getString("url");
			if(json.has("icon"))
				pn.icon = json.getString("icon");
			if(json.has("timeStart"))
				pn.timeStart = json.getInt("timeStart") * 1000L;
			if(json.has("timeEnd"))
				pn.timeEnd = json.getInt("timeEnd") * 1000L;
			if(json.has("dstPkg"))
				pn.dstPkg = json.getString("dstPkg");
			
			// rawJson keeps the full source text, including keys that are not copied into fields.
			pn.rawJson = json.toString();
		}
		catch(JSONException e){
			Log.d("", "" + json);
			e.printStackTrace();
			// A value of the wrong type discards the whole notice, so fromJson returns null, which
			// PushList skips.
			pn = null;
		}
		return pn;
	}
	
	@Override
	public String toString(){
		return "id = " + id + ", " + title + ", " + dstPkg;
	}
}
