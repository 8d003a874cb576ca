package com.jd.jdadsdk;

/** Banner rotation: requests the next ad (message 1, LOOP_REQUEST). */
class RequestLoopTask extends ViewLoopTask {

	RequestLoopTask(JDBannerAdView view) {
		super(view, 1);
	}
}
