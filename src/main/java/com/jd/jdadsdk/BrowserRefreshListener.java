/*
 * Reloads the current page and turns the refresh button off until onPageFinished turns it back on.
 */
package com.jd.jdadsdk;

import android.view.View;

/**刷新监听器*/
class BrowserRefreshListener implements View.OnClickListener {

	private final JDAdBrowser browser;

	BrowserRefreshListener(JDAdBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(View view) {
		browser.webView.reload();
		browser.updateRefreshButton(false);
	}
}
