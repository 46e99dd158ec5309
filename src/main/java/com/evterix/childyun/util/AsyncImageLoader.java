/*
 * Loads images from URLs in the background into a per-instance cache keyed by URL. loadDrawable
 * returns a cached image at once; otherwise it returns null and starts a thread. The thread caches
 * the result and then delivers it on the main thread through ImageCallback. Entries are soft
 * references, so the system may drop them under memory pressure, and the next request then
 * downloads the image again.
 */
package com.evterix.childyun.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evterix.childyun.net.ServerHost;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步加载网络图片：有缓存时直接返回，否则返回null，下载完成后在主线程回调
 */
public class AsyncImageLoader {

	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		synchronized (imageCache) {
			if (imageCache.containsKey(imageUrl)) {
				// Even if the key is present, the soft reference may already be cleared; a null
				// here falls through to a fresh download.
				Drawable drawable = imageCache.get(imageUrl).get();
				if (drawable != null) {
					return drawable;
				}
			}
		}
		final Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				// A failed download yields null, so nothing is cached and the callback is never
				// called; the caller keeps whatever it showed before.
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
					handler.sendMessage(handler.obtainMessage(0, drawable));
				}
			}
		}.start();
		return null;
	}

	private static Drawable loadImageFromUrl(String url) {
		InputStream is = null;
		try {
			is = new URL(ServerHost.url(url)).openStream();
			return Drawable.createFromStream(is, "src");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
