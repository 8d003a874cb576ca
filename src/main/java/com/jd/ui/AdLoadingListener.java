/*
 * Callbacks from AdWebViewClient for link clicks, finished page loads and load errors.
 */
package com.jd.ui;

public interface AdLoadingListener {
	
	public void onUrlClicked();
	
	public void onLoadFinished();
	
	public void onLoadError(int _errorCode, String _description);
	
}
