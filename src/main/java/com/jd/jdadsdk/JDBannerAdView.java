/*
 * A banner ad built from three web views in a flipper and rotated on timers. The constructor maps
 * the size string to dp, builds the layout and requests config. loadAds creates the ad control
 * and, when looping is enabled, starts timers for ViewLoopTask and RequestLoopTask. The handler
 * maps LOOP_VIEW to show and LOOP_REQUEST to a reload. Each web view carries an integer state.
 * onLoadSuccess fills a view in state 0 or 2 and marks it 1. show displays the first view in state
 * 3 and moves it to 4, and moves a previous 4 to 5. hide tears down the layout and timers.
 */
package com.jd.jdadsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.jd.ui.AdViewFlipper;
import com.jd.ui.AdWebView;
import com.jd.util.DeviceUtil;
import com.jd.util.PreferenceHelper;

import java.util.Timer;

import org.json.JSONObject;

public class JDBannerAdView extends JDAdView {

	public static final String Banner_320_48 = "320x48";

	public static final String Banner_320_50 = "320x50";

	public static final String Banner_480_75 = "480x75";

	public static final String Banner_640_100 = "640x100";

	private String _adSize;
	/**
	 * Size of the close button in dp, scaled by screen density in initView.
	 */
	private static final int CLOSE_BT_WIDTH = 12;
	private RelativeLayout mParentLayout;
	AdViewFlipper adViewFlipper;
	boolean _closable = true;
	/**
	 * The unscaled dp size that is sent as the ad width and height in the request.
	 */
	int _width = 0,
	_height = 0;
	volatile int loadCount = 0;
	Timer mTimer;

	/**
	 * @param activity
	 * @param posId
	 * @param adsize
	 *            广告大小
	 */
	public JDBannerAdView(Context activity, String posId, String adsize) {
		super(activity, posId, "banner");
		AdAssets.init(activity.getApplicationContext());
		_adSize = adsize;
		initView();

		ConfigUpdater.fetchConfig(activity, posId);

	}

	/**
	 * 设置是否可关闭，默认允许关闭
	 * 
	 * @param closable
	 */
	public void setClosable(boolean closable) {
		_closable = closable;
	}

	@Override
	protected JSONObject getAdParams() {
		// The size is set just before the params are built, so each request carries the banner
		// size.
		setAdWidth(String.valueOf(_width));
		setAdHeight(String.valueOf(_height));
		return super.getAdParams();
	}

	private void initView() {
		int adWidth = 0;
		int adHeight = 0;
		// A size string that matches none of the constants leaves both sizes at 0, which gives a
		// zero-sized layout.
		if (Banner_320_48.equals(_adSize)) {
			_width = adWidth = 320;
			_height = adHeight = 48;
		} else if (Banner_320_50.equals(_adSize)) {
			_width = adWidth = 320;
			_height = adHeight = 50;
		} else if (Banner_480_75.equals(_adSize)) {
			_width = adWidth = 480;
			_height = adHeight = 75;
		} else if (Banner_640_100.equals(_adSize)) {
			_width = adWidth = 640;
			_height = adHeight = 100;
		}
		// Example: 320x50 on a screen with density 2.0 gives a layout of 640x100 pixels.
		adWidth = (int) (adWidth * DeviceUtil.getDensity(mActivity));
		adHeight = (int) (adHeight * DeviceUtil.getDensity(mActivity));

		mParentLayout = new RelativeLayout(mActivity.getApplicationContext());
		mParentLayout.setLayoutParams(new ViewGroup.LayoutParams(adWidth,
				adHeight));
		adViewFlipper = new AdViewFlipper(mActivity.getApplicationContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				adWidth, adHeight);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		adViewFlipper.setLayoutParams(lp);
		mParentLayout.addView(adViewFlipper);
		AdWebView viewItem = null;
		// Three web views allow one to be shown while another loads. Each starts in state 0 and
		// stores its own index.
		for (int i = 0; i < 3; i++) {
			viewItem = new AdWebView(mActivity);
			viewItem.setState(0);
			viewItem.setChildIndex(i);
			RelativeLayout.LayoutParams lpAddWebContent = new RelativeLayout.LayoutParams(
					adWidth, adHeight);
			lpAddWebContent.addRule(RelativeLayout.CENTER_IN_PARENT);
			viewItem.setLayoutParams(lpAddWebContent);
			viewItem.setPosId(_adPosId);
			rigisterListener(viewItem);
			adViewFlipper.addView(viewItem, i);
		}
		imageButton = new ImageButton(mActivity);
		imageButton.setBackgroundDrawable(AdAssets.loadAssetDrawable(mActivity,
				"jd_banner_close.png"));
		// At density 2 the button is 24 px, with a 10 px top margin, and for a 640 px banner
		// leftMargin = 640 − 24 − 6 = 610.
		int closeBtWidth_WH = (int) (CLOSE_BT_WIDTH * DeviceUtil
				.getDensity(mActivity));
		RelativeLayout.LayoutParams lpAdCloser = new RelativeLayout.LayoutParams(
				closeBtWidth_WH, closeBtWidth_WH);
		lpAdCloser.topMargin = (int) (5 * DeviceUtil.getDensity(mActivity));
		lpAdCloser.leftMargin = (adWidth) - closeBtWidth_WH
				- (int) (3 * DeviceUtil.getDensity(mActivity));
		imageButton.setLayoutParams(lpAdCloser);
		// Hidden until show runs, which reveals it only when the banner is closable.
		imageButton.setVisibility(ImageButton.INVISIBLE);
		imageButton.setOnClickListener(new BannerCloseListener(this));
		// Index 1 places the button after the flipper at index 0, so it draws on top.
		mParentLayout.addView(imageButton, 1);

	}

	/**
	 * The params are built once here, and every looped reload reuses them.
	 */
	public void loadAds() {
		JSONObject params = getAdParams();
		createAds("http://bdsp.x.shop.example/adx/sdk", params, true);
		loopAd(params);
	}

	public View getView() {
		return mParentLayout;
	}

	private void rigisterListener(AdWebView wv) {
		if (wv != null) {
			wv.setLoadingListener(new BannerLoadingListener(this, wv));
		}
	}

	protected void show() {
		if (_closable)
			imageButton.setVisibility(ImageButton.VISIBLE);
		else
			imageButton.setVisibility(ImageButton.INVISIBLE);

		if (mParentLayout != null
				&& mParentLayout.getVisibility() == RelativeLayout.INVISIBLE)
			mParentLayout.setVisibility(RelativeLayout.VISIBLE);
		if (adViewFlipper != null && adViewFlipper.getChildCount() > 0) {
			boolean shown = false;
			for (int i = 0; i < adViewFlipper.getChildCount(); i++) {
				AdWebView tempView = (AdWebView) adViewFlipper.getChildAt(i);
				// a view that was already shown goes back to waiting for a refresh
				if (tempView != null
						&& tempView.getState() == 4) {
					tempView.setState(5);
				}
				// the first loaded view becomes the shown one
				if (!shown && tempView != null
						&& tempView.getState() == 3) {
					adViewFlipper.setDisplayedChild(i);
					tempView.setState(4);
					AdLogger.logDebug("myTag view show..." + i);
					shown = true;
				}

			}
		}
		if (mListener != null)
			mListener.showSuccess();

	}

	/**
	 * Removes the child views and drops the layout, so getView returns null afterwards. Both
	 * timers are cancelled and the handler is cleared, which ends the loop.
	 */
	protected void hide() {
		if (mParentLayout != null) {
			mParentLayout.removeAllViews();
			mParentLayout = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if(loopTimer!=null){
			loopTimer.cancel();
			loopTimer = null;			
		}

		if (mHandler != null)
			mHandler = null;
	}

	/**
	 * The markup goes into the first view in state 0 or 2. If no view is free, nothing loads, but
	 * reqSuccess is still reported.
	 */
	protected void onLoadSuccess(BidResponseParser parser) {
		super.onLoadSuccess(parser);

		AdLogger.logDebug("mytag html:" + parser.getAdm());

		if (adViewFlipper != null && adViewFlipper.getChildCount() > 0) {
			for (int i = 0; i < adViewFlipper.getChildCount(); i++) {
				AdWebView tempView = (AdWebView) adViewFlipper.getChildAt(i);
				if (tempView != null
						&& tempView.getState() == 0
						|| tempView.getState() == 2) {
					tempView.loadData(parser.getAdm(), "text/html; charset=UTF-8",
							null);
					tempView.setState(1);
					AdLogger.logDebug("myTag view loading...");
					break;
				}
			}
		}
		if (mListener != null)
			mListener.reqSuccess();

	}

	protected void onLoadFailed(int errorCode, String errorInfo) {
		super.onLoadFailed(errorCode, errorInfo);
		if (mListener != null)
			mListener.reqFailed(errorCode, errorInfo);

	}

	private ImageButton imageButton;
	Handler mHandler;
	private Timer loopTimer;
	/**
	 * Message codes for mHandler: LOOP_REQUEST re-runs the ad request with the saved params, and
	 * LOOP_VIEW calls show.
	 */
	static final  int LOOP_REQUEST = 1;
	static final  int LOOP_VIEW = 2;
	
	/**
	 * Does nothing unless the loop manager enables looping for this position.
	 */
	@SuppressLint("HandlerLeak")
	private void loopAd(final JSONObject params) {
		boolean enableLoop = AdLoopManager.getInstance().isLoopEnabled(
				mActivity, _adPosId);

		if (enableLoop) {
			try {
				// The no-argument Handler binds to the calling thread's looper, so loopAd needs a
				// thread with a looper. Otherwise the constructor throws, and the catch below
				// leaves looping off.
				mHandler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						int what = msg.what;
						switch (what) {
						case LOOP_VIEW:
							show();
							break;
						case LOOP_REQUEST:
							if (_ads != null) {
								_ads.load(params);
							}
							break;
						default:
							break;
						}
					}

				};
				// a second loadAds replaces the timers of the first
				if (mTimer != null)
					mTimer.cancel();
				if (loopTimer != null)
					loopTimer.cancel();
				// Daemon timers do not keep the process alive.
				mTimer = new Timer(true);
				long interval = PreferenceHelper.getInstance()
						.getLong(mActivity, _adPosId,
								"intervalTime");
				// Any stored interval under 1000 ms falls back to 20 s.
				if (interval < 1000)
					interval = 20000L;
				
				// The view task first fires after one interval and then repeats every interval.
				mTimer.schedule(new ViewLoopTask(this), interval, interval);
				loopTimer =new Timer(true);
				// Reloads start later. With the 20 s fallback, the first reload runs at 63 s (3 ×
				// 20 + 3) and then every 20 s.
				loopTimer.schedule(new RequestLoopTask(this), (interval*3)+3000, interval);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
