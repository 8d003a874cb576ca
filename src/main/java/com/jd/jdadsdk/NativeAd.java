/*
 * Requests native ads for one position. The constructor stores the context, position and listener,
 * then triggers a config fetch. loadAd checks the count, clamps the image size and builds the
 * params. It then creates a NativeAdControl whose responses go to a NativeAdResponseHandler.
 */
package com.jd.jdadsdk;

import android.content.Context;

import org.json.JSONObject;

public class NativeAd extends ConstuctRequest {

	private Context mActivity;
	String mPosId;
	private NativeAdControl mNativeAdControl;
	NativeAdListener mListener;

	public NativeAd(Context context, String posId, NativeAdListener listener) {
		super(context, posId, "native");
		mActivity = context;
		mPosId = posId;
		mListener = listener;
		ConfigUpdater.fetchConfig(context, posId);
	}

	/**
	 * 加载广告
	 */
	public void loadAd(final int count, int imageWidth) {
		// 参数验证
		if (count <= 0 || count > 20) {
			// A count outside 1..20 returns silently, with no request and no listener call.
			return;
		}
		// The width is clamped to 80..640, so 50 becomes 80, and the height gets the same value,
		// which asks for square images.
		if (imageWidth < 80)
			imageWidth = 80;
		else if (imageWidth > 640)
			imageWidth = 640;
		setAdWidth(String.valueOf(imageWidth));
		setAdHeight(String.valueOf(imageWidth));
		setAdCount(count);
		JSONObject params = getAdParams();

		mNativeAdControl = new NativeAdControl(mActivity,
				"http://bdsp.x.shop.example/adx/sdk", params, true);
		mNativeAdControl.setListener(new NativeAdResponseHandler(this));

	}

}
