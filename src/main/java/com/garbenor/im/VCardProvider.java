/*
 * Caches avatar bitmaps by user id; getAvatar falls back to decoding the file IMFilePathManager
 * names for the id and caches the result only when decoding succeeds.
 */
package com.garbenor.im;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户头像缓存：内存中没有时读头像文件（IMFilePathManager）
 */
public class VCardProvider {

	private static VCardProvider instance;

	private final Map<String, Bitmap> mAvatars = new HashMap<String, Bitmap>();

	public static synchronized VCardProvider getInstance() {
		if (instance == null) {
			instance = new VCardProvider();
		}
		return instance;
	}

	public synchronized void addAvatarToCache(String uid, Bitmap bmp) {
		// Passing null evicts the entry, so the next getAvatar reads the file again.
		if (bmp == null) {
			mAvatars.remove(uid);
		} else {
			mAvatars.put(uid, bmp);
		}
	}

	public synchronized Bitmap getAvatar(String uid) {
		if (uid == null) {
			return null;
		}
		Bitmap bmp = mAvatars.get(uid);
		if (bmp == null) {
			bmp = BitmapFactory.decodeFile(IMFilePathManager.getInstance().getAvatarSavePath(uid));
			if (bmp != null) {
				mAvatars.put(uid, bmp);
			}
		}
		return bmp;
	}
}
