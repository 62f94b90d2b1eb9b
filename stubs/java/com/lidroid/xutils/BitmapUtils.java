// Stand-in for xUtils 2 (com.lidroid.xutils): BitmapUtils, loads an image URL into an ImageView in the background.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
	// last url asked for each view (main thread only), so a recycled list row keeps its own image
	private static final Map<ImageView, String> WANTED = new WeakHashMap<>();

	public BitmapUtils(Context context) {
	}

	/**
	 * No memory or disk cache, unlike xUtils: every call downloads the image again.
	 */
	public void display(ImageView container, String uri) {
		WANTED.put(container, uri);
		final Handler main = new Handler(Looper.getMainLooper());
		HttpUtils.POOL.execute(() -> {
			try (InputStream in = new URL(uri).openStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) main.post(() -> {
					if (uri.equals(WANTED.get(container))) container.setImageBitmap(bitmap);
				});
			} catch (IOException e) {
				Log.e("BitmapUtils", "load failed: " + uri, e);
			}
		});
	}
}
