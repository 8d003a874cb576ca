/*
 * Copies each page title the web view reports into the browser's title view when one exists, and
 * drops the title otherwise.
 */
package com.jd.jdadsdk;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

/**浏览器Chrome回调 */
class BrowserChromeClient extends WebChromeClient {
	
	private final JDAdBrowser browser;
	BrowserChromeClient(JDAdBrowser browser){
		this.browser = browser;
	}

	/**
	 * Progress updates are ignored, so loading progress is not shown anywhere.
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	}

	@Override
	public void onReceivedTitle(WebView webView, String title) {
		TextView titleView = browser.titleView;
		if(titleView != null){
			titleView.setText(title);
		}
	}
}
