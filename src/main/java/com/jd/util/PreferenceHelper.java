/*
 * Wraps SharedPreferences access behind one shared instance. Each call opens the private
 * preference file named by _pref and reads or writes one key. Writes use apply, which updates
 * memory at once and saves to disk in the background.
 */
package com.jd.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceHelper {
	
	PreferenceHelper() {	
		
	}
	
	public static final PreferenceHelper getInstance() {
		return PreferenceHelperHolder.instance;
	}
	

	public void saveLong(Context _c, String _pref, String _key, long _value) {
		// An empty file name skips the write.
		if (TextUtils.isEmpty(_pref)) return;
		SharedPreferences pref = _c.getSharedPreferences(_pref, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(_key, _value);
		editor.apply();
	}
	
	public void saveString(Context _c, String _pref, String _key, String _value) {
		if (TextUtils.isEmpty(_pref)) return;
		SharedPreferences pref = _c.getSharedPreferences(_pref, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(_key, _value);
		editor.apply();
	}
	
	public void saveBoolean(Context _c, String _pref, String _key, boolean _value) {
		if (TextUtils.isEmpty(_pref)) return;
		SharedPreferences pref = _c.getSharedPreferences(_pref, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(_key, _value);
		editor.apply();
	}
	
	
	public String getString(Context _c, String _pref, String _key) {
		if (TextUtils.isEmpty(_pref)) return null;
		SharedPreferences pref = _c.getSharedPreferences(_pref, Context.MODE_PRIVATE);
		// A missing key gives "", while an empty file name gives null.
		return pref.getString(_key, "");
	}
	
	public boolean getBoolean(Context _c, String _pref, String _key) {
		if (TextUtils.isEmpty(_pref)) return false;
		SharedPreferences pref = _c.getSharedPreferences(_pref, Context.MODE_PRIVATE);
		return pref.getBoolean(_key, false);
	}
	
	
	public long getLong(Context _c, String _pref, String _key) {
		SharedPreferences pref = _c.getSharedPreferences(_pref, Context.MODE_PRIVATE);
		// A missing key returns 20000.
		return pref.getLong(_key, 20000L);
	}
	
	
	public void saveConfigTime(Context _c, String _pref) {
		SharedPreferences pref = _c.getSharedPreferences(_pref, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Stores the current epoch time in milliseconds under "current_config_time".
		editor.putLong("current_config_time", System.currentTimeMillis());
		editor.apply();
	}
	
}
