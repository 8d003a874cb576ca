/*
 * Runs JDAdBrowser as a Robolectric activity, opened with an intent that carries URL_EXTRA and a
 * property mode. Mode 4 is the in-app browser: the toolbar's icons follow the history, the title
 * follows the page, and the current url is kept in the saved state. Mode 1 hands shop links to the
 * shopping app through a deep link whose params carry the url and cookie values, then closes the
 * browser one second later. Tracking links load in the browser's own web view first, with a retry
 * after an error.
 */
package com.jd.jdadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import com.jd.ui.LoadingView;
import com.jd.util.AdLauncher;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	/**
	 * setup takes the activity through create, start and resume, so its views and first load are
	 * in place.
	 */
	private static JDAdBrowser open(String url, int mode) {
		Intent intent = new Intent().putExtra("URL_EXTRA", url).putExtra("property", mode);
		return Robolectric.buildActivity(JDAdBrowser.class, intent).setup().get();
	}

	private static LoadingView loadingView(JDAdBrowser browser) {
		return (LoadingView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Reads the deep link of the next started activity, checks its scheme prefix and decodes the
	 * rest with AdLauncher.decodeUrl into the JSON params text.
	 */
	private static String handedOff(JDAdBrowser browser) {
		String deepLink = shadowOf(browser).getNextStartedActivity().getDataString();
		String prefix = "openapp.shopmobile://virtual?params=";
		assertTrue(deepLink, deepLink.startsWith(prefix));
		return AdLauncher.decodeUrl(deepLink.substring(prefix.length()));
	}

	private static void passOneSecond() {
		// Advancing the main looper clock by one second runs the delayed task that finishes the
		// browser.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	@Test
	public void inAppBrowserToolbarWorks() {
		JDAdBrowser browser = open("http://a.example/1", 4);
		ShadowWebView web = shadowOf(browser.webView);
		assertEquals("http://a.example/1", web.getLastLoadedUrl());
		BrowserView view = (BrowserView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		// With no history yet, the toolbar starts with this icon invisible. The later checks read
		// the toolbar state through each icon's visibility.
		assertEquals(View.INVISIBLE, view.getBackInactiveIcon().getVisibility());

		web.getWebChromeClient().onReceivedTitle(browser.webView, "Page one");
		assertEquals("Page one", view.getTitleView().getText().toString());

		// a link: the browser keeps it as its url and lets the engine load it
		WebViewClient client = web.getWebViewClient();
		// Returning false lets the engine load the link itself. onPageFinished then records the
		// url that onSaveInstanceState stores as URL_EXTRA.
		assertFalse(client.shouldOverrideUrlLoading(browser.webView, "http://a.example/2"));
		// Two history entries let the web view go back, which switches the back icons.
		web.pushEntryToHistory("http://a.example/1");
		web.pushEntryToHistory("http://a.example/2");
		client.onPageFinished(browser.webView, "http://a.example/2");
		Bundle saved = new Bundle();
		browser.onSaveInstanceState(saved);
		assertEquals("http://a.example/2", saved.getString("URL_EXTRA"));
		assertEquals(View.VISIBLE, view.getBackInactiveIcon().getVisibility());
		assertEquals(View.INVISIBLE, view.getBackActiveIcon().getVisibility());
		assertEquals(View.VISIBLE, view.getRefreshActiveIcon().getVisibility());

		// A click on this icon must call goBack exactly once.
		view.getBackInactiveIcon().performClick();
		assertEquals(1, web.getGoBackInvocations());
		assertEquals(View.VISIBLE, view.getRefreshInactiveIcon().getVisibility());
		client.onPageFinished(browser.webView, "http://a.example/1");
		assertEquals(View.VISIBLE, view.getForwardInactiveIcon().getVisibility());
		assertEquals(View.INVISIBLE, view.getBackInactiveIcon().getVisibility());
		view.getRefreshActiveIcon().performClick();
		// The close icon must finish the activity.
		view.getCloseIcon().performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void shopLinksAreHandedToTheAppWithCookieValues() {
		// The cookie values reach the params without their prefixes: __jda becomes "jda":"J1", and
		// CCC_SE is url-decoded from a%3Db into "SE":"a=b".
		CookieManager.getInstance().setCookie("shop.example", "__jda=J1");
		CookieManager.getInstance().setCookie("shop.example", "CCC_SE=a%3Db");
		JDAdBrowser browser = open("http://item.shop.example/1.html?se=1", 1);
		assertTrue(loadingView(browser).isShown());
		String params = handedOff(browser);
		// The handed-off url gains ksource=app_union&kvalue= after its existing query.
		assertTrue(params, params.contains("\"url\":\"http://item.shop.example/1.html?se=1&ksource=app_union&kvalue="));
		assertTrue(params, params.contains("\"jda\":\"J1\""));
		assertTrue(params, params.contains("\"SE\":\"a=b\""));
		// The browser stays open right after the handoff and finishes only once the one-second
		// delay has passed.
		assertFalse(browser.isFinishing());
		passOneSecond();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void trackingLinkLoadsInTheHiddenViewAndRetriesAfterAnError() {
		JDAdBrowser browser = open("http://ccc.x.shop.example/click?id=1", 1);
		ShadowWebView web = shadowOf(browser.webView);
		assertEquals("http://ccc.x.shop.example/click?id=1", web.getLastLoadedUrl());
		LoadingView loading = loadingView(browser);

		// A load error swaps the loading layout for the failed layout. Retry swaps them back and
		// reloads once.
		web.getWebViewClient().onReceivedError(browser.webView, -2, "offline", web.getLastLoadedUrl());
		assertEquals(View.VISIBLE, loading.getFailedLayout().getVisibility());
		assertEquals(View.INVISIBLE, loading.getLoadingLayout().getVisibility());
		loading.getRetryButton().performClick();
		assertEquals(View.VISIBLE, loading.getLoadingLayout().getVisibility());
		assertEquals(View.INVISIBLE, loading.getFailedLayout().getVisibility());
		assertEquals(1, web.getReloadInvocations());

		// the tracking link redirects to a product page: the app takes it over
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(browser.webView, "http://item.shop.example/2.html"));
		// This url has no query, so ksource is added after "?" instead of "&".
		assertTrue(handedOff(browser).contains("\"url\":\"http://item.shop.example/2.html?ksource=app_union"));
		passOneSecond();
		assertTrue(browser.isFinishing());
	}
}
