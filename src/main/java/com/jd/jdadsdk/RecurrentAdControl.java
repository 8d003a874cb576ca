/*
 * Fetches ads with JSON and OpenRTB headers, running each request in a JDAdAsyncTask; the reply
 * sets the ad state and notifies the listener. onStart schedules a RecurrentAdTask that sends
 * message 1 to a RecurrentAdHandler after intervalMs, and onStop cancels both the timer and the
 * task.
 */
package com.jd.jdadsdk;

import android.content.Context;
import android.os.Handler;

import com.jd.util.DeviceUtil;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONObject;

public class RecurrentAdControl extends BaseAds {
	
	public RecurrentAdControl(Context context, String url, JSONObject params, boolean reconnect) {
		super(context, url, params, reconnect);
	}
	
	Handler handler;
	protected Timer timer;
	/**
	 * 5 * 1000 = 5000 ms, the one-shot delay that onStart uses.
	 */
	protected int intervalMs = 5 * 1000;//5秒;
	private int requestNum; // no initializer: it would run after BaseAds has called onInit
	JDAdAsyncTask task;

	@Override
	public void setResponse(Response response) {
		super.setResponse(response);

		if(response.getCode()==1000){
			if (listener != null){
				listener.onResponse(response);
			}
			setStateAds();
		}else{
			if (listener != null){
				listener.onError(response.getCode(),"params error");
			}
			setStateDefault();
			
			if (reconnect){
				AdLogger.logDebug("lazyReload: reconnecting server to fetch html...");
				onStart();
			}
		}
	}

	@Override
	protected void onInit() {

		//判断是否已经初始化过了，
		if (requestNum > 1){
			return;
		}

		requestNum++;

		// 开启 请求数据
		// 请求数据是异步处理
		if (DeviceUtil.isNetworkAvailable(context)) {
			task = new JDAdAsyncTask(this);
			task.execute();
		}else{

			if (listener != null){
				listener.onError(3000,"no network");
			}

			onStart();
		}
	}
	
	@Override
	protected void onStart() {
		// A daemon timer thread does not keep the process alive; schedule with only a delay fires
		// once, and the handler is set first because the task reads it when it fires.
		timer = new Timer(true);
		handler = new RecurrentAdHandler(this);
		timer.schedule(new RecurrentAdTask(this), intervalMs);
	}
	
	@Override
	protected void setStateDefault(){
		this.state = AdState.Ads_Default;
	}
	
	@Override
	protected void setStateAds(){
		this.state = AdState.Ads_Ads;
	}
	
	@Override
	public void stop() {
		onStop();
	}

	/** Another request with these params as its body, as the first one starts. */
	public void load(JSONObject params) {
		// Resetting the counter lets this load pass the two-request limit in onInit again.
		requestNum = 0;
		storeParams(params);
		onInit();
	}
	
	@Override
	public void onStop() {
		if (timer != null){
			timer.cancel();
			timer = null;
		}

		if(task != null){
			task.cancel(false);
			task = null;
		}
	}
	
	@Override
	protected void initHeaders() {
		headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("Accept", "application/json");
		headers.put("x-openrtb-version", "2.0");
		
	}
}
