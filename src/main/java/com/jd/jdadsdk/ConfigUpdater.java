/*
 * Fetches the ad configuration for one position over HTTP, but only when the timestamp stored in
 * preferences for that position is more than ten hours old and the position id is non-empty. The
 * response goes to an AdConfigCallback built from the position id and context.
 */
package com.jd.jdadsdk;

import android.content.Context;
import android.text.TextUtils;

import com.jd.jdadsdk.http.HttpAsyncTask;
import com.jd.util.PreferenceHelper;

public class ConfigUpdater {	

	public static final void fetchConfig(Context context, String posId) {

		if (context == null) {
			return;
		}

		if (!isConfigExpired(context, posId)) {
			return;
		}

		if (TextUtils.isEmpty(posId)) {
			return;
		}
		HttpAsyncTask httpReq = new HttpAsyncTask();
		StringBuilder sb = new StringBuilder(
				"http://bdsp.x.shop.example/app/config");
		sb.append("?os=android").append("&keys=").append(posId);
		httpReq.setUrl(sb.toString());
		httpReq.setListener(new AdConfigCallback(posId,context));
		httpReq.execute();
	}

	public static boolean isConfigExpired(Context context, String posId) {
		boolean flag = true;
		// Example: a stored time of 1,000,000 ms and a current time of 37,000,000 ms give 0, so
		// the config is still valid; one millisecond later it counts as expired.
		long currentTime = PreferenceHelper.getInstance().getLong(context,
				posId, "current_config_time");

		// the stored config stays valid for ten hours
		if (System.currentTimeMillis()
				- (currentTime + 36000000L) <= 0) {
			flag = false;
		}
		return flag;
	}
}
