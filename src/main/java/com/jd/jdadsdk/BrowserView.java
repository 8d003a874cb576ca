/*
 * Builds a browser screen entirely in code: a vertical layout with a toolbar of icon buttons and a
 * title, and below it a web view with a centered progress spinner. Sizes are dp values multiplied
 * by screen density. Back, forward and refresh each come as an active and an inactive icon placed
 * at the same spot, so showing one and hiding the other switches the look. The class sets no
 * listeners; the getters hand each view out for callers to wire up.
 */
package com.jd.jdadsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.util.DeviceUtil;

public class BrowserView  extends LinearLayout{

	private Context context;
	/** 导航栏*/
	private RelativeLayout toolbar;

	private ImageView backInactiveIcon;
	private ImageView backActiveIcon;
	private ImageView forwardInactiveIcon;
	private ImageView forwardActiveIcon;
	private ImageView closeIcon;
	private ImageView refreshActiveIcon;
	private ImageView refreshInactiveIcon;
	private TextView titleView;

	/** WEBVIEW*/
	private RelativeLayout webContainer;
	private WebView webView;
	private ProgressBar progressBar;
	
	
	public BrowserView(Context context){
		this(context,null);
	}
	public BrowserView(Context context,AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		initViews();
	}
	
	private void initViews(){
		setBackgroundColor(Color.WHITE);
		
		// density converts dp to pixels: at 2.0 the toolbar is 80 px high and each icon 46 px
		// square.
		float density = DeviceUtil.getDensity(context);
		
		//设置导航栏
		toolbar = new RelativeLayout(context);
		toolbar.setBackgroundColor(0xFFebebeb);
		toolbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * density)));
		addView(toolbar);
		
		int wh = (int)(23 * density);
		//参数
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(wh,wh);
		rl.addRule(RelativeLayout.CENTER_VERTICAL);
		//返回键
		backInactiveIcon = new ImageView(context);
		// rl is shared by both back icons, so this margin places both at 10 dp from the left.
		rl.leftMargin = (int)(10 * density);
		backInactiveIcon.setBackgroundDrawable(AdAssets.loadAssetDrawable(context, "jd_browser_back_inactive.png"));
		backInactiveIcon.setLayoutParams(rl);
		// Only the inactive back icon starts hidden; the forward and refresh pairs start with both
		// icons visible, and the one added later draws on top.
		backInactiveIcon.setVisibility(View.INVISIBLE);
		toolbar.addView(backInactiveIcon);
		
		backActiveIcon = new ImageView(context);
		backActiveIcon.setLayoutParams(rl);
		backActiveIcon.setBackgroundDrawable(AdAssets.loadAssetDrawable(context, "jd_browser_back_active.png"));
		toolbar.addView(backActiveIcon);

		//前进键
		forwardInactiveIcon = new ImageView(context);
		// A fresh params object is needed here, because changing the shared one would also move
		// the back icons.
		rl = new RelativeLayout.LayoutParams(wh,wh);
		rl.addRule(RelativeLayout.CENTER_VERTICAL);
		// 43 dp is the 10 dp back margin plus the 23 dp icon plus a 10 dp gap, so forward sits
		// just right of back.
		rl.leftMargin = (int)(43 * density);
		forwardInactiveIcon.setLayoutParams(rl);
		forwardInactiveIcon.setBackgroundDrawable(AdAssets.loadAssetDrawable(context, "jd_browser_forward_inactive.png"));
		toolbar.addView(forwardInactiveIcon);

		forwardActiveIcon = new ImageView(context);
		forwardActiveIcon.setLayoutParams(rl);
		forwardActiveIcon.setBackgroundDrawable(AdAssets.loadAssetDrawable(context, "jd_browser_forward_active.png"));
		toolbar.addView(forwardActiveIcon);
		
		//叉叉
		closeIcon = new ImageView(context);
		rl = new RelativeLayout.LayoutParams(wh,wh);
		rl.addRule(RelativeLayout.CENTER_VERTICAL);
		rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl.rightMargin = (int)(10 * density);
		closeIcon.setBackgroundDrawable(AdAssets.loadAssetDrawable(context, "jd_browser_close.png"));
		closeIcon.setLayoutParams(rl);
		toolbar.addView(closeIcon);

		//refresh键
		refreshActiveIcon = new ImageView(context);
		rl = new RelativeLayout.LayoutParams(wh,wh);
		rl.addRule(RelativeLayout.CENTER_VERTICAL);
		rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Mirrors the left side: close sits 10 dp from the right edge and refresh 43 dp from it.
		rl.rightMargin = (int)(43 * density);
		refreshActiveIcon.setLayoutParams(rl);
		refreshActiveIcon.setBackgroundDrawable(AdAssets.loadAssetDrawable(context, "jd_browser_update_active.png"));
		toolbar.addView(refreshActiveIcon);

		refreshInactiveIcon = new ImageView(context);
		refreshInactiveIcon.setLayoutParams(rl);
		refreshInactiveIcon.setBackgroundDrawable(AdAssets.loadAssetDrawable(context, "jd_browser_update_inactive.png"));
		toolbar.addView(refreshInactiveIcon);
		
		//TITLE
		titleView = new TextView(context);
		rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.CENTER_VERTICAL);
		// 76 dp is 43 plus 23 plus a 10 dp gap, which keeps the title clear of the icon groups on
		// both sides; setSingleLine keeps long titles on one line.
		rl.leftMargin = (int)(76 * density);
		rl.rightMargin = (int)(76 * density);
		titleView.setTextColor(0xFF777777);
		titleView.setLayoutParams(rl);
		titleView.setSingleLine();
		toolbar.addView(titleView);
		
		
		//webview container
		webContainer = new RelativeLayout(context);
		// In the vertical layout this container takes the height left under the toolbar.
		webContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(webContainer);

		webView=new WebView(context);
		rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(rl);
		webContainer.addView(webView);
		
		//进度条
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
		rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The spinner is added after the web view so it draws over it, centered, and it stays
		// hidden until a caller shows it.
		progressBar.setVisibility(View.INVISIBLE);
		webContainer.addView(progressBar,rl);
		
	}
	
	public ImageView getBackInactiveIcon(){
		return backInactiveIcon;
	}

	public ImageView getBackActiveIcon(){
		return backActiveIcon;
	}
	
	public ImageView getForwardInactiveIcon() {
		return forwardInactiveIcon;
	}

	public ImageView getForwardActiveIcon() {
		return forwardActiveIcon;
	}

	public ImageView getCloseIcon(){
		return closeIcon;
	}

	public ImageView getRefreshActiveIcon(){
		return refreshActiveIcon;
	}

	public ImageView getRefreshInactiveIcon(){
		return refreshInactiveIcon;
	}

	public TextView getTitleView(){
		return titleView;
	}

	public WebView getWebView(){
		return webView;
	}

	public ProgressBar getProgressBar(){
		return progressBar;
	}

}
