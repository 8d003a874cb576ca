/*
 * An in-app browser activity for ad landing pages. startBrowser packs the URL and a display mode
 * into an Intent, and onCreate reads them back. onCreate shows the loading view for mode 1 and the
 * browser view for any other mode. setupViews then wires the toolbar, retry and close controls to
 * their listener classes and attaches the web view clients. In mode 1, a URL outside the listed
 * tracking hosts is turned by buildAppUrl into an app deep link that carries cookie values; other
 * URLs load in the web view. The package-visible helpers let those listeners update the toolbar
 * state.
 */
package com.jd.jdadsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.ui.LoadingView;
import com.jd.util.AdLauncher;

import org.json.JSONObject;

public class JDAdBrowser extends Activity {

	public static void startBrowser(Context context, String url, int proprerty) {
		if (context == null)
			return;
		Intent i = new Intent();
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an Activity.
		if (!(context instanceof Activity))
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		i.putExtra("URL_EXTRA", url);
		i.putExtra("property", proprerty);

		i.setClass(context, JDAdBrowser.class);
		context.startActivity(i);
	}

	private String url;
	private String title;
	private ImageView backButton;
	private ImageView refreshButton;
	private ImageView forwardButton;
	private ImageView stopButton;
	private ImageView backDisabledIcon;
	private ImageView forwardDisabledIcon;
	TextView titleView;
	WebView webView;
	/**
	 * Read from the "property" extra. The value 1 selects the loading screen and app hand-off
	 * path, and every other value selects the plain browser.
	 */
	int displayMode = 4;
	private BrowserView browserView;
	private LoadingView loadingView;
	private Button closeButton;
	private Button retryButton;
	private LinearLayout loadingLayout;
	private LinearLayout failedLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		url = intent.getStringExtra("URL_EXTRA");
		title = intent.getStringExtra("URL_TITLE");
		displayMode = intent.getIntExtra("property", 4);
		if (TextUtils.isEmpty(url)) {
			finish();
		}

		browserView = new BrowserView(this);
		loadingView = new LoadingView(this);
		if (displayMode == 1) {
			setContentView(loadingView);
		} else {
			setContentView(browserView);
		}
		setupViews();
	}

	/**
	 * true shows the loading layout and hides the failure layout, and false swaps them, so one of
	 * the two is visible at a time.
	 */
	final void showLoadingLayout(boolean b) {
		if (b) {
			loadingLayout.setVisibility(View.VISIBLE);
			failedLayout.setVisibility(View.INVISIBLE);
		} else {
			loadingLayout.setVisibility(View.INVISIBLE);
			failedLayout.setVisibility(View.VISIBLE);
		}
	}

	private void setupViews() {

		// This CookieManager is passed both to the web view client and to buildAppUrl, which reads
		// cookie values from it.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		webView = browserView.getWebView();
		// The close, retry, loading and failed views come from the loading view even when the
		// browser view is the one on screen.
		closeButton = loadingView.getCloseButton();
		loadingLayout = loadingView.getLoadingLayout();
		failedLayout = loadingView.getFailedLayout();
		retryButton = loadingView.getRetryButton();

		closeButton.setOnClickListener(new BrowserFinishListener(this));
		retryButton.setOnClickListener(new BrowserHardReloadListener(this));

		titleView = browserView.getTitleView();

		if (!TextUtils.isEmpty(title))
			titleView.setText(title);
		// Settings配置
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new BrowserChromeClient(this));
		webView.setWebViewClient(new BrowserWebViewClient(this, cookieManager));

		// Each direction uses a pair of views: backButton is the clickable control, and
		// backDisabledIcon is the image shown in its place when going back is not possible.
		backButton = browserView.getBackInactiveIcon();
		backDisabledIcon = browserView.getBackActiveIcon();
		backButton.setOnClickListener(new BrowserBackListener(this));

		forwardButton = browserView.getForwardInactiveIcon();
		forwardDisabledIcon = browserView.getForwardActiveIcon();
		forwardButton.setOnClickListener(new BrowserForwardListener(this));

		// refreshButton shows while the page is idle and stopButton while it loads;
		// updateRefreshButton switches between them.
		refreshButton = browserView.getRefreshActiveIcon();
		stopButton = browserView.getRefreshInactiveIcon();
		refreshButton.setOnClickListener(new BrowserRefreshListener(this));
		browserView.getCloseIcon().setOnClickListener(
				new BrowserCloseListener(this));
		// 加载URL
		if (displayMode == 1) {
			// Tracking links load in the web view; any other URL is handed to the shopping app
			if (!TextUtils.isEmpty(url) && !url.contains("ccc.x.shop.example")
					&& !url.contains("ccc-x.shop.example")
					&& !url.contains("union.click.shop.example")
					&& !url.contains("union-click.shop.example")
					&& !url.contains("x.shop.example/sia")) {
				// The deep link is built first. DelayedOpenTask is posted to run one second later
				// on this thread's looper, while AdLauncher.openUrl runs at once.
				String actualUrl = buildAppUrl(url, cookieManager);
				new Handler().postDelayed(new DelayedOpenTask(this), 1000L);
				AdLauncher.openUrl(this, actualUrl);
			} else {
				// Tracking URLs load in the web view here, and an empty URL also takes this
				// branch.
				browserView.getProgressBar().setVisibility(View.VISIBLE);
				loadUrl(url);
				updateNavigationButtons();
			}
		} else {
			loadUrl(url);
			updateNavigationButtons();
		}
	}

	/**
	 * The active control of each pair is visible and enabled only when the WebView history allows
	 * that move. Otherwise the disabled icon takes its place.
	 */
	final void updateNavigationButtons() {
		forwardButton.setVisibility(webView.canGoForward() ? View.VISIBLE
				: View.INVISIBLE);
		forwardButton.setEnabled(webView.canGoForward());
		forwardDisabledIcon.setVisibility(webView.canGoForward() ? View.INVISIBLE
				: View.VISIBLE);

		backButton.setVisibility(webView.canGoBack() ? View.VISIBLE
				: View.INVISIBLE);
		backButton.setEnabled(webView.canGoBack());
		backDisabledIcon.setVisibility(webView.canGoBack() ? View.INVISIBLE
				: View.VISIBLE);
	}

	/**
	 * true is the idle state: the refresh control shows and is enabled, and the stop icon hides.
	 * loadUrl passes false for the loading state.
	 */
	final void updateRefreshButton(boolean restart) {
		refreshButton.setVisibility((restart) ? View.VISIBLE : View.INVISIBLE);
		refreshButton.setEnabled(restart);
		stopButton.setVisibility(restart ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Replaces only the stored URL, which onSaveInstanceState writes out; it does not load
	 * anything.
	 */
	final void overrideUrl(String url) {
		this.url = url;
	}

	/**
	 * Every load puts the toolbar into the loading state. Refresh is restored only when something
	 * later calls updateRefreshButton(true).
	 */
	private void loadUrl(String url) {
		webView.loadUrl(url);
		updateRefreshButton(false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same keys as the Intent extras that onCreate reads.
		outState.putString("URL_EXTRA", url);
		outState.putString("URL_TITLE", title);
	}

	/**
	 * Turns the page URL into a deep link for the shopping app. It picks values out of the cookie
	 * string and adds source parameters to the URL. It then writes a JSON-like text, URL-encodes
	 * it and appends it after params=.
	 */
	final String buildAppUrl(String url, CookieManager cookieManager) {
		String[] cookieArray = null;
		JSONObject params = null;
		StringBuilder sb = new StringBuilder();
		StringBuilder sb1 = null;
		// Example: "a=1; jda=X; CCC_Q=Y" splits on ';' and then on '=', which gives jda:X and
		// jdv:Y. Names are matched with contains, so a leading space still matches, and the first
		// matching branch wins. Items without '=' are skipped, and a value such as "v=a=b" keeps
		// only "a".
		String s = cookieManager.getCookie("shop.example");
		params = new JSONObject();
		if (!TextUtils.isEmpty(s)) {
			try {
				cookieArray = s.split(";");
				if (cookieArray != null && cookieArray.length > 0) {
					for (String cookieItem : cookieArray) {
						String[] argumentArray = cookieItem.split("=");
						if (argumentArray != null && argumentArray.length > 1) {
							if (argumentArray[0].contains("jda")) {
								params.put("jda", argumentArray[1]);
							} else if (argumentArray[0].contains("CCC_Q")) {
								params.put("jdv", argumentArray[1]);
							} else if (argumentArray[0].contains("mt_xid")) {
								params.put("mt_xid", argumentArray[1]);
							} else if (argumentArray[0].contains("unpl")) {
								params.put("unpl", argumentArray[1]);
							} else if (argumentArray[0].contains("CCC_SE")) {
								// The decoded CCC_SE value is kept twice: in params under SE, and
								// as a separate "SE":"…" fragment in sb1.
								argumentArray[1] = AdLauncher
										.decodeUrl(argumentArray[1]);
								sb1 = new StringBuilder();
								sb1.append("\"SE\":\"")
										.append(argumentArray[1]).append("\"");
								params.put("SE", argumentArray[1]);
							}
						}
					}
				}
			} catch (Exception e) {
				// An exception stops the cookie loop, but the values already put into params are
				// kept.
				e.printStackTrace();
			}
		}
		url = url + (url.contains("?") ? "&" : "?") + "ksource=app_union&kvalue=" + getPackageName();
		StringBuilder sourceInfo = new StringBuilder();
		sourceInfo.append(",\"sourcetype\":\"app_union\",");
		sourceInfo.append("\"sourcevalue\":\"").append(getPackageName())
				.append("\"");
		sourceInfo.append(",\"packagename\":\"").append(getPackageName())
				.append("\"");
		// sb1 is non-empty only when a CCC_SE cookie was seen. In that case its fragment follows
		// m_param, and the source fields come after it in both branches.
		if (!TextUtils.isEmpty(sb1)) {
			sb.append("{\"category\":\"jump\",\"des\":\"getCoupon\","
					+ "\"action\":\"to\",\"url\":\"" + url + "\"")
					.append(",\"m_param\":").append(params.toString())
					.append(",").append(sb1).append(sourceInfo).append("}");
		} else
			sb.append("{\"category\":\"jump\",\"des\":\"getCoupon\","
					+ "\"action\":\"to\",\"url\":\"" + url + "\"")
					.append(",\"m_param\":").append(params.toString())
					.append(sourceInfo).append("}");
		s = sb.toString();
		// The whole JSON text is URL-encoded so that it fits into the single query value after
		// params=.
		s = AdLauncher.encodeUrl(s);
		sb = new StringBuilder();
		sb.append("openapp.shopmobile://virtual?params=").append(s);
		url = sb.toString();
		return url;
	}
}
