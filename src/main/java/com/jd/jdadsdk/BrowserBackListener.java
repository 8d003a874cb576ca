/*
 * Moves the browser's web view back one page and turns the refresh button off until
 * BrowserWebViewClient reports the page finished.
 */
package com.jd.jdadsdk;

import android.view.View;

/**后退监听器*/
class BrowserBackListener implements View.OnClickListener {

	private final JDAdBrowser browser;

	BrowserBackListener(JDAdBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(View view) {
		browser.webView.goBack();
		browser.updateRefreshButton(false);
	}
}
