/*
 * Checks NativeAd and its parsers. loadAd(count, width) posts one request, and the parsed
 * NativeAdRef list or the failure code reaches the listener. A count of 21 sends nothing, while 20
 * works, and the width picks the image size in the urls. The tests also cover impression reports
 * for each track URL and how the parsers treat bad JSON.
 */
package com.jd.jdadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NativeAdTest extends ServerTestBase {

	private List<NativeAdRef> refs;
	private final List<Integer> failures = new ArrayList<>();

	/**
	 * The listener keeps the last list of ads and appends every failure code, so a test can tell
	 * that no ads arrived.
	 */
	private final NativeAdListener listener = new NativeAdListener() {
		public void onLoadAd(List list) {
			refs = list;
		}

		public void onLoadFailed(int errorCode) {
			failures.add(errorCode);
		}
	};

	private List<NativeAdRef> load(String posId, int count, int width) throws Exception {
		new NativeAd(activity, posId, listener).loadAd(count, width);
		waitFor("the ads", () -> refs != null);
		return refs;
	}

	@Test
	public void nativeAdHandsTheParsedAdsToTheListener() throws Exception {
		// Width 1000 gives image urls ending in /img/640/, while width 10 in the next test gives
		// /img/80/.
		List<NativeAdRef> ads = load("3001", 3, 1000);
		assertEquals(3, ads.size());
		assertEquals("Ad 2 of 3001", ads.get(1).getTitle());
		// getId returns a double, so it is compared with a delta of 0.
		assertEquals(2.0, ads.get(1).getId(), 0);
		assertTrue(ads.get(1).getImgUrl(), ads.get(1).getImgUrl().endsWith("/img/640/2.png"));
		assertEquals("Native ad 2 of 3 for position 3001", ads.get(1).getDesc());
	}

	@Test
	public void loadAdHoldsCountAndWidthInBounds() throws Exception {
		int before = requests("POST /adx/sdk").size();
		// A count of 21 must send no request at all: the POST count stays the same 300 ms later.
		new NativeAd(activity, "3001", listener).loadAd(21, 100);
		settle(300);
		assertEquals(before, requests("POST /adx/sdk").size());

		List<NativeAdRef> ads = load("3001", 20, 10);
		assertEquals(20, ads.size());
		assertTrue(ads.get(0).getImgUrl(), ads.get(0).getImgUrl().endsWith("/img/80/1.png"));
	}

	@Test
	public void failedRequestReachesTheListener() throws Exception {
		// An empty position id fails with code 2002, and onLoadAd is never called.
		new NativeAd(activity, "", listener).loadAd(2, 200);
		waitFor("the failure", () -> !failures.isEmpty());
		assertEquals("[2002]", failures.toString());
		assertNull(refs);
	}

	@Test
	public void impressionReportGetsEveryTrackUrl() throws Exception {
		NativeAdRef ad = load("3002", 2, 200).get(1);
		// Position 3002's second ad carries a single track URL, so the report makes exactly one
		// GET.
		ad.doShowReport(activity);
		waitFor("the report", () -> requests("GET /track").contains("GET /track?pos=3002&id=2"));
		assertEquals(1, requests("GET /track").size());
	}

	@Test
	public void parsersSurviveBadJson() {
		// Unparseable JSON gives a null adm instead of an exception.
		assertNull(new BidResponseParser(new Response("{bad", null, 1000)).getAdm());

		// A null response gives an empty list. In the items array the 7 is not an object and is
		// dropped, and an empty track_urls array leaves the track url null.
		assertEquals(0, new NativeAdParser(null, "1").getRefs().size());
		List kept = new NativeAdParser(new Response(
				"{\"items\":[{\"title\":\"a\",\"track_urls\":[]},7]}", null, 1000), "1").getRefs();
		assertEquals(1, kept.size());
		assertNull(((NativeAdRef) kept.get(0)).getTrackUrl());
	}
}
