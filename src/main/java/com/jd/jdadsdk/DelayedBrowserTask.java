package com.jd.jdadsdk;

/** Closes the browser after its web view handed a link to the shopping app. */
class DelayedBrowserTask extends DelayedOpenTask {

	DelayedBrowserTask(BrowserWebViewClient client) {
		super(client.browser);
	}
}
