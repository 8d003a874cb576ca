package com.jd.jdadsdk;

/** Holds the one shared ApiManager. */
class InstanceHolder {
	static final ApiManager instance = new ApiManager();
}
