/*
 * Adapts ad responses for a NativeAd. A reply is parsed with the ad's position id, and the
 * resulting list, which may be empty, goes to its listener's onLoadAd; an error passes only its
 * code to onLoadFailed.
 */
package com.jd.jdadsdk;

class NativeAdResponseHandler implements AdResponseListener {

	final NativeAd nativeAd;
	
	NativeAdResponseHandler(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}
	
	@Override
	public void onResponse(Response resp) {
		AdLogger.logDebug( "myTag NativeAd resp : " + resp.getBody());
		
		if(resp != null){
			//解析数据
			NativeAdParser parser = new NativeAdParser(resp, this.nativeAd.mPosId);
			if(nativeAd.mListener != null) {
				nativeAd.mListener.onLoadAd(parser.getRefs());
			}
		}
	}
	
	@Override
	public void onError(int errcode, String errMsg) {
		if(nativeAd.mListener != null) {
			nativeAd.mListener.onLoadFailed(errcode);
		}
	}
}
