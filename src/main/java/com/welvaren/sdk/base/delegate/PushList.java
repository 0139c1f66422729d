/*
 * Parses a server reply into a list of PushNotice objects plus a polling interval.
 */
package com.welvaren.sdk.base.delegate;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushList {
	public List pushList;
	public int interval = 0;
	
	/**
	 * Returns null when the text is not a JSON object; otherwise it returns the result of
	 * parseFromJson.
	 */
	public static PushList parseFromString(String json){
		PushList pushList = null;
		try{
			pushList = parseFromJson(new JSONObject(json));
		}
		catch(JSONException e){
			Log.d("", "" + json);
			e.printStackTrace();
		}
		return pushList;
	}
	
	public static PushList parseFromJson(JSONObject json){
		PushList pl = new PushList();
		try{
			if(json.has("pushList")){
				JSONArray array = json.getJSONArray("pushList");
				// pushList stays null when the key is absent, and entries that fail to parse are
				// skipped rather than added.
				pl.pushList = new ArrayList();
				for(int i = 0; i < array.length(); i++){
					PushNotice pn = PushNotice.fromJson(array.getJSONObject(i));
					if(pn != null) pl.pushList.add(pn);
				}
			}
			
			if(json.has("interval")){
				// interval arrives in seconds and is stored in milliseconds, so 60 becomes 60000;
				// it stays 0 when absent.
				pl.interval = json.getInt("interval") * 1000;
			}
		}
		catch(JSONException e){
			Log.d("", "" + json);
			e.printStackTrace();
		}
		return pl;
	}
}
