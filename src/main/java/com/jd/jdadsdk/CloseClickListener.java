/*
 * Forwards a click to the ad view reached through the given load listener, which handles the
 * close.
 */
package com.jd.jdadsdk;

import android.view.View;
import android.view.View.OnClickListener;

class CloseClickListener implements OnClickListener {
	final ModalLoadListener _loadListener;

	CloseClickListener(ModalLoadListener loadListener) {
		_loadListener = loadListener;
	}

	public void onClick(View v) {
		_loadListener.adView.onCloseBtnClicked();
	}
}
