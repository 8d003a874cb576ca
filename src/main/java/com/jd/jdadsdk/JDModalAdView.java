/*
 * A modal ad shown in a dialog. The constructor sizes one web view from the size string and
 * overlays a close image button. It puts both into a dialog with no title that stays open on
 * outside touches. loadAds only requests the ad. onLoadSuccess loads the markup into the web view,
 * and show displays the dialog and reports showSuccess. The web view's loading listener is a
 * ModalLoadListener.
 */
package com.jd.jdadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.jd.ui.AdWebView;
import com.jd.util.DeviceUtil;

import org.json.JSONObject;

public class JDModalAdView extends JDAdView {
	public static final String Modal_320_480 = "320x480";
	public static final String Modal_600_500 = "600x500";
	public static final String Modal_640_960 = "640x960";
	private String _adSize;
	private int _width = 0, _height = 0;
	private Dialog _dialog;
	private RelativeLayout mParentLayout;
	private static final int CLOSE_BT_WIDTH = 20;

	/**
	 * 初始化
	 * 
	 * @param activity
	 * @param posId
	 *            sdk位置ID
	 * @param adSize
	 *            广告宽高
	 */
	public JDModalAdView(Context activity, String posId, String adSize) {
		super(activity, posId, "banner");
		AdAssets.init(activity.getApplicationContext());
		_adSize = adSize;
		initView();
		rigisterListener();
        ConfigUpdater.fetchConfig(activity, posId);
	}

	@Override
	protected JSONObject getAdParams() {
		setAdWidth(String.valueOf(_width));
		setAdHeight(String.valueOf(_height));
		return super.getAdParams();
	}

	private void initView() {
		// A size string that matches none of the constants leaves width and height at 0, so the
		// web view and the dialog content have zero size.
		if (Modal_320_480.equals(_adSize)) {
			_width = 320;
			_height = 480;
		} else if (Modal_600_500.equals(_adSize)) {
			_width = 600;
			_height = 500;
		} else if (Modal_640_960.equals(_adSize)) {
			_width = 640;
			_height = 960;
		}
		mParentLayout = new RelativeLayout(mActivity);
		mParentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The size is converted to pixels: 320x480 at density 3 becomes 960x1440.
		mWebView = new AdWebView(mActivity);
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
				(int) (_width * DeviceUtil.getDensity(mActivity)),
				(int) (_height * DeviceUtil.getDensity(mActivity)));
		mWebView.setLayoutParams(l);
		mWebView.setPosId(_adPosId);
		mImageButton = new ImageButton(mActivity);
		RelativeLayout.LayoutParams m = new RelativeLayout.LayoutParams(
				(int) (CLOSE_BT_WIDTH * DeviceUtil.getDensity(mActivity)),
				(int) (CLOSE_BT_WIDTH * DeviceUtil.getDensity(mActivity)));
		// The button sits in the top-right corner, 8 dp in from the top and right edges. It is
		// added after the web view, so it draws above it.
		m.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		m.topMargin = (int) (8 * DeviceUtil.getDensity(mActivity));
		m.rightMargin = (int) (8 * DeviceUtil.getDensity(mActivity));
		mImageButton.setLayoutParams(m);
		mImageButton.setBackgroundDrawable(AdAssets.loadAssetDrawable(mActivity,
				"jd_banner_close.png"));
		mParentLayout.addView(mWebView);
		mParentLayout.addView(mImageButton);
		_dialog = new Dialog(mActivity, android.R.style.Theme_DeviceDefault_Light_Dialog);
		_dialog.setCanceledOnTouchOutside(false);
		// Without an Activity, the dialog uses a system alert window type so it can show from
		// another context. Android also requires the overlay permission for that type.
		if (!(mActivity instanceof Activity)) {
			_dialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		// Android throws if a window feature is requested after content has been added, so this
		// call must stay before addContentView.
		_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_dialog.addContentView(mParentLayout,
				new ViewGroup.LayoutParams(
						(int) (_width * DeviceUtil.getDensity(mActivity)),
						(int) (_height * DeviceUtil.getDensity(mActivity))));
	}

	/**
	 * Unlike the banner, no loop is started, and each call creates a new ad control.
	 */
	public void loadAds() {
		JSONObject params = getAdParams();
		createAds("http://bdsp.x.shop.example/adx/sdk", params, true);

	}

	private void rigisterListener() {
		if (mWebView != null) {
			mWebView.setLoadingListener(new ModalLoadListener(this));
		}
	}

	/**
	 * showSuccess fires only when a dialog exists, right after show is called.
	 */
	public void show() {
		if (_dialog != null) {
			_dialog.show();
			if (mListener != null)
				mListener.showSuccess();
		}
	}

	/**
	 * cancel dismisses the dialog, but the Dialog object is kept, so show can display it again.
	 */
	public void hide() {
		if (_dialog.isShowing()) {
			_dialog.cancel();
		}
	}

	@Override
	protected void onLoadSuccess(BidResponseParser parser) {
		super.onLoadSuccess(parser);
		// The markup replaces whatever the single web view held. It loads whether or not the
		// dialog is showing.
		mWebView.loadData(parser.getAdm(), "text/html;charset=utf-8", null);
		if (mListener != null)
			mListener.reqSuccess();

	}

	@Override
	protected void onLoadFailed(int errorCode, String errorInfo) {
		super.onLoadFailed(errorCode, errorInfo);
		if (mListener != null)
			mListener.reqFailed(errorCode, errorInfo);

	}

	private AdWebView mWebView;
	ImageButton mImageButton;

}
