/*
 * Forwards any click on the view it is attached to to the banner view's onCloseBtnClicked.
 */
package com.jd.jdadsdk;

import android.view.View;

/**关闭按钮*/
class BannerCloseListener implements View.OnClickListener {

	private final JDBannerAdView view;
	BannerCloseListener(JDBannerAdView view){
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		view.onCloseBtnClicked();
	}
}
