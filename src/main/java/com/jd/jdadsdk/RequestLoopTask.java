package com.jd.jdadsdk;

/** Banner rotation: requests the next ad (message LOOP_REQUEST). */
class RequestLoopTask extends ViewLoopTask {

	RequestLoopTask(JDBannerAdView view) {
		super(view, JDBannerAdView.LOOP_REQUEST);
	}
}
