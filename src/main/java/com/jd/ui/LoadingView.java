/*
 * Builds a full-screen page in code. A grey top bar holds a close button and a title, and below it
 * a content area stacks a loading panel and a failure panel. The loading panel starts visible and
 * the failure panel invisible. Nothing here switches them, so the code that owns this view uses
 * the getters to toggle visibility and to attach click handlers. Every size is a dp value
 * multiplied by the screen density.
 */
package com.jd.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jdadsdk.AdAssets;
import com.jd.util.DeviceUtil;

public class LoadingView extends LinearLayout {
	private Context context;
	private RelativeLayout topBar;
	private TextView titleText;
	private RelativeLayout contentContainer;
	private LinearLayout loadingLayout;
	private ImageView loadingImage;
	private TextView loadingText;
	private LinearLayout failedLayout;
	private ImageView failedImage;
	private TextView failedText;
	private Button retryButton;
	private Button closeButton;
	
	public LoadingView(Context _context) {
		this(_context, null);
	}
	
	public LoadingView(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
		context = _context;
		setOrientation(VERTICAL);
		initViews();
	}
	
	private void initViews() {
		setBackgroundColor(Color.WHITE);
		// Density converts dp to pixels, so on a density of 3.0 the 48 dp bar becomes 144 px.
		float d = DeviceUtil.getDensity(context);
		topBar = new RelativeLayout(context);
		topBar.setBackgroundColor(0xffebebeb);
		LayoutParams topBarLP = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * d));
		topBar.setLayoutParams(topBarLP);
		
		closeButton = new Button(context);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				(int) (11 * d), (int) (19 * d));
		buttonParams.leftMargin = (int) (15 * d);
		buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// setBackgroundDrawable is the older name for setBackground, and the icon image comes from
		// AdAssets.
		closeButton.setBackgroundDrawable(AdAssets.loadAssetDrawable(context, "icon_closed.png"));
		topBar.addView(closeButton, buttonParams);

		titleText = new TextView(context);
		RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setText("示例商城");
		titleText.setTextSize(19);
		topBar.addView(titleText, titleLP);
		addView(topBar);

		contentContainer = new RelativeLayout(context);
		contentContainer.setBackgroundColor(0xffebebeb);
		// In a vertical LinearLayout, a MATCH_PARENT height here takes the space left under the 48
		// dp bar.
		LayoutParams containerLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(contentContainer, containerLP);

		loadingLayout = new LinearLayout(context);
		// The loading and failure panels share these params, so both fill the container and occupy
		// the same area, one drawn over the other.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		loadingLayout.setOrientation(VERTICAL);
		contentContainer.addView(loadingLayout, layoutParams);
		
		loadingImage = new ImageView(context);
		LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(
				(int) (196 * d), (int) (165 * d));
		imageLP.gravity = Gravity.CENTER_HORIZONTAL;
		imageLP.topMargin = (int) (105 * d);
		loadingImage.setBackgroundDrawable(AdAssets.loadAssetDrawable(context, "icon_loading.png"));
		loadingLayout.addView(loadingImage, imageLP);
		
		loadingText = new TextView(context);
		LinearLayout.LayoutParams txtLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		txtLP.gravity = Gravity.CENTER_HORIZONTAL;
		txtLP.topMargin = (int) (8 * d);
		loadingText.setTextColor(0xff666666);
		loadingText.setText("正在加载中...");
		loadingText.setTextSize(16);
		loadingLayout.addView(loadingText, txtLP);
		
		failedLayout = new LinearLayout(context);
		failedLayout.setOrientation(VERTICAL);
		// The failure panel starts hidden, and showing it is left to code that holds
		// getFailedLayout().
		failedLayout.setVisibility(View.INVISIBLE);
		contentContainer.addView(failedLayout, layoutParams);
		
		failedImage = new ImageView(context);
		failedImage.setBackgroundDrawable(AdAssets.loadAssetDrawable(context, "icon_failed.png"));
		// imageLP and txtLP are reused below, so the failure image and text get the same size,
		// centring and margins as the loading ones. Changing those params changes both panels.
		failedLayout.addView(failedImage, imageLP);
		
		failedText = new TextView(context);
		failedText.setTextColor(0xff999999);
		failedText.setText("加载失败，请检测网络是否正常...");
		failedText.setTextSize(16);
		failedLayout.addView(failedText, txtLP);
		
		retryButton = new Button(context);
		LinearLayout.LayoutParams btnLP = new LinearLayout.LayoutParams((int) (150 * d), (int) (34 * d));
		btnLP.topMargin = (int) (10 * d);
		btnLP.gravity = Gravity.CENTER_HORIZONTAL;
		retryButton.setBackgroundDrawable(AdAssets.loadAssetDrawable(context, "btn_loading.png"));
		retryButton.setGravity(Gravity.CENTER);
		retryButton.setText("点击重新加载");
		retryButton.setTextColor(Color.WHITE);
		failedLayout.addView(retryButton, btnLP);
	}
	
	/**
	 * The close button is exposed so the owner can attach the close action, since this view sets
	 * no click listener on it.
	 */
	public Button getCloseButton() {
		return closeButton;
	}

	public LinearLayout getLoadingLayout() {
		return loadingLayout;
	}
	
	public LinearLayout getFailedLayout() {
		return failedLayout;
	}
	
	/**
	 * No click listener is set here, so the owner attaches the retry action.
	 */
	public Button getRetryButton() {
		return retryButton;
	}
	
}
