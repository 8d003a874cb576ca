package com.jd.jdadsdk;

/** Holds the one shared AdLoopManager. */
class AdLoopManagerHolder {
	static final AdLoopManager INSTANCE = new AdLoopManager();
}
