// Stand-in for the watch server (watch.example:80, /ci/app_login, app_last, app_mno_get,
// app_mno_set): logs a parent in to a child's watch with a PHPSESSID cookie and keeps the
// watch's last position and family numbers, seeded from the "watch" devices in seed.json.
package childyun.stubs;

import childyun.stubs.Http.Req;
import childyun.stubs.Seed.Device;
import childyun.stubs.Seed.Slot;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class WatchServer extends StubServers.Recorder implements StubServers.Server {

	public static final String PREFIX = "/ci/";

	/** Watches by account. */
	public final Map<String, Device> devices = new LinkedHashMap<>();
	/** Live sessions: PHPSESSID → watch account. */
	public final Map<String, String> sessions = new HashMap<>();

	@Override
	public void start(Seed seed) throws IOException {
		reset(seed);
		StubServers.http(StubServers.WEB_PORT).createContext(PREFIX, StubServers.guard(this::handle));
	}

	@Override
	public synchronized void reset(Seed seed) {
		devices.clear();
		for (Device d : seed.devices) {
			if ("watch".equals(d.type)) {
				devices.put(d.account, d);
			}
		}
		sessions.clear();
		calls.clear();
	}

	/** A watch by account, or null. */
	public synchronized Device device(String account) {
		return devices.get(account);
	}

	private void handle(HttpExchange ex) throws IOException {
		Req r = new Req(ex);
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		JsonObject o;
		synchronized (this) {
			record(name, r.flat());
			o = answer(name, r, ex);
		}
		if (o == null) {
			Http.html(ex, 404, "no such call: " + name);
		} else {
			Http.json(ex, o);
		}
	}

	/** Status: 1 done, 0 refused, 3 not logged in (the app maps these to 0, 1, -4). */
	private static JsonObject status(int status, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		return o;
	}

	private JsonObject answer(String name, Req r, HttpExchange ex) {
		if (name.equals("app_login")) {
			Device d = devices.get(r.p("name"));
			if (d == null || !d.password.equals(r.p("pass"))) {
				return status(0, "用户名或密码错误");
			}
			String id = UUID.randomUUID().toString().replace("-", "");
			sessions.put(id, d.account);
			ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + id + "; path=/");
			return status(1, "登录成功");
		}
		if (!name.equals("app_last") && !name.equals("app_mno_get") && !name.equals("app_mno_set")) {
			return null;
		}
		Device d = devices.get(sessions.getOrDefault(session(ex), ""));
		if (d == null) {
			return status(3, "请先登录");
		}
		JsonObject o = status(1, "");
		switch (name) {
			case "app_last":
				o.addProperty("lat", d.lat);
				o.addProperty("lng", d.lng);
				o.addProperty("time", d.time);
				return o;
			case "app_mno_get":
				for (int i = 1; i <= 4; i++) {
					o.addProperty("mno" + i, d.family.get(i - 1).telNumber);
					o.addProperty("name" + i, d.family.get(i - 1).userName);
				}
				return o;
			default: // app_mno_set
				boolean any = false;
				for (int i = 1; i <= 4; i++) {
					if (r.has("mno" + i) || r.has("name" + i)) {
						Slot s = d.family.get(i - 1);
						s.telNumber = r.p("mno" + i);
						s.userName = r.p("name" + i);
						any = true;
					}
				}
				return any ? o : status(0, "没有号码");
		}
	}

	private static String session(HttpExchange ex) {
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		if (cookies != null) {
			for (String c : cookies.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("PHPSESSID")) {
					return kv[1];
				}
			}
		}
		return "";
	}
}
