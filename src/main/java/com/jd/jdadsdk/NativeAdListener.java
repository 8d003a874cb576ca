package com.jd.jdadsdk;

import java.util.List;

/**
 * Implemented by the host app to receive native ads.
 */
public interface NativeAdListener {

	/** The parsed ads, a list of NativeAdRef. */
	void onLoadAd(List refs);

	void onLoadFailed(int errorCode);
}
