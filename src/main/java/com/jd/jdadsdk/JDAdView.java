/*
 * Base ad view that gives each instance a random ad id and request id. createAds builds the
 * RecurrentAdControl, and its responses come back through an AdViewResponseListener. show, hide,
 * onLoadSuccess and onLoadFailed are empty hooks for subclasses to fill in.
 */
package com.jd.jdadsdk;

import android.content.Context;

import java.util.UUID;

import org.json.JSONObject;

public class JDAdView extends ConstuctRequest {

	protected AdListener mListener;
	protected RecurrentAdControl _ads;

	public JDAdView(Context context, String posId, String adType) {
		super(context, posId, adType);
		_adId = UUID.randomUUID().toString();
		_requestId = UUID.randomUUID().toString();
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	protected RecurrentAdControl createAds(String url, JSONObject params,
			boolean reconnect) {
		_ads = new RecurrentAdControl(mActivity, url, params,
				reconnect);
		_ads.setListener(new AdViewResponseListener(this));
		return _ads;
	}

	protected void show() {

	}

	protected void hide() {

	}

	protected void onLoadSuccess(BidResponseParser parser) {

	}

	protected void onLoadFailed(int errorCode, String errorInfo) {

	}

	/**
	 * Requires createAds to have run first, because _ads is used without a null check. This method
	 * calls stop, while destroy checks for null and calls onStop.
	 */
	protected void onCloseBtnClicked() {
		_ads.stop();
		hide();
	}

	public void destroy() {
		if (_ads != null)
			_ads.onStop();
		hide();
	}
}
