/*
 * Downloads a URL to a local file on a background thread. The result is reported on the main
 * thread through onPostExecute, which calls the overridable onSuccess or onFailure hook. execute
 * must receive exactly two strings: the URL first and the file path second.
 */
package com.jd.jdadsdk;

import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JDDownloadTask extends AsyncTask<String, Void, Boolean> {

	protected Boolean downloadFile(String... params) {
		// Any other number of arguments fails at once, before any request is made.
		if (params.length != 2) {
			AdLogger.logDebug("");
			return false;
		}
		String urlLink = params[0];
		String fileLocalPath = params[1];
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(urlLink).openConnection();
			// try-with-resources closes both streams before finally disconnects. Any IOException
			// gives false, including an HTTP error status raised by getInputStream.
			try (InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(fileLocalPath)) {
				byte[] buffer = new byte[4096];
				for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
					out.write(buffer, 0, n);
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			AdLogger.logError("download failed : " + urlLink);
			return false;
		}
		return true;
	}
	
	protected void onResult(Boolean result) {
		if (result) {
			onSuccess();
		} else {
			onFailure();
		}
	}
	
	protected void onSuccess() {
	}
	
	protected void onFailure() {
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onResult(result);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return downloadFile(params);
	}

}
