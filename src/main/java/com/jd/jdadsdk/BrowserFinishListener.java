/*
 * Click listener that calls the browser's finish method, with behaviour identical to
 * BrowserCloseListener.
 */
package com.jd.jdadsdk;

import android.view.View;

class BrowserFinishListener implements View.OnClickListener {

	private final JDAdBrowser browser;
	BrowserFinishListener(JDAdBrowser browser){
		this.browser = browser;
	}
	
	@Override
	public void onClick(View v) {
		browser.finish();
	}
}
