package com.jd.util;

import android.content.Context;

import com.jd.jdadsdk.http.HttpAsyncTask;

/**
 * Impression reports: one GET of a track URL.
 */
public class TrackReporter {

	public static void report(Context context, String url) {
		HttpAsyncTask task = new HttpAsyncTask();
		task.setUrl(url);
		task.execute();
	}
}
