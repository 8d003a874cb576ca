/*
 * Opens an ad link for a view. It keeps the view's context, builds a request URL carrying the ad
 * id, a fixed mobile type of 1 and a device id string encrypted with RSACoder, and hands the URL
 * to AdLauncher. A null view or an empty ad id does nothing.
 */
package com.jd.jdadsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jd.ads.commons.RSACoder;
import com.jd.util.AdLauncher;
import com.jd.util.DeviceUtil;

public class ApiManager {

	private Context mContext;
	private int mobile_type;

	private String url;

	ApiManager(){
	 	
	}
	
	public static final ApiManager getInstance(){
		return InstanceHolder.instance;
	}
	
	public Context getContext(){
		return mContext;
	}
	
	public void openUrl(View view,String adId){
		if(view == null || TextUtils.isEmpty(adId))return;
		mContext = view.getContext();

		url = buildUrl(mContext, adId);
		AdLauncher.launchUrl(mContext, adId, url);
	}

	private String buildUrl(Context c, String adId) {
		StringBuilder tUrl = new StringBuilder("http://ads.example/sia?");//ads request url

		mobile_type = 1;
		StringBuilder deviceStr = new StringBuilder();
		deviceStr.append("device_type:").append("8").append("\n");
		deviceStr.append("device_id:\"").append(DeviceUtil.getDeviceId(c)).append("\"");
		String did = "";
		// If encryption fails the error is only printed and did stays empty, so the URL is still
		// built and launched.
		try {
			did = RSACoder.encryptByPublicKey(deviceStr.toString(), RSACoder.PUBLIC_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}

		tUrl.append("ad_id=").append(adId); //ad id
		tUrl.append("&mobile_type=").append(mobile_type); //ad mobile type
		tUrl.append("&did=").append(AdLauncher.encodeUrl(did));

		return tUrl.toString();
	}
}
