/*
 * Shared object that answers whether an ad position loops, using the "isloop" flag
 * AdConfigCallback stores under the position id.
 */
package com.jd.jdadsdk;

import android.content.Context;

import com.jd.util.PreferenceHelper;

/**
 * 轮播管理类
 *
 */
public class AdLoopManager {

	AdLoopManager() {}

	public final static AdLoopManager getInstance() {
		return AdLoopManagerHolder.INSTANCE;
	}
	
	public boolean isLoopEnabled(Context context, String posId) {
		return PreferenceHelper.getInstance().getBoolean(context, posId, "isloop");
	}
	
	
}
