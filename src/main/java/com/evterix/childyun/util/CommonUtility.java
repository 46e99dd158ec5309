/*
 * Stateless static helpers: an MD5 hex digest of a string, a bitmap decoded from a file at a
 * power-of-two reduced size, and the length of an audio source read through a MediaPlayer. The
 * methods share no state and can be called in any order.
 */
package com.evterix.childyun.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtility {

	/**
	 * MD5（32位小写）
	 */
	public static String md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null input is hashed as if it were the empty string, so null and "" give the same
			// digest.
			byte[] bytes = md.digest((str == null ? "" : str).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff stops negative bytes from being sign-extended, so each byte
				// prints as exactly two hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 按宽高压缩读入图片（宽或高不大于0时按 200 像素）
	 */
	public static Bitmap CompressImage(File file, int width, int height) {
		if (width <= 0) {
			width = 200;
		}
		if (height <= 0) {
			height = 200;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sample = 1;
		// Doubles the sample while the next halving would still meet the target in both
		// dimensions. For example, 1600x1200 with a 200x200 target: 800x600 passes, 400x300
		// passes, then 200x150 fails on height, so the sample is 4 and the result is 400x300.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * 音频时长（毫秒），读不出时为0
	 */
	public static int getAudioDuration(String path) {
		if (path == null) {
			return 0;
		}
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
			return player.getDuration();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			// Runs on every path, including the successful return, so the player's native
			// resources are freed.
			player.release();
		}
	}
}
