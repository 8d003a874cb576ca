/*
 * Routes an AdWebView's navigation and load events. Each link navigation goes to AdLauncher with
 * the view's context and posId instead of loading in the view, and page-finished and error events
 * go to the view's AdLoadingListener when one is set.
 */
package com.jd.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.jdadsdk.AdLogger;
import com.jd.util.AdLauncher;

class AdWebViewClient extends WebViewClient {
    final AdWebView webView;

    AdWebViewClient(AdWebView _webView) {
    	webView = _webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	if (webView.loadingListener != null) {
    		webView.loadingListener.onUrlClicked();
    	}
        AdLauncher.launchUrl(webView.context, webView.posId, url);
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
    	super.onPageFinished(view, url);
    	if (webView.loadingListener != null) {
    		webView.loadingListener.onLoadFinished();
    	}
    }
    
    @Override
    public void onReceivedError(WebView view,
            int errorCode, String description, String failingUrl) {
    	super.onReceivedError(view, errorCode, description, failingUrl);
    	AdLogger.logErrorToLogcat("myTag error code : " + errorCode
    			+ " desc :" + description
    			+ " failUrl : " + failingUrl);
    	if (webView.loadingListener != null) {
    		webView.loadingListener.onLoadError(errorCode, description);
    	}
    }
}
