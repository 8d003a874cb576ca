package com.jd.jdadsdk;

import android.os.Handler;

import java.util.TimerTask;

/** Banner rotation: shows the next loaded web view (message LOOP_VIEW). */
class ViewLoopTask extends TimerTask {
	private final JDBannerAdView view;
	private final int what;

	ViewLoopTask(JDBannerAdView view) {
		this(view, JDBannerAdView.LOOP_VIEW);
	}

	ViewLoopTask(JDBannerAdView view, int what) {
		this.view = view;
		this.what = what;
	}

	@Override
	public void run() {
		// runs on the timer thread; the banner's handler, which hide() clears, does the work on
		// the main thread
		Handler handler = view.mHandler;
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}
}
