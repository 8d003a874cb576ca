/*
 * Handles the reply to a config request for one ad position. The body is parsed as JSON, and the
 * object stored under the position id is picked or, when that key is absent, the "default" object.
 * Its loop, interval, switch and time fields are then written into PreferenceHelper under the
 * position id, where AdLoopManager later reads the "isloop" flag back. A JSONException is printed,
 * and in that case nothing is saved.
 */
package com.jd.jdadsdk;

import android.content.Context;
import android.text.TextUtils;

import com.jd.jdadsdk.http.HttpCallback;
import com.jd.util.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置回调处理类
 * 
 */

class AdConfigCallback implements HttpCallback {

	private final Context context;
	/**
	 * Position id that both picks the reply object and serves as the preference namespace for
	 * every saved value.
	 */
	private final String configKey;

	AdConfigCallback(String posId, Context context) {
		this.configKey = posId;
		this.context = context;
	}

	@Override
	public void onSuccess(String resp) {

		// An empty body is only logged here; the parse below still runs.
		if (TextUtils.isEmpty(resp)) {
			AdLogger.logDebug("myTag config loop is : " + resp);
		}
		try {
			JSONObject jsonResponse = new JSONObject(resp);
			AdLogger.logDebug("myTag config loop is : "
					+ jsonResponse.toString());

			// 获取打开广告位的属性
			JSONObject jItem = null;
			if (jsonResponse.has(configKey)) {
				jItem = jsonResponse.optJSONObject(configKey);
			} else { // 不存在，选择默认
				jItem = jsonResponse.optJSONObject("default");
			}

			// 是否是轮播
			boolean isloop = jItem.optBoolean("isloop");
			// The opt readers never throw: a missing or mistyped field becomes false or 0 and is
			// saved like that, replacing the value stored before.
			long intervalTime = jItem.optLong("intervalTime");
			long loopTime = jItem.optLong("loopTime");
			boolean jdTurnon = jItem.optBoolean("jdTurnon");
			boolean appTurnon = jItem.optBoolean("appTurnon");
			long configTime = jItem.optLong("configTime");
			JSONArray jsonLaunchProperty = jItem
					.optJSONArray("launchProperty");
			// Entries are joined with semicolons and no trailing one, e.g. [a, b, c] becomes
			// "a;b;c". A missing or empty array leaves any earlier stored value untouched.
			if (jsonLaunchProperty != null && jsonLaunchProperty.length() > 0) {
				// 分号隔开，多个launchProperty
				StringBuffer launchProperty = new StringBuffer();
				for (int j = 0; j < jsonLaunchProperty.length(); j++) {
					if (j != jsonLaunchProperty.length() - 1) {
						launchProperty.append(jsonLaunchProperty
								.getString(j) + ";");
					} else {
						launchProperty.append(jsonLaunchProperty
								.getString(j));
					}
				}
				PreferenceHelper.getInstance().saveString(context,
						configKey, "launchProperty",
						launchProperty.toString());
			}
			// No save happens before this point, so a JSONException from the launchProperty loop
			// leaves the store unchanged.
			PreferenceHelper.getInstance().saveConfigTime(context,
					configKey);
			PreferenceHelper.getInstance().saveBoolean(context, configKey,
					"isloop", isloop);
			PreferenceHelper.getInstance().saveLong(context, configKey,
					"intervalTime", intervalTime);
			PreferenceHelper.getInstance().saveLong(context, configKey,
					"loopTime", loopTime);
			PreferenceHelper.getInstance().saveBoolean(context, configKey,
					"appTurnon", appTurnon);
			PreferenceHelper.getInstance().saveBoolean(context, configKey,
					"jdTurnon", jdTurnon);
			PreferenceHelper.getInstance().saveLong(context, configKey,
					"configTime", configTime);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(int errcode, String error) {
		AdLogger.logError(" AdConfig failed : " + errcode);
	}

}
