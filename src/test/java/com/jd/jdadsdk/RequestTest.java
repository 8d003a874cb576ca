/*
 * Checks the request side. getAdParams builds the bid request body from the banner's position,
 * size and optional user fields, and the device part stays "phone" in landscape. HttpAsyncTask
 * reports a GET, a POST and failure codes through its callback, and JDAdAsyncTask.fetch returns
 * the status code.
 */
package com.jd.jdadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jd.jdadsdk.http.HttpAsyncTask;
import com.jd.jdadsdk.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class RequestTest extends ServerTestBase {

	private static final String AD_SERVER = "http://bdsp.x.shop.example/adx/sdk";

	@Test
	public void requestBodyOptionalParts() throws Exception {
		JDBannerAdView banner = new JDBannerAdView(activity, "1001", JDBannerAdView.Banner_480_75);
		JSONObject body = banner.getAdParams();
		JSONObject imp = body.getJSONArray("imp").getJSONObject(0);
		assertEquals("1001", imp.getString("tagid"));
		assertEquals("480", imp.getJSONObject("banner").getString("w"));
		assertEquals("75", imp.getJSONObject("banner").getString("h"));
		assertTrue(body.has("id"));
		// ext and user appear only once custom params or user fields are set.
		assertFalse(body.has("ext"));
		assertFalse(body.has("user"));

		banner.setCustomParams("k=v");
		// The gender "X" is left out of user, so only yob is sent; GENDER_FEMALE is sent as "F".
		banner.setUserGender("X");
		banner.setUserYob("1990");
		body = banner.getAdParams();
		assertEquals("k=v", body.getString("ext"));
		assertEquals("{\"yob\":\"1990\"}", body.getJSONObject("user").toString());
		banner.setUserGender(ConstuctRequest.GENDER_FEMALE);
		assertEquals("F", banner.getAdParams().getJSONObject("user").getString("gender"));
	}

	/**
	 * Collects every callback result. The extra settle(100) lets a second callback arrive after
	 * the first, as with 3000 followed by 4000.
	 */
	private List<String> httpTask(String url, String... body) throws Exception {
		List<String> results = new ArrayList<>();
		HttpAsyncTask task = new HttpAsyncTask();
		task.setUrl(url);
		task.setListener(new HttpCallback() {
			public void onSuccess(String result) {
				results.add(result);
			}

			public void onFailure(int code, String message) {
				results.add(String.valueOf(code));
			}
		});
		task.execute((Object[]) body);
		waitFor("the result", () -> !results.isEmpty());
		settle(100);
		return results;
	}

	@Test
	public void httpTaskFailureCodes() throws Exception {
		// A track GET returns the body. The other urls give failure codes: an empty url gives
		// 1000, an unparseable url gives 3000 and then 4000, and the ad server without a body
		// gives 400 and then 4000.
		assertEquals("[recorded a=1]", httpTask("http://t.example/track?a=1").toString());
		assertEquals("[1000]", httpTask("").toString());
		assertEquals("[3000, 4000]", httpTask("nonsense").toString());
		assertEquals("[400, 4000]", httpTask(AD_SERVER).toString());
		// a body is POSTed
		String bid = httpTask(AD_SERVER, "{\"imp\":[{\"tagid\":\"1001\",\"banner\":{\"w\":320,\"h\":50}}]}").get(0);
		assertTrue(bid, bid.contains("320x50 for position 1001"));
	}

	@Test
	@Config(qualifiers = "land")
	public void phoneInLandscapeIsStillAPhone() throws Exception {
		JSONObject device = new JDBannerAdView(activity, "1001", JDBannerAdView.Banner_320_50).getAdParams()
				.getJSONObject("device");
		// In landscape the width is greater than the height, yet the device type stays "phone".
		assertTrue(device.toString(), device.getInt("w") > device.getInt("h"));
		assertEquals("phone", device.getString("devicetype"));
	}

	private static Response fetch(String url, String body) throws Exception {
		BaseAds ads = new BaseAds(null, url, new JSONObject(body), false);
		// fetch runs the request on the calling thread and returns the Response, so its code can
		// be read directly.
		return new JDAdAsyncTask(ads).fetch();
	}

	@Test
	public void adTaskResponseCodes() throws Exception {
		// An unparseable url gives 2000, and an empty tagid gives 2002.
		assertEquals(2000, fetch("nonsense", "{}").getCode());
		assertEquals(2002, fetch(AD_SERVER, "{\"imp\":[{\"tagid\":\"\"}]}").getCode());
	}
}
