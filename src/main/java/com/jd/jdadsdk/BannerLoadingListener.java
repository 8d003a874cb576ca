package com.jd.jdadsdk;

import com.jd.ui.AdLoadingListener;
import com.jd.ui.AdWebView;

/**
 * Page events of one of a banner's web views. States: 0 empty, 1 loading, 2 failed, 3 loaded,
 * 4 showing, 5 shown before.
 */
class BannerLoadingListener implements AdLoadingListener {

	private final JDBannerAdView view;
	private final AdWebView webView;

	BannerLoadingListener(JDBannerAdView view, AdWebView webView) {
		this.view = view;
		this.webView = webView;
	}

	@Override
	public void onUrlClicked() {
	}

	@Override
	public void onLoadFinished() {
		// onPageFinished also follows a failed load, which stays failed
		if (webView.getState() == 1) {
			webView.setState(3);
			view.show();
		}
	}

	@Override
	public void onLoadError(int _errorCode, String _description) {
		webView.setState(2);
		view.onLoadFailed(_errorCode, _description);
	}
}
