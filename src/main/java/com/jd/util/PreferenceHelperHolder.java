package com.jd.util;

/** Holds the one shared PreferenceHelper. */
class PreferenceHelperHolder {
	static final PreferenceHelper instance = new PreferenceHelper();
}
