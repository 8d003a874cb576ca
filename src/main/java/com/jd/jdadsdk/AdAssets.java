/*
 * Keeps an application context, stored once, and loads images packaged under the classpath
 * "assets" folder as drawables.
 */
package com.jd.jdadsdk;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class AdAssets {

	private static boolean initialized = false;
	private static Context appContext = null;

	public static int getVersion() {
		return 3;
	}

	/**
	 * Only the first call stores a context; later calls return at once, even when they pass a
	 * different context.
	 */
	public static void init(Context context) {
		if (initialized) {
			return;
		}
		appContext = context;
		initialized = true;
	}

	public static BitmapDrawable loadAssetDrawable(Context context, String assetName) {
		if (context == null || TextUtils.isEmpty(assetName)) {
			return null;
		}
		String resPath = "/assets/" + assetName;
		// The leading slash makes the lookup start at the classpath root, e.g. "logo.png" becomes
		// "/assets/logo.png"; an IOException, including one thrown on close, gives null.
		try (InputStream is = context.getClass().getResourceAsStream(resPath)) {
			return new BitmapDrawable(is);
		} catch (IOException e) {
			return null;
		}

	}

}
