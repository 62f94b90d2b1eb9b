// Stand-in for xUtils 2 (com.lidroid.xutils): RequestParams, query string, headers and body entity of a request.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Query pairs are appended encoded after '?' (or '&' once the URL has one); a null value leaves a
 * bare name.
 */
public class RequestParams {
	private final List<String[]> query = new ArrayList<>();
	private final List<String[]> headers = new ArrayList<>();
	private HttpEntity bodyEntity;

	public void addQueryStringParameter(String name, String value) {
		query.add(new String[] { name, value });
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public String buildUrl(String url) throws IOException {
		StringBuilder sb = new StringBuilder(url);
		for (String[] p : query) {
			sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(p[0], "UTF-8"));
			if (p[1] != null) sb.append('=').append(URLEncoder.encode(p[1], "UTF-8"));
		}
		return sb.toString();
	}

	public void writeTo(HttpURLConnection conn) throws IOException {
		for (String[] h : headers) conn.addRequestProperty(h[0], h[1]);
		if (bodyEntity == null) return;
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			bodyEntity.writeTo(out);
		}
	}
}
