/*
 * Turns a JSON array of payment-channel objects into PayChannel instances and keeps only those
 * whose display field is not blank and not "0". parseList calls parseFromJson for each element. If
 * a key is missing, parseFromJson still returns the channel with the fields read up to that point.
 * If the array itself fails to parse, parseList returns the channels collected so far.
 * splitAllowMoney splits the pipe-separated amount list on demand.
 */
package com.welvaren.sdk.pay;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvaren.sdk.ErrorReporter;

public class PayChannel {
	public String payType;
	public String name;
	public String display;
	public int openType;
	public String allowMoney;
	public String payPhone;

	/**
	 * These defaults survive only for keys that parseFromJson does not reach. pay_phone is the
	 * single optional key; any other missing key stops parsing at that field.
	 */
	public PayChannel(){
		payType = "0";
		name = "";
		display = "";
		openType = 0;
		allowMoney = "10|50|100";
		payPhone = "020-00000000";
	}
	
	public static ArrayList parseList(String jsonString) {
		ArrayList pcList = new ArrayList();
		JSONArray array;
		try {
			array = new JSONArray(jsonString);
			for (int i=0; i<array.length(); i++) {
				PayChannel pc = parseFromJson(array.getJSONObject(i));
				// A channel with display "0", "", "  " or null is dropped. Matching is
				// case-insensitive, so any non-blank value other than "0" keeps it.
				if(pc.display!=null && pc.display.trim().length()>0 && !pc.display.equalsIgnoreCase("0"))
					pcList.add(pc);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ErrorReporter.report(e);
		}
		
		return pcList;
	}
	
	public static PayChannel parseFromJson(JSONObject obj) { 
		PayChannel pc = null;
		try {
			pc = new PayChannel();
			pc.payType = obj.getString("pay_type");
			pc.name = obj.getString("name");
			pc.display = obj.getString("display");
			pc.openType = obj.getInt("open_type");
			pc.allowMoney = obj.getString("allow_money");
			if (obj.has("pay_phone"))
				pc.payPhone = obj.getString("pay_phone");
		
		} catch (JSONException e) {
			Log.d("", "" + obj);
			e.printStackTrace();
			ErrorReporter.report(e);
		}
		
		// The result is never null, because the constructor runs before any JSONException can be
		// thrown.
		return pc;
	}
	
	public String[] splitAllowMoney(String defaultValue) {
		String val = this.allowMoney;
		if (val==null || val.trim().length()==0){
			val = defaultValue;
		}
		
		// String.split takes a regex, so the pipe must be escaped. For "10|50|100" the split
		// yields {"10", "50", "100"}.
		String separator = "\\|";
		
		String[] s = val.split(separator);
		return s;
	}
}
