/*
 * Filters info, error and debug messages by a fixed level and passes the rest to print, which
 * outputs nothing; only the logcat methods reach Android's log.
 */
package com.jd.jdadsdk;

import android.util.Log;

public class AdLogger {

	/**
	 * At level 1 all three filters pass, since debug needs at most 1, info at most 2 and error at
	 * most 4.
	 */
	private static int logLevel = 1;

	public static void logInfo(String info) {
		if (logLevel > 2) {
			return;
		}
		print("INFO:" + info);
	}

	public static void logError(String error) {
		if (logLevel > 4) {
			return;
		}
		print("ERROR:" + error);
	}

	public static void logDebug(String info) {
		if(logLevel > 1){
			return;
		}
		print("DEBUG:" + info);
	}

	public static void print(String log) {
		// 不输出
	}

	public static void logToLogcat(String info) {
		Log.d("ADSDKLOG", info);
	}
	
	public static void logErrorToLogcat(String info) {
		logToLogcat("ERROR:" + info);
	}

}
