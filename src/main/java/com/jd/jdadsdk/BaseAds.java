/*
 * Holds what an ad request needs: the URL, JSON headers, the params as body bytes and a timeout of
 * 20000, plus an ad state and empty hooks for subclasses. JDAdAsyncTask reads getUrl, getBody and
 * getHeaders to send the request and passes the result to setResponse.
 */
package com.jd.jdadsdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseAds{

	protected boolean reconnect;
	public void setListener(AdResponseListener listener) {
		this.listener = listener;
	}

	protected AdResponseListener listener;
	protected AdState state;
	protected Map headers;
	protected byte[] body;
	protected String url;
	protected int timeout;
	protected Context context;

	public BaseAds(Context context, String adRequestUrl, JSONObject params, boolean reconnect){
		//0.初始标记
		this.reconnect = reconnect;

		//1.初始化url和超时时间
		this.url = adRequestUrl;
		timeout  = 20000;

		this.context = context;
		state = AdState.Ads_Start;

		//3.apply params and init headers
		applyParams(params);
		// applyParams, initHeaders and onInit can be overridden yet run inside the constructor, so
		// an override runs before the subclass's own field initializers.
		initHeaders();

		//4.预留初始化方法
		onInit();
	}

	/** base ads onResponse*/
	public void onResponse(Response response) {}
	/** every fetched response; the controls override this */
	public void setResponse(Response response) {}
	protected void onInit() {}
	protected void onStart() {}
	
	protected void setStateDefault()
	{
		state = AdState.Ads_Default;
	}
	
	protected void setStateAds()
	{
		state = AdState.Ads_Ads;
	}
	
	/**
	 * Only delegates to the onStop hook, which does nothing here.
	 */
	public void stop()
	{
		onStop();
	}
	public void onStop(){}

	protected void initHeaders() {
		headers = new HashMap();
		headers.put("Content-Type", "application/json");
		headers.put("Accept", "application/json");
		headers.put("x-openrtb-version", "2.0");
	}

	protected void applyParams(JSONObject params) {
		storeParams(params);
	}

	public void storeParams(JSONObject params){

		// With null params, body stays null.
		if(params == null)
			return;

		String strParams = params.toString();
		Log.d("tag", "tag params : " + strParams);
		// getBytes with no charset uses the platform default encoding.
		body = strParams.getBytes();
	}
	public String getUrl(){
		Log.d("tag", "tag url : " + url);
		return url;
	}
	public Map getHeaders(){
		return headers;
	}
	public byte[] getBody(){
		return body;
	}

	public enum AdState{
		Ads_Start,
		Ads_Ads,
		Ads_Default;
	} 
	
	
}
