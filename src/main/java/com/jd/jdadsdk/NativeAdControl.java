/*
 * Requests native ad data through a JDAdAsyncTask and routes each reply. Code 1000 goes to the
 * listener's onResponse and sets the ads state; any other code goes to onError and sets the
 * default state, and onStart runs again when reconnect is set.
 */
package com.jd.jdadsdk;

import android.content.Context;

import com.jd.util.DeviceUtil;

import org.json.JSONObject;

public class NativeAdControl extends BaseAds {
	
	public NativeAdControl(Context context, String url, JSONObject params, boolean reconnect) {
		super(context, url, params, reconnect);
	}
	
	private JDAdAsyncTask task;
	private int requestNum=0;

	@Override
	public void setResponse(Response response) {
		
		super.setResponse(response);
	
		AdLogger.logDebug( "myTag NativeAdControl setResponse AA : " + response.getCode());
		if(response.getCode()==1000){
			AdLogger.logDebug( "myTag NativeAdControl setResponse BB");
			if (listener != null){
				listener.onResponse(response);
			}
			setStateAds();
		}else{
			
			if (listener != null){
				listener.onError(response.getCode(),"network error");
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
		super.onInit();

        // 最多请求两次
        if (requestNum > 1){
            return;
        }

        requestNum++;
        if (DeviceUtil.isNetworkAvailable(context)) {
            task = new JDAdAsyncTask(this);
            task.execute();
        } else {
            onStart();
        }

	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}
}
