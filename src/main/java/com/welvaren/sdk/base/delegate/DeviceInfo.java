/*
 * Gathers device and app details through collect and keeps them as strings in public fields.
 * fillParams then copies those fields, together with fixed values, into request parameters. Every
 * field starts as an empty string, so calling fillParams before collect, or after a lookup that
 * failed, sends empty values for those entries.
 */
package com.welvaren.sdk.base.delegate;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.welvaren.sdk.DeviceUtil;
import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.Logger;
import com.welvaren.sdk.RequestParams;
import com.welvaren.sdk.WelvarenSDK;

public class DeviceInfo {
	public String appVersion = "";
	public String networkName = "";
	public String operator = "";
	
	public String screenSize = "";
	public String deviceId = "";
	public String packageType = "";
	public String channelId = "";
	
	/**
	 * 采集设备信息
	 * @param context
	 */
	public void collect(Context context){
	    long tickStart = System.currentTimeMillis();
	    
	    //获取屏幕分辨率信息
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		
		// Pixel size of the default display, later joined as width*height; for example, 1080 and
		// 1920 give 1080*1920.
		int realWidth = dm.widthPixels; 
		int realHeight = dm.heightPixels;
        
        PackageManager manager = context.getPackageManager();
        
        //软件版本
        try {
			// If the lookup fails, appVersion stays empty, and the exception is printed and
			// reported.
			appVersion = manager.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			ErrorReporter.report(e);
		}
        
        //网络类型和运营商
        networkName = DeviceUtil.getNetworkName(context);
        operator = DeviceUtil.getOperator(context);
       
        screenSize = realWidth + "*" + realHeight;
        
        //deviceId
        String did = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // A null device id is replaced by a fixed run of zeros, so collect never leaves deviceId
        // null.
        deviceId = did == null ? "0000000000000" : did;
        
        try {
        	ApplicationInfo info = context.getPackageManager().getApplicationInfo(
        			context.getPackageName(), PackageManager.GET_META_DATA);
        	// Both values come from the application's manifest meta-data. Every occurrence of
        	// channel_ is removed from the channel id, so channel_123 becomes 123.
        	packageType = info.metaData.getString("com.welvaren.packageType");
        	channelId = info.metaData.getString("com.welvaren.channelId");
        	channelId = channelId.replace("channel_", "");
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
        
        long tickEnd = System.currentTimeMillis();
        Logger.log("info", "load info time = " + (tickEnd - tickStart) + "ms");
	}
	
	/**
	 * Adds the collected fields plus constants: serverId, areaId and comeFrom are always 0, os and
	 * deviceType are always android, and a null build model or OS release is sent as an empty
	 * string.
	 */
	public void fillParams(RequestParams params){
        params.put("did", deviceId);
        params.put("appVersion", appVersion);
        params.put("sdkVersion", WelvarenSDK.SDK_VERSION);
        params.put("device", Build.MODEL == null ? "" : Build.MODEL);
        params.put("osVersion", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        params.put("nm", networkName);
        params.put("mno", operator);
        params.put("serverId", "0");
        params.put("areaId", "0");
        params.put("screen", screenSize);
        params.put("os", "android");
        params.put("deviceType", "android");
        params.put("comeFrom", "0");
        params.put("packageType", packageType);
        params.put("channel_id", channelId);
	}
}
