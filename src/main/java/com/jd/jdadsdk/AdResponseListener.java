/*
 * Callback contract for an ad request: one response on success, or an error code and message.
 */
package com.jd.jdadsdk;

/**
 * 广告响应监听器
 */
public interface AdResponseListener {
	void onResponse(Response response);
	
	void onError(int errCode, String errMsg);
}
