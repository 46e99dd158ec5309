/*
 * Handles picture files. It keeps a head-picture directory in external app storage, falling back
 * to internal storage, and caches head pictures there under the last segment of their URL. It also
 * re-encodes a picture as a JPEG under the cache directory for upload. getHeadBitmap only reads
 * that cache, whereas getLoadHeadBitmap always downloads and overwrites it.
 */
package com.evterix.childyun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evterix.childyun.net.ServerHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class BitmapUtil {

	/** 上传前图片的最大边长 */
	private static final int UPLOAD_SIZE = 800;

	/**
	 * 头像目录（不存在时创建）
	 */
	public static String getHeadPath(Context context) {
		File dir = context.getExternalFilesDir("head");
		if (dir == null) {
			dir = new File(context.getFilesDir(), "head");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 本地缓存的头像（文件名为URL最后一段），没有时返回null
	 */
	public static Bitmap getHeadBitmap(String url, Context context) {
		// The file name is everything after the last '/', so .../head/ab.png is cached as ab.png.
		// Two URLs that end in the same name share one file.
		File file = new File(getHeadPath(context), url.substring(url.lastIndexOf("/") + 1));
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * 下载头像存到头像目录，返回该图片；下载失败时返回null
	 */
	public static Bitmap getLoadHeadBitmap(String url, Context context) {
		File file = new File(getHeadPath(context), url.substring(url.lastIndexOf("/") + 1));
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new URL(ServerHost.url(url)).openStream();
			os = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The partly written file is deleted so that a later getHeadBitmap does not decode a
			// truncated picture.
			file.delete();
			return null;
		} finally {
			close(is);
			close(os);
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * 压缩图片到临时文件，返回要上传的文件路径；读不出图片时返回""
	 */
	public static String copyFile(Context context, String path) {
		File src = new File(path);
		if (!src.exists()) {
			return "";
		}
		// Passes 800 as both size limits to CommonUtility.CompressImage; a null bitmap means the
		// picture could not be read.
		Bitmap bitmap = CommonUtility.CompressImage(src, UPLOAD_SIZE, UPLOAD_SIZE);
		if (bitmap == null) {
			return "";
		}
		File dir = new File(context.getCacheDir(), "upload");
		dir.mkdirs();
		String name = src.getName();
		if (name.lastIndexOf('.') > 0) {
			name = name.substring(0, name.lastIndexOf('.'));
		}
		// The extension is replaced by .jpg, so photo.png becomes upload/photo.jpg, and sources
		// with the same base name overwrite each other's upload file.
		File dest = new File(dir, name + ".jpg");
		OutputStream os = null;
		try {
			os = new FileOutputStream(dest);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			close(os);
		}
		return dest.getAbsolutePath();
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
