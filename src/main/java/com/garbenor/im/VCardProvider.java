package com.garbenor.im;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户名片（头像）缓存
 */
public class VCardProvider {

	private static VCardProvider instance;

	private final Map<String, SoftReference<Bitmap>> mMapUserIdToAvatar = new HashMap<String, SoftReference<Bitmap>>();

	public static synchronized VCardProvider getInstance() {
		if (instance == null) {
			instance = new VCardProvider();
		}
		return instance;
	}

	/**
	 * 缓存用户头像；bitmap为null时去掉旧的缓存
	 */
	public synchronized void addAvatarToCache(String userId, Bitmap bitmap) {
		if (bitmap == null) {
			mMapUserIdToAvatar.remove(userId);
		} else {
			mMapUserIdToAvatar.put(userId, new SoftReference<Bitmap>(bitmap));
		}
	}
}
