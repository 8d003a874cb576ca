package com.jd.jdadsdk;

/**
 * Implemented by the host app to follow a banner or modal ad.
 */
public interface AdListener {

	/** The ad server answered with an ad. */
	void reqSuccess();

	/** The ad is on screen. */
	void showSuccess();

	/** The request or the ad page failed. */
	void reqFailed(int errorCode, String errorInfo);
}
