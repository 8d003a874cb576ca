package com.jd.jdadsdk;

import android.view.View;

/**
 * 浏览器刷新回调类
 */
class BrowserHardReloadListener implements View.OnClickListener{

	private final JDAdBrowser browser;
	BrowserHardReloadListener(JDAdBrowser browser){
		this.browser = browser;
	}

	@Override
	public void onClick(View v) {
		// Shows the loading panel in place of the failed one, then reloads the current page.
		browser.showLoadingLayout(true);
		browser.webView.reload();
	}
}
