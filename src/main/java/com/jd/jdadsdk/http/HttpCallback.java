/*
 * Receives the outcome of an HttpAsyncTask: either the response body, or a code and a message.
 */
package com.jd.jdadsdk.http;

public interface HttpCallback {
	void onSuccess(String _result);

	
	void onFailure(int _code, String _message);
}
