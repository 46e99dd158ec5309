// Stand-in plumbing shared by the stand-in servers (school platform, news pages, watch server,
// child-phone server): reads what an app request carries (query, url-encoded form, multipart
// form with files) and writes JSON, HTML or file answers.
package childyun.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** An uploaded file part. */
	static final class Upload {
		final String fileName;
		final byte[] data;

		Upload(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	/** One request: its path, text fields (query and body) and uploaded files. */
	static final class Req {
		final HttpExchange ex;
		final String path;
		final Map<String, List<String>> fields = new LinkedHashMap<>();
		final Map<String, List<Upload>> files = new LinkedHashMap<>();

		Req(HttpExchange ex) throws IOException {
			this.ex = ex;
			this.path = ex.getRequestURI().getPath();
			parseUrlEncoded(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().startsWith("multipart/")) {
				parseMultipart(body, type);
			} else if (body.length > 0) {
				parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
			}
		}

		/** The first value of a text field, or "" when it was not sent. */
		String p(String name) {
			List<String> v = fields.get(name);
			return v == null || v.isEmpty() ? "" : v.get(0);
		}

		boolean has(String name) {
			return fields.containsKey(name);
		}

		List<Upload> files(String name) {
			List<Upload> v = files.get(name);
			return v == null ? new ArrayList<>() : v;
		}

		/** Text fields as a flat map (first value each), for the received-call log. */
		Map<String, String> flat() {
			Map<String, String> m = new LinkedHashMap<>();
			for (String k : fields.keySet()) {
				m.put(k, p(k));
			}
			for (Map.Entry<String, List<Upload>> e : files.entrySet()) {
				m.put(e.getKey(), "<" + e.getValue().size() + " file(s)>");
			}
			return m;
		}

		private void parseUrlEncoded(String raw) {
			if (raw == null || raw.isEmpty()) {
				return;
			}
			for (String pair : raw.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				fields.computeIfAbsent(decode(k), x -> new ArrayList<>()).add(decode(v));
			}
		}

		private static String decode(String s) {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		}

		private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
		private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

		private void parseMultipart(byte[] body, String type) {
			Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
			if (!bm.find()) {
				return;
			}
			byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
			// A leading CRLF lets the first delimiter match the same pattern as the others.
			byte[] all = new byte[body.length + 2];
			all[0] = '\r';
			all[1] = '\n';
			System.arraycopy(body, 0, all, 2, body.length);
			int pos = indexOf(all, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length;
				if (start + 1 < all.length && all[start] == '-' && all[start + 1] == '-') {
					break;
				}
				start += 2;
				int next = indexOf(all, delim, start);
				int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (next < 0 || headEnd < 0 || headEnd > next) {
					break;
				}
				String head = new String(all, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(all, headEnd + 4, next);
				String disposition = "";
				for (String line : head.split("\r\n")) {
					if (line.toLowerCase().startsWith("content-disposition:")) {
						disposition = line.substring(line.indexOf(':') + 1);
					}
				}
				Matcher n = NAME.matcher(disposition);
				if (n.find()) {
					Matcher f = FILE.matcher(disposition);
					if (f.find()) {
						files.computeIfAbsent(n.group(1), x -> new ArrayList<>()).add(new Upload(f.group(1), content));
					} else {
						fields.computeIfAbsent(n.group(1), x -> new ArrayList<>())
								.add(new String(content, StandardCharsets.UTF_8));
					}
				}
				pos = next;
			}
		}
	}

	static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static void json(HttpExchange ex, Object body) throws IOException {
		send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	static void html(HttpExchange ex, int code, String body) throws IOException {
		send(ex, code, "text/html;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Http() {
	}
}
