/*
 * Static Android helpers: loading an app's icon as a sized bitmap, turning query strings and
 * custom-scheme links into Bundles, listing packages that run a given service class, checking that
 * an explicit activity resolves, and finding an installed APK's path. loadAppIcon chains
 * getApkSourceDir, loadApkIcon and drawableToBitmap, and stops at the first null.
 */
package com.welvaren.sdk.base;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.welvaren.sdk.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {
	private static final String TAG = AppUtils.class.getSimpleName();

	/**
	 * Reads the icon from the installed package's archive and scales it. An unknown package, or
	 * an icon that does not load, gives null.
	 */
	public static Bitmap loadAppIcon(Context context, String packageName,int imgWidth, int imgHeight) {
		String sourceDir = getApkSourceDir(context, packageName);
		Drawable apkDrawable = sourceDir == null ? null : loadApkIcon(context,sourceDir);
		return apkDrawable == null ? null : drawableToBitmap(apkDrawable, imgWidth, imgHeight);
	}

	/**
	 * A size of zero or less falls back to the intrinsic size, e.g. (0, 64) on a 48 by 48 icon
	 * gives a 48 by 64 bitmap, and draw then stretches the drawable over the whole bitmap. Opaque
	 * drawables get RGB_565; all others get ARGB_8888 so they keep their alpha.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable,
			int desiredWidth, int desiredHeight) {
		// 取真实的宽高
		desiredWidth = desiredWidth > 0 ? desiredWidth : drawable
				.getIntrinsicWidth();
		desiredHeight = desiredHeight > 0 ? desiredHeight : drawable
				.getIntrinsicHeight();

		// 取drawable的颜色格式
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		// 建立对应bitmap
		Bitmap bitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, config);
		// 建立对应bitmap的画布
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, desiredWidth, desiredHeight);
		// 把drawable内容画到画布中
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Splits on '&' and then on '=', URL-decoding each key and value. A missing value becomes
	 * empty and a repeated key keeps its last value, so "a=1&b&a=3" gives a="3", b="". Null or
	 * empty input gives an empty Bundle.
	 */
	public static Bundle parseQueryBundle(String query) {
		Bundle bundle = new Bundle();
		if (query != null && query.length() > 0) {
			// 解析所有查询参数
			String[] params = query.split("&");
			for (int i = 0; i < params.length; i++) {
				String[] param = params[i].split("=");
				bundle.putString(URLDecoder.decode(param[0]), URLDecoder
						.decode(param.length < 2 ? "" : param[1]));
			}
		}
		return bundle;
	}

	/**
	 * Looks at no more than 200 running services and returns the package of each one whose class
	 * name equals servicename exactly.
	 */
	public static List getRunningPackages(Context context, String servicename) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> serviceList = activityManager
				.getRunningServices(200);

		Logger.debug("getRunningService", "");
		
		List<String> list = new ArrayList<String>();
		if (!(serviceList == null || serviceList.size() <= 0)) {
			for (int i = 0; i < serviceList.size(); i++) {
				String className = serviceList.get(i).service.getClassName();

				if (className.equals(servicename)) {
					String packageName = serviceList.get(i).service.getPackageName();
					Logger.debug("", "running " + i + ", " + packageName + ", "
							+ servicename);
					list.add(packageName);
				}
			}
		}

		Logger.debug("getRunningService", list.size() + " / " + serviceList.size());
		return list;
	}

	public static boolean isActivityResolvable(Context context, String pkg,
			String activity) {
		Intent intent = new Intent();

		intent.setClassName(pkg, activity);

		PackageManager pm = context.getPackageManager();
		ResolveInfo ri = pm.resolveActivity(intent, 0);
		return ri != null;
	}

	public static Bundle parseUrlParams(String url) {
		Bundle bundle = null;
		url = url.replace("ssjjsyconnect://", "http://");
		url = url.replace("ssjjsdk://", "http://");
		url = url.replace("welvaren://", "http://");

		try {
			URL jurl = new URL(url);
			bundle = parseQueryBundle(jurl.getQuery());
			bundle.putAll(parseQueryBundle(jurl.getRef()));
			return bundle;
		} catch (MalformedURLException e) {
		}
		bundle = new Bundle();
		return bundle;
	}

	/**
	 * Gives null, after printing the stack trace, when the package is not installed.
	 */
	public static String getApkSourceDir(Context applicationContext,
			String packageName) {
		String sourcePath = null;
		try {
			PackageManager manager = applicationContext.getPackageManager();
			ApplicationInfo info = manager.getApplicationInfo(packageName, 0);
			sourcePath = info.sourceDir;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return sourcePath;
	}

	/**
	 * 获取APK图标
	 */
	public static Drawable loadApkIcon(Context context, String filePath) {
		// An archive parsed this way has no source paths in its ApplicationInfo; setting them lets
		// loadIcon read its resources. A failed parse or an OutOfMemoryError gives null.
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(filePath,
				PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			appInfo.sourceDir = filePath;
			appInfo.publicSourceDir = filePath;
			try {
				return appInfo.loadIcon(pm);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
