/*
 * Moves the web view forward one page and turns the refresh button off until onPageFinished turns
 * it back on.
 */
package com.jd.jdadsdk;

import android.view.View;

/**前进监听器*/
class BrowserForwardListener implements View.OnClickListener {

	private final JDAdBrowser browser;

	BrowserForwardListener(JDAdBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(View view) {
		browser.webView.goForward();
		browser.updateRefreshButton(false);
	}
}
