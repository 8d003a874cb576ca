/*
 * Runs one HTTP request off the UI thread and reports the outcome to an HttpCallback. The caller
 * sets a URL and a listener, then executes the task. With no arguments it sends a GET; with
 * arguments it POSTs the first one as a JSON body. doInBackground hands the arguments to
 * doRequest, which returns the response body or null, and onPostExecute passes that to
 * handleResult, which calls onSuccess for a non-empty body and onFailure otherwise. Failure codes
 * are 1000 for an empty URL, 2000 when no connection opens, the HTTP status for a non-200 reply,
 * 3000 for a malformed URL and 4000 for an empty result.
 */
package com.jd.jdadsdk.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpAsyncTask extends AsyncTask {

	private String urlString;
	private URL url;
	private HttpURLConnection connection;
	private HttpCallback listener;
	private boolean usePost;
	


	public void setListener(HttpCallback _listener) {
		this.listener = _listener;
	}

	
	public void setUrl(String _url) {
		this.urlString = _url;
	}
	
	

	protected String doRequest(String... params) {
		if (TextUtils.isEmpty(urlString)) {
			if (listener != null) {
				listener.onFailure(1000, " url is empty");
			}
			return null;
		}
		String line;
		// Any argument switches to POST, and execute() with no arguments passes an empty array,
		// which gives a GET.
		usePost = params != null && params.length > 0;
		try {
			url = new URL(urlString);
			if (!usePost) {
				connection = openGetConnection(url);
			} else {
				connection = openPostConnection(url, params);
			}
			if (connection == null) {
				if (listener != null) {
					listener.onFailure(2000, "connection failed");
				}
				return null;
			}

			int resCode = connection.getResponseCode();
			if (resCode != HttpURLConnection.HTTP_OK) {
				if (listener != null) {
					listener.onFailure(resCode, " resCode error");
				}
				return null;
			}
			InputStream netStream = connection.getInputStream();
			BufferedReader reader = new BufferedReader( new InputStreamReader(netStream));
			StringBuffer buffer = new StringBuffer();
			// readLine drops line terminators, so a body "a\nb" comes back as "ab".
			line = reader.readLine();
			while (line != null) {
				buffer.append(line);
				line = reader.readLine();
			}
			reader.close();
			return buffer.toString();
		} catch (MalformedURLException e) {
			if (listener != null) {
				listener.onFailure(3000, " MalformedURLException :"
						+ e.getMessage());
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This also runs on the success path, after the body has been read and just before the
			// string is returned.
			if (connection != null)
				connection.disconnect();
		}
		return null;
	}

	private HttpURLConnection openPostConnection(URL _url, String[] values) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) _url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type","application/json");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("x-openrtb-version","2.0");
			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());  
	        if(values!=null&&values.length>0){     
	        	// Only the first argument is sent, encoded with the platform default charset, and
	        	// any further arguments are ignored.
	        	out.write(values[0].getBytes());
	        }  
	        out.flush();  
	        out.close(); 	
			return connection;
		} catch (IOException e) {
			e.printStackTrace();
			if (connection != null)
				connection.disconnect();
		}
		return null;
	}
	
	
	private HttpURLConnection openGetConnection(URL _url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) _url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return connection;
	}

	protected void handleResult(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			if (TextUtils.isEmpty(_result)) {
				listener.onFailure(4000, " result is empty");
			} else {
				listener.onSuccess(_result);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (TextUtils.isEmpty(urlString)) {
			if (listener != null) {
				listener.onFailure(1000, " url is empty");
			}
			// AsyncTask then calls onCancelled rather than onPostExecute, so handleResult does not
			// run in this case.
			this.cancel(true);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Copies the arguments into a String[], and a non-String argument makes copyOf throw
		// ArrayStoreException.
		return doRequest(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

}
