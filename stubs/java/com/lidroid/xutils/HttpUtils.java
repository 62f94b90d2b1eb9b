// Stand-in for xUtils 2 (com.lidroid.xutils): HttpUtils, async HTTP over HttpURLConnection with a shared GET cache.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each send runs on a shared daemon pool: a GET whose built URL has an unexpired cached body is
 * answered from it, otherwise the request goes over HttpURLConnection; status 300+ or an
 * IOException reaches onFailure, and every callback is posted to the main looper.
 */
public class HttpUtils {
	static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "xutils");
		t.setDaemon(true);
		return t;
	});
	// full GET url -> (time the answer stops being reusable, body)
	private static final Map<String, Map.Entry<Long, String>> CACHE = new ConcurrentHashMap<>();
	// requests sent and not yet handed to the main looper (the tests wait on it)
	static final AtomicInteger PENDING = new AtomicInteger();
	private long expiry = 60000;

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		this.expiry = expiry;
		return this;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		final long exp = expiry;
		final boolean get = method == HttpRequest.HttpMethod.GET;
		PENDING.incrementAndGet();
		POOL.execute(() -> {
			HttpURLConnection conn = null;
			try {
				String full = params.buildUrl(url);
				Map.Entry<Long, String> hit = get ? CACHE.get(full) : null;
				if (hit != null && hit.getKey() > System.currentTimeMillis()) {
					main.post(() -> callBack.onSuccess(new ResponseInfo<>(hit.getValue())));
					return;
				}
				conn = (HttpURLConnection) new URL(full).openConnection();
				conn.setRequestMethod(method.name());
				params.writeTo(conn);
				int code = conn.getResponseCode();
				if (code >= 300) {
					String msg = conn.getResponseMessage();
					main.post(() -> callBack.onFailure(new HttpException(code, msg), msg));
					return;
				}
				String body;
				try (InputStream in = conn.getInputStream()) {
					body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
				if (get) CACHE.put(full, new AbstractMap.SimpleImmutableEntry<>(System.currentTimeMillis() + exp, body));
				main.post(() -> callBack.onSuccess(new ResponseInfo<>(body)));
			} catch (IOException e) {
				main.post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
			} finally {
				if (conn != null) conn.disconnect();
				PENDING.decrementAndGet();
			}
		});
	}
}
