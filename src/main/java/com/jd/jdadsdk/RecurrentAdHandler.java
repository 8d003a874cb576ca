package com.jd.jdadsdk;

import android.os.Handler;
import android.os.Message;

/** Starts the control's next attempt on the main thread when RecurrentAdTask fires. */
class RecurrentAdHandler extends Handler {
	private final RecurrentAdControl control;

	RecurrentAdHandler(RecurrentAdControl control) {
		this.control = control;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			control.onInit();
		}
	}
}
