/*
 * Redirects requests to another server. When the childyun.host system property is non-empty, host
 * swaps any name in HOSTS for it, and url applies host to the host part of a URL. The property is
 * read on every call.
 */
package com.evterix.childyun.net;

/**
 * 服务器地址设置：系统属性 childyun.host 设定时，代码中写定的服务器主机
 * （203.0.113.10、203.0.113.1、203.0.113.20、watch.example）都指向该主机；
 * 端口和路径不变。未设定时保持代码中的地址。
 */
public class ServerHost {

	private static final String[] HOSTS = { "203.0.113.10", "203.0.113.1",
			"203.0.113.20", "watch.example" };

	/** 替换单独的主机名 */
	public static String host(String host) {
		String setting = System.getProperty("childyun.host");
		if (setting == null || setting.length() == 0 || host == null) {
			return host;
		}
		for (String h : HOSTS) {
			if (h.equals(host)) {
				return setting;
			}
		}
		return host;
	}

	/** 替换URL中的主机名 */
	public static String url(String url) {
		if (url == null) {
			return null;
		}
		int start = url.indexOf("://");
		if (start < 0) {
			return url;
		}
		start += 3;
		int end = start;
		while (end < url.length() && ":/?".indexOf(url.charAt(end)) < 0) {
			end++;
		}
		return url.substring(0, start) + host(url.substring(start, end))
				+ url.substring(end);
	}
}
