package com.jd.jdadsdk;

/** Closes the browser after its web view handed a link to the shopping app. */
class DelayedBrowserTask implements Runnable {
	private final BrowserWebViewClient client;

	DelayedBrowserTask(BrowserWebViewClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.browser.finish();
	}
}
