// Stand-in for the child-phone server (203.0.113.1:12346 and 203.0.113.20:12346, POST /test):
// actions UserLogin, TerminalGeo, QinQingNum, QinQingNumList and RemoteCall for the "phone"
// devices in seed.json, each checked against checkSum = md5(version + action + loginName +
// md5(password)).
package childyun.stubs;

import childyun.stubs.Http.Req;
import childyun.stubs.Seed.Device;
import childyun.stubs.Seed.Slot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ChildPhoneServer extends StubServers.Recorder implements StubServers.Server {

	public static final String PATH = "/test";

	/** Child phones by account. */
	public final Map<String, Device> devices = new LinkedHashMap<>();

	@Override
	public void start(Seed seed) throws IOException {
		reset(seed);
		StubServers.http(StubServers.PHONE_PORT).createContext(PATH, StubServers.guard(this::handle));
	}

	@Override
	public synchronized void reset(Seed seed) {
		devices.clear();
		for (Device d : seed.devices) {
			if ("phone".equals(d.type)) {
				devices.put(d.account, d);
			}
		}
		calls.clear();
	}

	/** A phone by account, or null. */
	public synchronized Device device(String account) {
		return devices.get(account);
	}

	private void handle(HttpExchange ex) throws IOException {
		Req r = new Req(ex);
		JsonObject o;
		synchronized (this) {
			record(r.p("action"), r.flat());
			o = answer(r);
		}
		Http.json(ex, o);
	}

	/** The answer envelope: "result" holds the JSON text {"code":..,"msg":..}. */
	private static JsonObject result(int code, String msg) {
		JsonObject res = new JsonObject();
		res.addProperty("code", code);
		res.addProperty("msg", msg);
		JsonObject o = new JsonObject();
		o.addProperty("result", res.toString());
		return o;
	}

	private JsonObject answer(Req r) {
		String action = r.p("action");
		Device d = devices.get(r.p("loginName"));
		if (d == null
				|| !Http.md5(r.p("version") + action + d.account + Http.md5(d.password)).equalsIgnoreCase(r.p("checkSum"))
				|| action.equals("UserLogin") && !Http.md5(d.password).equalsIgnoreCase(r.p("loginPwd"))) {
			return result(1, "账号或密码错误");
		}
		switch (action) {
			case "UserLogin":
				return result(0, "登录成功");
			case "TerminalGeo": {
				JsonObject o = result(0, "");
				if (!d.lat.isEmpty()) {
					JsonObject track = new JsonObject();
					track.addProperty("Address", d.address);
					track.addProperty("Lat", d.lat);
					track.addProperty("Lng", d.lng);
					track.addProperty("OrgiLat", d.orgLat);
					track.addProperty("OrgiLng", d.orgLng);
					track.addProperty("PositionTime", LocalDateTime.parse(d.time, SchoolServer.TIME)
							.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
					o.addProperty("track", track.toString());
				}
				return o;
			}
			case "QinQingNum":
				for (int i = 1; i <= 4; i++) {
					if (r.has("telNumber" + i)) {
						if (!d.online) {
							return result(1, "终端GPRS未连接");
						}
						Slot s = d.family.get(i - 1);
						s.userName = r.p("userName" + i);
						s.telNumber = r.p("telNumber" + i);
						s.ringId = r.p("ringId" + i);
						return result(0, "设置成功");
					}
				}
				return result(1, "没有号码");
			case "QinQingNumList": {
				JsonArray books = new JsonArray();
				for (int i = 1; i <= 4; i++) {
					Slot s = d.family.get(i - 1);
					JsonObject b = new JsonObject();
					b.addProperty("Index", String.valueOf(i));
					b.addProperty("RingId", s.ringId.isEmpty() ? "0" : s.ringId);
					b.addProperty("TelNumber", s.telNumber.isEmpty() ? "0" : s.telNumber);
					b.addProperty("UserName", s.userName.isEmpty() ? "0" : s.userName);
					books.add(b);
				}
				JsonObject o = result(0, "");
				o.add("telBooks", books);
				return o;
			}
			case "RemoteCall": {
				int slot;
				try {
					slot = Integer.parseInt(r.p("phone"));
				} catch (NumberFormatException e) {
					slot = 0;
				}
				if (slot < 1 || slot > 4 || d.family.get(slot - 1).telNumber.isEmpty()) {
					return result(1, "监护人号码未设置");
				}
				if (!d.online) {
					return result(1, "终端GPRS未连接");
				}
				d.calls.add(String.valueOf(slot));
				return result(0, "指令已发出");
			}
			default:
				return result(1, "未知指令");
		}
	}
}
