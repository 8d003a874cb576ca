/*
 * Checks ConfigUpdater: the settings fetched for a position are saved through PreferenceHelper
 * under that position's keys, and they count as expired again once current_config_time is more
 * than ten hours old.
 */
package com.jd.jdadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jd.util.PreferenceHelper;

import org.junit.Test;

public class ConfigTest extends ServerTestBase {

	private final PreferenceHelper prefs = PreferenceHelper.getInstance();

	/**
	 * Starts the fetch, then waits until the position's settings are no longer expired, which
	 * marks the answer as saved.
	 */
	private void fetch(String posId) throws Exception {
		ConfigUpdater.fetchConfig(activity, posId);
		waitFor("the settings", () -> !ConfigUpdater.isConfigExpired(activity, posId));
	}

	@Test
	public void settingsAreSavedForThePosition() throws Exception {
		fetch("1002");
		assertEquals("3;4", prefs.getString(activity, "1002", "launchProperty"));
		assertTrue(prefs.getBoolean(activity, "1002", "isloop"));
		assertEquals(1000, prefs.getLong(activity, "1002", "intervalTime"));

		fetch("4242");
		assertEquals("1;2;3;4", prefs.getString(activity, "4242", "launchProperty"));
		assertFalse(prefs.getBoolean(activity, "4242", "isloop"));
		assertEquals(36000, prefs.getLong(activity, "4242", "configTime"));

		// an entry without launchProperty keeps the saved order and saves the rest
		new AdConfigCallback("1002", activity).onSuccess("{\"1002\":{\"isloop\":false}}");
		assertEquals("3;4", prefs.getString(activity, "1002", "launchProperty"));
		assertFalse(prefs.getBoolean(activity, "1002", "isloop"));
	}

	@Test
	public void settingsAreFetchedAgainOnlyAfterTenHours() throws Exception {
		assertTrue(ConfigUpdater.isConfigExpired(activity, "1001"));
		fetch("1001");
		// A banner built for a position with fresh settings must not send another config GET.
		int before = requests("GET /app/config").size();
		new JDBannerAdView(activity, "1001", JDBannerAdView.Banner_320_50);
		settle(300);
		assertEquals(before, requests("GET /app/config").size());

		// Ten hours is 36,000,000 ms. Backdating the saved time by that plus one second puts it
		// past the limit.
		long tenHours = 10 * 3600 * 1000L;
		prefs.saveLong(activity, "1001", "current_config_time", System.currentTimeMillis() - tenHours - 1000);
		assertTrue(ConfigUpdater.isConfigExpired(activity, "1001"));
	}
}
