/*
 * Acts for the banner view on two message kinds, reading and writing the view's fields directly.
 * Message 1 reloads the banner from the fixed bid URL with the stored params while the view's load
 * counter is below 2, and after that cancels the view's timer. Message 2 moves the view's flipper
 * on by one child and wraps from the last child to the first, but only onto a child whose
 * getState() is 3 or 5.
 */
package com.jd.jdadsdk;

import android.os.Handler;
import android.os.Message;

import com.jd.ui.AdWebView;

import org.json.JSONObject;

/**
 * BannerHandler类的定义 一个内部Handler，用于定时刷新广告和切换viewflipper
 *
 */
class BannerHandler extends Handler {

	private final JDBannerAdView view;
	private final JSONObject params;
	BannerHandler(JDBannerAdView view, JSONObject p){
		this.view = view;
		params = p;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// 最多刷新2次
			if (view.loadCount < 2) {
				// 开始自动刷新
				view.createAds("https://bdsp.x.adhost.example/adx/sdk", params, true);
				AdLogger.logDebug("myTag timeRequest count:=" + view.loadCount);
			} else {
				view.mTimer.cancel();
				view.mTimer = null;
			}
			// Every refresh message is counted, including the one that cancels the timer: at
			// counter 0 and 1 ads are reloaded, and the third message (counter 2) stops the timer.
			view.loadCount = view.loadCount + 1;
			break;
			
		case 2:
			// 控制viewflippper切换
			if (view.adViewFlipper == null || view.adViewFlipper.getChildCount() <= 0) {
				return;
			}
			int child = view.adViewFlipper.getDisplayedChild();
			// Checks that the displayed index is in range before the children are cast; each child
			// is cast to AdWebView.
			if (child < 0 || child >= view.adViewFlipper.getChildCount()) {
				return;
			}
			AdWebView thisWebview = (AdWebView) view.adViewFlipper.getChildAt(child);
			
			// 如果在最后一张，返回到第一张
			if (child == view.adViewFlipper.getChildCount() - 1) {
				int firstchild = 0;
				AdWebView firstWebview = (AdWebView) view.adViewFlipper.getChildAt(firstchild);
				// If the target child's state is anything but 3 or 5, the flipper stays where it
				// is and a later message tries again.
				if (firstWebview.getState() == 3 || firstWebview.getState() == 5) {
					view.adViewFlipper.setDisplayedChild(firstchild);
				}
			} else {
				// 否则切换到下一张
				int nextchild = child + 1;
				AdWebView nextWebview = (AdWebView) view.adViewFlipper.getChildAt(nextchild);
				if (nextWebview.getState() == 3 || nextWebview.getState() == 5) {
					view.adViewFlipper.setDisplayedChild(nextchild);
				}
			}
			
			break;

		default:
			break;
		}
	}
}
