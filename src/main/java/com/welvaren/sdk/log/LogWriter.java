/*
 * Appends JSON records to named files in a fixed folder on external storage. The folder is created
 * when the class loads, and again before each write if it is missing. Each write opens the file in
 * append mode, adds the object's JSON text plus a fixed suffix and a newline, and closes it. Any
 * failure, including a null object, is swallowed.
 */
package com.welvaren.sdk.log;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;

/**
 * SDK分析调试的日志记录
 * <p>
 * 指定存放日志的目录
 * </p>
 */
public class LogWriter {

	private static final String logDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/welvaren/sdklog/";

	static {
		try {
			File filePath = new File(logDir);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void writeLog(String logName, JSONObject obj) {

		FileWriter fw = null;
		PrintWriter pw = null;
		try {
			File filePath = new File(logDir);
			File logfile = new File(logDir + logName);

			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			if (!logfile.exists()) {
				logfile.createNewFile();
			}

			fw = new FileWriter(logfile, true);// 设置为true，在日志后面继续追加日志信息
			pw = new PrintWriter(fw);
			pw.println(obj.toString() + "-ssjj-");
			pw.close();
			fw.close();
		} catch (Exception e) {
			// Closing in both the catch and the finally does no harm, because closing a writer
			// that is already closed has no effect.
			if (pw != null) {
				pw.close();
			}
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e1) {
					// do nothing
				}
			}
		} finally {
			if (pw != null) {
				pw.close();
			}
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}

	}
}
