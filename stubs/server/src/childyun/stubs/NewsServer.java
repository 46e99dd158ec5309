// Stand-in for the news pages (203.0.113.10:80, /news/index.php/wap/info/{id}.html) that the
// extracurricular screen opens in its browser: simple HTML pages from the seed's newsPages.
package childyun.stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NewsServer implements StubServers.Server {

	public static final String PREFIX = "/news/";
	private static final Pattern PAGE = Pattern.compile("/news/index\\.php/wap/info/(\\d+)\\.html");

	private final Map<String, JsonObject> pages = new LinkedHashMap<>();

	@Override
	public void start(Seed seed) throws IOException {
		reset(seed);
		StubServers.http(StubServers.WEB_PORT).createContext(PREFIX, StubServers.guard(this::handle));
	}

	@Override
	public synchronized void reset(Seed seed) {
		pages.clear();
		pages.putAll(seed.newsPages);
	}

	private void handle(HttpExchange ex) throws IOException {
		Matcher m = PAGE.matcher(ex.getRequestURI().getPath());
		JsonObject page;
		synchronized (this) {
			page = m.matches() ? pages.get(m.group(1)) : null;
		}
		if (page == null) {
			Http.html(ex, 404, "<html><body><p>页面不存在</p></body></html>");
			return;
		}
		String title = escape(SchoolServer.str(page, "title"));
		StringBuilder body = new StringBuilder();
		for (String para : SchoolServer.str(page, "body").split("\n")) {
			body.append("<p>").append(escape(para)).append("</p>\n");
		}
		Http.html(ex, 200, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>\n"
				+ "<body><h1>" + title + "</h1>\n" + body + "</body></html>\n");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
