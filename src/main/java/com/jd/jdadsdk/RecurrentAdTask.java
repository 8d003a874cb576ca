/*
 * Timer task that, on the timer thread, sends empty message 1 to its owner's handler, which
 * onStart creates before scheduling the task.
 */
package com.jd.jdadsdk;

import java.util.TimerTask;

class RecurrentAdTask extends TimerTask {
	private final RecurrentAdControl owner;
	RecurrentAdTask(RecurrentAdControl owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		AdLogger.logInfo("JDRecurrentAdTask reload the webview, triggered by timer event");
		owner.handler.sendEmptyMessage(1);
	}
}
