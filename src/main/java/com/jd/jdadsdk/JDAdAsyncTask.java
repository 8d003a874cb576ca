/*
 * Runs one ad request off the main thread for a BaseAds object. The background step opens an HTTP
 * connection to the ad's URL, by POST with its body and headers since usePost is set true. It
 * reads the reply into a Response, and onPostExecute then hands that Response to the ads object on
 * the main thread. Each path ends in a Response with its own code: 2000 for a malformed URL, 2002
 * for no connection or a status other than 200, 404 for an I/O error while reading, and 1000 for
 * success.
 */
package com.jd.jdadsdk;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class JDAdAsyncTask extends AsyncTask{

	private BaseAds ads;
	private boolean usePost=true; // true: POST with body and headers, false: GET

	public JDAdAsyncTask(BaseAds ads){
		super();
		this.ads = ads;
	}
	
	protected Response fetch(Void... voids) {
		if(ads == null){
			return null;
		}
		String url = ads.getUrl();
		//1.check params
		URL sUrl = null;
		try {
			sUrl = new URL(url);
		} catch (MalformedURLException e) {
			return new Response("",null,2000);
		}

		//2.open connection
		HttpURLConnection connection = null;


		if(!usePost){
			AdLogger.logDebug("GET request from " + sUrl);

			//get connection
			connection = openGetConnection(sUrl);
			
		}else{

			AdLogger.logDebug("POST request from " + sUrl);

			//get connection
			connection = openPostConnection(sUrl,ads.getBody(),ads.getHeaders());

		}
		

		//3.receive response return by HttpURLConnection
		return readResponse(connection);
	}

	protected HttpURLConnection openPostConnection(URL url, byte[] body, Map headers) {

		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection)url.openConnection();
			
			
			connection.setRequestMethod("POST");
			// Every entry is taken as a pair of strings; the map built in BaseAds.initHeaders holds
			// only strings.
			for(Iterator<Map.Entry<String, String>> ite =((Set<Map.Entry<String, String>>)headers.entrySet()).iterator(); ite.hasNext();){
				Map.Entry<String, String> entry = ite.next();
				connection.setRequestProperty(entry.getKey(), entry.getValue());
			}
			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			
			// Getting the output stream opens the connection, so the method and headers must be
			// set before this line.
			DataOutputStream dataoutputstream = new DataOutputStream(connection.getOutputStream());
			dataoutputstream.write(body);
			dataoutputstream.flush();
			dataoutputstream.close();
			return connection;
			
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the connection is dropped and null is returned, which readResponse turns
			// into code 2002.
			if (connection != null)
				connection.disconnect();
			return null;
		}
		
	}

	protected HttpURLConnection openGetConnection(URL url) {
		try {
			return (HttpURLConnection)url.openConnection();
		} catch (IOException e) {
			AdLogger.logInfo("open URl connection failed using GET, IOException");
			return null;
		}
	}

	protected Response readResponse(HttpURLConnection connection){
		String content = "";
		Map headerMap = new HashMap();

		try{
			
			if(connection == null){
				return new Response(content,headerMap,2002);
			}
			// getResponseCode waits for the server's reply; an I/O error here or while reading
			// falls to the catch and gives code 404.
			int ret = connection.getResponseCode();
			AdLogger.logDebug("tag HttpURLConnection getResponseCode return " + ret);
			if(ret != HttpURLConnection.HTTP_OK){
				AdLogger.logInfo("HttpURLConnection getResponseCode not return OK");
				return new Response(content,headerMap,2002);
			}
			InputStream input = connection.getInputStream();

			//header type, for client
			String contentType = connection.getContentType();
			headerMap.put(Response.HeaderType.MIME, contentType);
			AdLogger.logDebug("MIME type: " + contentType);

			String encoding = connection.getContentEncoding();
			headerMap.put(Response.HeaderType.ENCODING, encoding);
			AdLogger.logDebug("encoding: " + encoding);
			BufferedReader reader = new BufferedReader(new InputStreamReader(input));
			StringBuffer sb = new StringBuffer();
			// readLine drops line breaks, so a body with the two lines a and b is stored as ab.
			for(String line = reader.readLine();line!=null;line=reader.readLine()){
				sb.append(line);
			}
			reader.close();
			content = sb.toString();
			AdLogger.logDebug("receive response, content:" + content);

			
		} catch (IOException e) {
			AdLogger.logInfo("HTTPURLConnection IOException catch");
			e.printStackTrace();
			return new Response(content,headerMap,404);
		}finally{
			if(connection != null)
				connection.disconnect();
		}
		return new Response(content,headerMap,1000);

	}

	protected void deliverResponse(Response response) {
		//4.deliver response
		ads.setResponse(response);

	}

	/**
	 * A cancelled task only logs, and the ads object never gets a response.
	 */
	protected void handleCancelled(Response response) {
		AdLogger.logDebug("This asyncTask return but cancelled.");
	}
	
	/** An asyncTask*/
	@Override
	protected void onPostExecute(Object result) {

		// AsyncTask calls this on the main thread after doInBackground, so setResponse runs there.
		deliverResponse((Response)result);
	}
	@Override
	protected void onCancelled(Object result) {
		handleCancelled((Response)result);				
	}

	@Override
	protected Object doInBackground(Object... params) {

		return  fetch();
	}
}
