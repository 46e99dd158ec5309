package com.evterix.childyun.net;

/**
 * Minimal stand-in until the lead's ServerHost is merged (the lead's version wins): maps the
 * fixed hosts the code names to the system property childyun.host when it is set.
 */
public class ServerHost {

	private static final String[] HOSTS = { "203.0.113.10", "203.0.113.1", "203.0.113.20", "watch.example" };

	public static String host(String host) {
		String to = System.getProperty("childyun.host");
		if (to == null || to.length() == 0 || host == null) {
			return host;
		}
		for (String h : HOSTS) {
			if (h.equals(host)) {
				return to;
			}
		}
		return host;
	}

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
		while (end < url.length() && ":/?#".indexOf(url.charAt(end)) < 0) {
			end++;
		}
		return url.substring(0, start) + host(url.substring(start, end)) + url.substring(end);
	}
}
