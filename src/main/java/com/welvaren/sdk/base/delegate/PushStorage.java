/*
 * Holds the directories for push binaries and images. They point at external storage when the
 * class loads and are reset once by initDirs. initDirs falls back to the app's data directory when
 * external storage is not mounted, and creates both directories.
 */
package com.welvaren.sdk.base.delegate;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PushStorage
{
	private static String binDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/welvaren/push/bin/";
	private static String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/welvaren/push/image/";
	private static boolean initialized = false;

	public static String getBinDir()
	{
		return binDir;
	}

	public static void initDirs(Context context)
	{
		if(!initialized)
		{
			String packageName = context.getPackageName() + "";
			String external = null;
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				external = Environment.getExternalStorageDirectory().getAbsolutePath();
			}
			else
			{
				external = "/data/data/" + context.getPackageName() + "/";
			}

			binDir = external + "/welvaren/push/bin/";
			imageDir = external + "/welvaren/push/image/";

			File tmp = new File(binDir);
			if(!tmp.exists())
			{
				tmp.mkdirs();
			}

			tmp = new File(imageDir);
			if(!tmp.exists())
			{
				tmp.mkdirs();
			}

			// Set whether or not mkdirs succeeded, so later calls do not retry creating the
			// directories.
			initialized = true;
		}
	}

}
