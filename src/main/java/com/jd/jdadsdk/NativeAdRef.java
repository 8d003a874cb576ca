/*
 * Holds one native ad, filled in through the protected setters. The app reads the title,
 * description and image. It calls onClicked with the tapped view and doShowReport when the ad is
 * displayed.
 */
package com.jd.jdadsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.jd.util.AdLauncher;
import com.jd.util.TrackReporter;

public class NativeAdRef {
	/**
	 * title
	 */
	private String title;
	/**
	 * adid
	 */
	private double id;
	/**
	 * 图片地址
	 */
	private String imgUrl;
	/**
	 * 点击跳转地址
	 */
	private String url;
	/**
	 * 描述
	 */
	private String desc;
	/**
	 * 广告位置id
	 */
	private String mPosId;
	/**
	 * 当前广告关联的view
	 */
	private View view;
	/**
	 * 广告日志，用于展现曝光监测。
	 */
	private String[] trackUrl;

	public String getTitle() {
		return title;
	}

	protected void setTitle(String title) {
		this.title = title;
	}

	public double getId() {
		return id;
	}

	protected void setId(double id) {
		this.id = id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	protected void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	protected String[] getTrackUrl() {
		return trackUrl;
	}

	protected void setTrackUrl(String[] trackUrl) {
		this.trackUrl = trackUrl;
	}

	protected void setPosId(String posId) {
		this.mPosId = posId;
	}

	public View getView() {
		return view;
	}

	/**
	 * The tapped view is recorded even when no URL is set. The launch happens only with both a
	 * view and a non-empty URL, and it uses the view's context.
	 */
	public void onClicked(View view) {
		this.view = view;
		if (this.view != null && !TextUtils.isEmpty(url)) {
			AdLauncher.launchUrl(view.getContext(), mPosId, url);
		}
	}

	protected String getUrl() {
		return url;
	}

	protected void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Reports each non-empty tracking URL once per call, so repeated calls report again. A null
	 * activity or a null array does nothing.
	 */
	public void doShowReport(Activity context) {
		if (trackUrl != null && context != null) {
			for (int i = 0; i < trackUrl.length; i++) {
				if (!TextUtils.isEmpty(trackUrl[i])) {
					AdLogger.logDebug("myTag doView report url : " + trackUrl[i]);
					TrackReporter.report(context, trackUrl[i]);
				}
			}
		}
	}

	public String getDesc() {
		return desc;
	}

	protected void setDesc(String desc) {
		this.desc = desc;
	}

}
