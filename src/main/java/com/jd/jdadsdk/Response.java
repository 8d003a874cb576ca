package com.jd.jdadsdk;

import java.util.Map;

/**
 * An ad server reply: its body, the headers JDAdAsyncTask records and a status code (1000 for
 * success, see JDAdAsyncTask.fetch).
 */
public class Response {

	public interface HeaderType {
		String MIME = "Content-Type";
		String ENCODING = "Content-Encoding";
	}

	private final String body;
	private final Map headers;
	private final int code;

	public Response(String body, Map headers, int code) {
		this.body = body;
		this.headers = headers;
		this.code = code;
	}

	public String getBody() {
		return body;
	}

	public int getCode() {
		return code;
	}
}
