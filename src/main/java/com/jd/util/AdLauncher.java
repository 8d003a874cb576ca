/*
 * Opens an ad's target URL by trying launch methods in an order stored for each ad position. It
 * also offers helpers for package checks, URL encoding and starting view intents. launchUrl reads
 * a semicolon-separated list of method numbers and tries them in turn until one launches.
 */
package com.jd.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.text.TextUtils;

import com.jd.jdadsdk.JDAdBrowser;

import java.io.UnsupportedEncodingException;

public class AdLauncher {
	public static void launchUrl(Context _context, String _posId, String _url) {
		if (_context == null || TextUtils.isEmpty(_posId) || TextUtils.isEmpty(_url)) return;
		// The posId serves as the preference file name, under the key "launchProperty". An absent
		// key yields "", which gives the default order.
		String launchProperty = PreferenceHelper.getInstance().getString(_context, _posId, "launchProperty");
		int[] launchOrder = null;
		if (TextUtils.isEmpty(launchProperty)) {
			launchOrder = new int [] {1, 2, 3, 4};
		} else {
			// For example, "3;4" gives {3, 4}. Input made only of separators, such as ";;", splits
			// to an empty array and falls back to the default order. A non-numeric entry makes
			// parseInt throw NumberFormatException out of this method.
			String[] values = launchProperty.split(";");
			if (values.length > 0) {
				launchOrder = new int[values.length];
				for (int i=0; i<values.length; i ++) {
					launchOrder[i] = Integer.parseInt(values[i]);
				}
			} else {
				launchOrder = new int [] {1, 2, 3, 4};
			}
		}
		// each entry selects a launch method; the first one that launches ends the loop
		boolean launched = false;
		for (int i=0; i<launchOrder.length; i ++) {
			switch (launchOrder[i]) {
			// Method 1 applies only when that package is installed. It appends se=1 as a query
			// parameter, joined with & when the URL already has a query, so "a?x=2" becomes
			// "a?x=2&se=1".
			case 1:
				if (isAppInstalled(_context, "com.jingdong.app.mall")) {
					if (_url.contains("?")) {
						_url = _url + "&se=1";
					} else {
						_url = _url + "?se=1";
					}
					JDAdBrowser.startBrowser(_context, _url, 1);
					launched = true;
				}
				break;
			case 2:
				isAppInstalled(_context, "com.tencent.mm");
				break;
			// Methods 3 and 4, and any unlisted number, always set launched, so later entries are
			// never tried. Method 3 counts as launched even when no browser activity is found.
			case 3:
				openInBrowser(_context, _url);
				launched = true;
				break;
			case 4:
				JDAdBrowser.startBrowser(_context, _url, 4);
				launched = true;
				break;
			default:
				JDAdBrowser.startBrowser(_context, _url, 4);
				launched = true;
			}
			if (launched) break;
		}

	}
	
	
	/**
	 * getPackageInfo throws NameNotFoundException for an absent package, which yields false, and
	 * an empty name also gives false.
	 */
	public static boolean isAppInstalled(Context _context, String _packageName) {
		try {	
			if (!TextUtils.isEmpty(_packageName)) {
				PackageManager pm = _context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(_packageName, PackageManager.GET_ACTIVITIES);
				if (pi == null) {
					return false;
				} else {
					return true;
				}
			}
		} catch (NameNotFoundException e) {
		}
		return false;
	}
	
	public static String encodeUrl(String _value) {
		if (!TextUtils.isEmpty(_value)) {
			try {
				_value = java.net.URLEncoder.encode(_value, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return _value;
	}
	
	public static String decodeUrl(String _value) {
		if (!TextUtils.isEmpty(_value)) {
			try {
				_value = java.net.URLDecoder.decode(_value, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return _value;
	}
	
	
	public static void openUrl(Context _c, String _url) {
		Uri uri = Uri.parse(_url);
		Intent intent = new Intent();
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(_c instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setData(uri);
		_c.startActivity(intent);
	}
	
	public static void openInBrowser(Context _c, String _url) {
		Intent intent = new Intent();
		if (!(_c instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(_url));
		try {
			_c.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
}
