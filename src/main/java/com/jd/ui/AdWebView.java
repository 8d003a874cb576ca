/*
 * Configures a WebView for ad content, with JavaScript on, a software layer and an
 * AdWebViewClient. That client reads posId, context and loadingListener straight from this view to
 * handle clicks and load events. These fields are package-visible for the client, so set posId and
 * the listener before any content loads.
 */
package com.jd.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AdWebView extends WebView {
	String posId;
	AdLoadingListener loadingListener;
	/**
	 * Starts at 0, and within this class only setState changes it.
	 */
	private int state=0;
	Context context;
	private int childIndex;
	
	public AdWebView(Context _context) {
		this(_context, null);
	}
	
	public AdWebView(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
		context = _context;
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		initWebViewClient();
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	public void setPosId(String _posId) {
		this.posId = _posId;
	}
	
	public void setLoadingListener(AdLoadingListener _loadingListener) {
		this.loadingListener = _loadingListener;
	}
	
	private void initWebViewClient() {
		setWebViewClient(new AdWebViewClient(this));
	}

	public void setChildIndex(int _childIndex) {
		childIndex = _childIndex;
	}
	
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	
	
}
