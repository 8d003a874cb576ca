/*
 * Drives JDBannerAdView under Robolectric, against the server that ServerTestBase serves. Each
 * test loads a banner, fires the web view page events by hand and checks what follows: the web
 * view states (1 loading, 2 failed, 4 showing, 5 shown before), the close button, the rotation
 * timers and destroy. Events records each listener callback as a string, so a whole sequence can
 * be compared in one assert.
 */
package com.jd.jdadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jd.ui.AdWebView;
import com.jd.util.DeviceUtil;
import com.jd.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class BannerTest extends ServerTestBase {

	private Events events = new Events();

	/**
	 * Returns the banner once the listener has seen reqSuccess. Its first web view then holds the
	 * ad HTML but stays in state 1 until pageFinished is called.
	 */
	private JDBannerAdView loadedBanner(String posId) throws Exception {
		JDBannerAdView banner = new JDBannerAdView(activity, posId, JDBannerAdView.Banner_320_50);
		banner.setAdListener(events);
		banner.loadAds();
		waitFor("the ad", () -> events.seen.contains("reqSuccess"));
		return banner;
	}

	private static AdWebView webView(JDBannerAdView banner, int i) {
		return (AdWebView) banner.adViewFlipper.getChildAt(i);
	}

	/**
	 * Robolectric's WebView renders nothing, so the tests call the client's onPageFinished
	 * themselves. BannerLoadingListener then moves a loading view to state 3 and calls show.
	 */
	private static void pageFinished(WebView view) {
		shadowOf(view).getWebViewClient().onPageFinished(view, "about:blank");
	}

	private static View closeButton(JDBannerAdView banner) {
		return ((ViewGroup) banner.getView()).getChildAt(1);
	}

	@Test
	@Config(qualifiers = "w800dp-h600dp-mdpi")
	public void bannerLoadsAndShowsTheServedAd() throws Exception {
		JDBannerAdView banner = loadedBanner("1001");
		AdWebView first = webView(banner, 0);
		String html = shadowOf(first).getLastLoadData().data;
		assertTrue(html, html.contains("320x50 for position 1001"));
		// The close button stays invisible until the page has finished loading.
		assertEquals(View.INVISIBLE, closeButton(banner).getVisibility());

		pageFinished(first);
		assertEquals(4, first.getState());
		assertEquals(View.VISIBLE, closeButton(banner).getVisibility());
		assertEquals("[reqSuccess, showSuccess]", events.seen.toString());

		activity.addContentView(banner.getView(), banner.getView().getLayoutParams());
		// Running the main looper lays the attached view out, so getWidth and getRight report real
		// sizes.
		shadowOf(Looper.getMainLooper()).idle();
		View closer = closeButton(banner);
		assertEquals((int) (12 * DeviceUtil.getDensity(activity)), closer.getWidth()); // CLOSE_BT_WIDTH
		assertTrue(closer.getRight() + " of " + banner.getView().getWidth(),
				closer.getRight() <= banner.getView().getWidth());
	}

	@Test
	public void failedRequestIsReportedAndRetriedOnce() throws Exception {
		int before = requests("POST /adx/sdk").size();
		// With an empty position id every request fails with code 2002. The 100 ms interval brings
		// the single retry on quickly, and settle(500) lets a third request show up if one were
		// made.
		JDBannerAdView banner = new JDBannerAdView(activity, "", JDBannerAdView.Banner_320_50);
		banner.setAdListener(events);
		banner.loadAds();
		banner._ads.intervalMs = 100;
		waitFor("the retry", () -> events.seen.size() == 2);
		settle(500);
		assertEquals("[reqFailed 2002, reqFailed 2002]", events.seen.toString());
		assertEquals(2, requests("POST /adx/sdk").size() - before);
	}

	@Test
	public void loadErrorMarksTheViewFailedAndShowsNothing() throws Exception {
		JDBannerAdView banner = loadedBanner("1001");
		AdWebView first = webView(banner, 0);
		// An error followed by onPageFinished leaves the view in state 2, because onLoadFinished
		// acts only from state 1. No showSuccess is reported.
		shadowOf(first).getWebViewClient().onReceivedError(first, -2, "offline", "about:blank");
		pageFinished(first);
		assertEquals(2, first.getState());
		assertEquals("[reqSuccess, reqFailed -2]", events.seen.toString());
	}

	@Test
	public void closeButtonStopsTimersAndEmptiesBanner() throws Exception {
		// Saving isloop and intervalTime for position 1002 makes this banner rotate without
		// waiting for the settings fetch.
		PreferenceHelper.getInstance().saveBoolean(activity, "1002", "isloop", true);
		PreferenceHelper.getInstance().saveLong(activity, "1002", "intervalTime", 1000);
		JDBannerAdView banner = loadedBanner("1002");
		pageFinished(webView(banner, 0));
		assertTrue(banner.mTimer != null);

		// The click must drop the view and both timers. The listener count taken afterwards must
		// not grow during the next 1.5 s, which is longer than the 1000 ms interval.
		closeButton(banner).performClick();
		assertNull(banner.getView());
		assertNull(banner.mTimer);
		assertNull(banner._ads.timer);
		int shows = events.seen.size();
		settle(1500);
		assertEquals(shows, events.seen.size());
	}

	@Test
	public void destroyCancelsTheRequestInFlight() throws Exception {
		JDBannerAdView banner = new JDBannerAdView(activity, "1001", JDBannerAdView.Banner_320_50);
		banner.setAdListener(events);
		banner.loadAds();
		// Destroying right after loadAds means the answer to the request in flight must reach no
		// callback.
		banner.destroy();
		settle(1500);
		assertTrue(events.seen.toString(), events.seen.isEmpty());
	}

	@Test
	public void destroyStopsTheLoopTimers() throws Exception {
		PreferenceHelper.getInstance().saveBoolean(activity, "1002", "isloop", true);
		PreferenceHelper.getInstance().saveLong(activity, "1002", "intervalTime", 1000);
		// Destroying a looping banner that never loaded must not throw.
		new JDBannerAdView(activity, "1002", JDBannerAdView.Banner_320_50).destroy(); // before any load
		JDBannerAdView banner = loadedBanner("1002");
		pageFinished(webView(banner, 0));

		banner.destroy();
		assertNull(banner.getView());
		int shows = events.seen.size();
		settle(1500);
		assertEquals(shows, events.seen.size());
	}

	@Test
	public void loopingBannerRequestsAndShowsTheNextAd() throws Exception {
		// Building a banner starts the settings fetch. The wait ends once isloop for 1002 is
		// saved.
		new JDBannerAdView(activity, "1002", JDBannerAdView.Banner_320_50); // fetches the settings
		waitFor("the settings", () -> AdLoopManager.getInstance().isLoopEnabled(activity, "1002"));
		JDBannerAdView banner = loadedBanner("1002");
		pageFinished(webView(banner, 0));

		// intervalTime 1000: the next request comes after 3 intervals and 3 s
		waitFor("the next ad", () -> webView(banner, 1).getState() == 1);
		pageFinished(webView(banner, 1));
		// After the second page finishes, the flipper shows child 1, the first view moves to state
		// 5 and the second to state 4.
		assertEquals(1, banner.adViewFlipper.getDisplayedChild());
		assertEquals(5, webView(banner, 0).getState());
		assertEquals(4, webView(banner, 1).getState());
		// Closing stops the rotation timers so they don't fire during later tests.
		closeButton(banner).performClick();
	}
}
