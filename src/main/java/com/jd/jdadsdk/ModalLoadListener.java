package com.jd.jdadsdk;

import com.jd.ui.AdLoadingListener;

/**
 * Page events of a modal ad: once the page has loaded the dialog shows with its close button.
 */
class ModalLoadListener implements AdLoadingListener {

	final JDModalAdView adView;

	ModalLoadListener(JDModalAdView adView) {
		this.adView = adView;
	}

	@Override
	public void onUrlClicked() {
	}

	@Override
	public void onLoadFinished() {
		adView.mImageButton.setOnClickListener(new CloseClickListener(this));
		adView.show();
	}

	@Override
	public void onLoadError(int _errorCode, String _description) {
		adView.onLoadFailed(_errorCode, _description);
	}
}
