/*
 * Downloads a server file into the app's cache directory over HttpURLConnection and streams the
 * body to disk through copy. The given path is resolved with ServerHost.url, and the local file is
 * named after the last path segment.
 */
package com.evterix.childyun.util;

import android.content.Context;

import com.evterix.childyun.Constants;
import com.evterix.childyun.net.ServerHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 下载文件到本地缓存目录（在工作线程调用），返回本地路径，失败时返回null
	 */
	public static String downloadFile(String url, Context context) {
		File dir = new File(context.getCacheDir(), "download");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Characters other than letters, digits, dot, underscore and hyphen become underscores, so
		// "a b/c?d.png" is saved as c_d.png. URLs with the same last segment map to the same local
		// file.
		String name = url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
		File file = new File(dir, name);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ServerHost.url(url)).openConnection();
			conn.setConnectTimeout(Constants.TIME_OUT);
			conn.setReadTimeout(Constants.READ_OUT);
			// Any status other than 200 gives null before anything is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			copy(conn.getInputStream(), file);
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			// Removes a partly written file, so no truncated file is left under that name.
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 把输入流写入文件，写完关闭两者
	 */
	public static void copy(InputStream in, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
