/*
 * Click listener that ends the browser by calling its finish method, the same as
 * BrowserFinishListener.
 */
package com.jd.jdadsdk;

import android.view.View;

class BrowserCloseListener implements View.OnClickListener {

	private final JDAdBrowser browser;
	BrowserCloseListener(JDAdBrowser browser){
		this.browser = browser;
	}

	@Override
	public void onClick(View view) {
		browser.finish();
	}
}
