/*
 * Checks where AdLauncher and the click paths send a link. The per-position launchProperty is a
 * ";"-separated order saved through PreferenceHelper, and each test reads the result from the
 * activity that Robolectric records as started next. Outcomes include the in-app browser (mode 4),
 * the browser handing off to the shopping app (mode 1), the system browser and nothing at all. An
 * order entry that isn't a number throws.
 */
package com.jd.jdadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.jd.ui.AdWebView;
import com.jd.util.AdLauncher;
import com.jd.util.PreferenceHelper;

import org.junit.Test;

public class LaunchTest extends ServerTestBase {

	private void launchOrder(String posId, String order) {
		PreferenceHelper.getInstance().saveString(activity, posId, "launchProperty", order);
	}

	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertBrowser(Intent intent, String url, int mode) {
		assertEquals(JDAdBrowser.class.getName(), intent.getComponent().getClassName());
		assertEquals(url, intent.getStringExtra("URL_EXTRA"));
		assertEquals(mode, intent.getIntExtra("property", 0));
	}

	@Test
	public void clicksFollowThePositionsLaunchOrder() {
		// a link in an ad page, launchProperty 4: the in-app browser
		launchOrder("1001", "4");
		AdWebView web = new AdWebView(activity);
		web.setPosId("1001");
		// Returning true means the WebView doesn't load the link itself; the position's order has
		// opened the browser instead.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://a.example/x"));
		assertBrowser(started(), "http://a.example/x", 4);

		// no saved order, shopping app installed: the browser hands the link to it (mode 1)
		NativeAdRef ad = new NativeAdRef();
		ad.setPosId("3001");
		ad.setUrl("http://a.example/item?id=1");
		PackageInfo app = new PackageInfo();
		app.packageName = "com.jingdong.app.mall";
		// With no saved order for 3001 and the shopping app's package installed, the click opens
		// the browser in mode 1 with se=1 added to the url.
		shadowOf(activity.getPackageManager()).installPackage(app);
		ad.onClicked(new View(activity));
		assertBrowser(started(), "http://a.example/item?id=1&se=1", 1);
	}

	@Test
	public void withoutAppsTheSystemBrowserOpensTheRequestUrl() {
		ApiManager.getInstance().openUrl(new View(activity), "55");
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		String url = intent.getDataString();
		// The did parameter is the device id encrypted with RSA into one 128-byte block and
		// written in Base64, so the url runs past 200 characters.
		assertTrue(url, url.startsWith("http://ads.example/sia?ad_id=55&mobile_type=1&did="));
		assertTrue(url, url.length() > 200); // the RSA block of the device id, in Base64
		String did = url.substring(url.indexOf("&did=") + 5);
		// Base64's "+", "/" and "=" must be escaped in the url, and getQueryParameter decodes them
		// back.
		assertFalse(did, did.matches(".*[+/=].*")); // Base64's + / = are escaped
		assertEquals(128, java.util.Base64.getDecoder().decode(Uri.parse(url).getQueryParameter("did")).length);
	}

	@Test
	public void launchOrderRules() {
		// With order "2" nothing is started.
		launchOrder("1", "2");
		AdLauncher.launchUrl(activity, "1", "http://a.example/");
		assertNull("2 only checks for an app", started());

		// An order of only empty entries falls through to the system browser, an ACTION_VIEW
		// intent.
		launchOrder("1", ";");
		AdLauncher.launchUrl(activity, "1", "http://a.example/");
		assertEquals(Intent.ACTION_VIEW, started().getAction());

		// Order "5;3" opens the in-app browser in mode 4, and only one activity is started.
		launchOrder("1", "5;3");
		AdLauncher.launchUrl(activity, "1", "http://a.example/");
		assertBrowser(started(), "http://a.example/", 4);
		assertNull(started());

		// The non-numeric "x" makes launchUrl throw NumberFormatException before it reaches the
		// "4".
		launchOrder("1", "x;4");
		try {
			AdLauncher.launchUrl(activity, "1", "http://a.example/");
			fail();
		} catch (NumberFormatException expected) {
		}

		// a link that no installed app opens
		shadowOf(activity.getApplication()).checkActivities(true);
		launchOrder("1", "3");
		AdLauncher.launchUrl(activity, "1", "nohandler:x");
		assertNull(started());
	}
}
