package com.jd.jdadsdk;

/**
 * Passes a banner or modal ad response to its view as a parsed bid.
 */
class AdViewResponseListener implements AdResponseListener {

	final JDAdView view;

	AdViewResponseListener(JDAdView view) {
		this.view = view;
	}

	@Override
	public void onResponse(Response response) {
		view.onLoadSuccess(new BidResponseParser(response));
	}

	@Override
	public void onError(int errCode, String errMsg) {
		view.onLoadFailed(errCode, errMsg);
	}
}
