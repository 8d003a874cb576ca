package com.jd.jdadsdk;

/** Closes the browser after it handed its link to the shopping app. */
class DelayedOpenTask implements Runnable {
	private final JDAdBrowser browser;

	DelayedOpenTask(JDAdBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void run() {
		browser.finish();
	}
}
