package com.jd.jdadsdk;

import android.os.AsyncTask;

public class JDDownloadTask extends AsyncTask<String, Void, Boolean> {

	protected Boolean downloadFile(String... params) {
		if (params.length != 2) {
			AdLogger.logDebug("");
			return new Boolean(false);
		}
		String urlLink = params[0];
		String fileLocalPath = params[1];
		
		return new Boolean(true);
	}
	
	protected void onResult(Boolean result) {
		if (result.booleanValue()) {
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
