/*
 * Links the browser's web view to its controls. A finished page updates the navigation and refresh
 * buttons, a load error in display mode 1 calls showLoadingLayout(false), and clicked links are
 * routed by display mode.
 */
package com.jd.jdadsdk;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.util.AdLauncher;

/**浏览器 WebViewClient */
class BrowserWebViewClient extends WebViewClient {

	final JDAdBrowser browser;
	private final CookieManager cookieManager;
	BrowserWebViewClient(JDAdBrowser browser,CookieManager cookieManager){
		this.browser = browser;
		this.cookieManager = cookieManager;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if(browser.displayMode == 1){
			browser.showLoadingLayout(false);
		}
	}
	
	
	@Override
	public void onPageFinished(WebView webView, String url) {
		browser.updateNavigationButtons();
		browser.updateRefreshButton(true);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		boolean result = false;

		if(browser.displayMode == 1) {
			// 联盟链接不拦截
			if(!TextUtils.isEmpty(url) && !url.contains("ccc.x.adhost.example") && !url.contains("ccc-x.adhost.example")
                    && !url.contains("union.click.adhost.example") && !url.contains("union-click.adhost.example")
                    && !url.contains("x.adhost.example/sia")){
				//其他外链拦截跳转
				String formatUrl = browser.buildAppUrl(url, cookieManager);
				// The new Handler is bound to the calling thread's looper, so the delayed task
				// runs on that thread one second later.
				new Handler().postDelayed(new DelayedBrowserTask(this), 1000);

				AdLauncher.openUrl(browser, formatUrl);

				webView.stopLoading();

				result = true;
			}
			
		} else {
			// Other modes let the browser see the URL but still return false, so the web view
			// loads it as well.
			browser.overrideUrl(url);
		}
		return result;
	}
}
