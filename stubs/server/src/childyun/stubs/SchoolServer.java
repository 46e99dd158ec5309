// Stand-in for the school platform (YAWebChat, 203.0.113.10:8080 and 203.0.113.1:8080): login and
// tokens, contacts, class events, school notices and news, teachers, topics and replies, classroom
// recordings, articles, system notices, profile and password, child-device accounts, child
// locations, feedback, version check, and the photo/sound/voice downloads.
package childyun.stubs;

import childyun.stubs.Http.Req;
import childyun.stubs.Http.Upload;
import childyun.stubs.Seed.ChildAccount;
import childyun.stubs.Seed.Department;
import childyun.stubs.Seed.Event;
import childyun.stubs.Seed.Location;
import childyun.stubs.Seed.Response;
import childyun.stubs.Seed.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class SchoolServer extends StubServers.Recorder implements StubServers.Server {

	public static final String PREFIX = "/YAWebChat/";
	/** Items per list page. */
	public static final int PAGE = 10;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	public Seed.School school;
	public final Map<String, Department> departments = new LinkedHashMap<>();
	/** Users by userID. */
	public final Map<String, User> users = new LinkedHashMap<>();
	/** Live tokens: tokenID → userID (one per user; a new login replaces the old one). */
	public final Map<String, String> tokens = new HashMap<>();
	public final List<Event> events = new ArrayList<>();
	public final List<JsonObject> resumes = new ArrayList<>();
	public final List<JsonObject> dynamics = new ArrayList<>();
	public final List<JsonObject> recordings = new ArrayList<>();
	public final List<JsonObject> articles = new ArrayList<>();
	public final List<JsonObject> systemNotices = new ArrayList<>();
	/** Which users have read each system notice. */
	public final Map<JsonObject, Set<String>> systemNoticeReadBy = new IdentityHashMap<>();
	/** Feedback received: kind (call name), companyID, userID, content, time. */
	public final List<Map<String, String>> opinions = new ArrayList<>();
	public JsonObject version;
	/** Where seed files and uploads are kept; getphoto/getsound/getvoices serve paths under it. */
	public Path files;

	private final Map<String, BiFunction<User, Req, JsonObject>> routes = new HashMap<>();
	private LocalDateTime lastTime = LocalDateTime.MIN;
	private int nextId = 1000;

	public SchoolServer() {
		routes.put("requesteventlist.json", this::eventList);
		routes.put("requesteventdetail.json", this::eventDetail);
		routes.put("requesthuatidetail.json", this::eventDetail);
		routes.put("huatilist.json", this::topicList);
		routes.put("submitevent.json", this::submitEvent);
		routes.put("submitresponse.json", this::submitReply);
		routes.put("deleteevent.json", this::deleteEvent);
		routes.put("requestUserDepartinfo.json", this::contacts);
		routes.put("getuserinfo.json", this::userInfo);
		routes.put("submituserinfo.json", this::updateUser);
		routes.put("requestsystemnotice.json", this::systemNotices);
		routes.put("submitopinion.json", (u, r) -> opinion(u, r, "submitopinion.json"));
		routes.put("submitcomopinion.json", (u, r) -> opinion(u, r, "submitcomopinion.json"));
		routes.put("listTeacher.json", this::teachers);
		routes.put("detailTeacher.json", this::resume);
		routes.put("listDescription.json", this::description);
		routes.put("listDynamic.json", this::dynamics);
		routes.put("listsound.json", (u, r) -> list(recordings, r.p("Flag"), r.p("CreateTime")));
		routes.put("listarticle.json", (u, r) -> list(articles, r.p("Flag"), r.p("CreateTime")));
		routes.put("pointsound.json", (u, r) -> point(recordings, r.p("CID")));
		routes.put("pointarticle.json", (u, r) -> point(articles, r.p("CID")));
		routes.put("SubmitChildLocation.json", this::submitLocation);
		routes.put("getLocationList.json", this::locations);
		routes.put("saveNamePass.json", this::saveChildAccount);
		routes.put("requestNamePass.json", this::childAccounts);
	}

	@Override
	public void start(Seed seed) throws IOException {
		files = Files.createTempDirectory("childyun-stubs");
		reset(seed);
		StubServers.http(StubServers.SCHOOL_PORT).createContext(PREFIX, StubServers.guard(this::handle));
	}

	@Override
	public synchronized void reset(Seed seed) {
		school = seed.school;
		departments.clear();
		seed.departments.forEach(d -> departments.put(d.departmentID, d));
		users.clear();
		seed.users.forEach(u -> users.put(u.userID, u));
		tokens.clear();
		events.clear();
		for (Event e : seed.events) {
			e.companyID = school.companyID;
			e.releaseUserNm = users.containsKey(e.releaseUserID) ? users.get(e.releaseUserID).userName : e.releaseUserNm;
			e.readBy.add(e.releaseUserID);
			for (Response x : e.replies) {
				x.readBy.add(x.responseReleaseUserID);
			}
			e.responsesCnt = e.replies.size();
			events.add(e);
		}
		resumes.clear();
		resumes.addAll(seed.resumes);
		dynamics.clear();
		dynamics.addAll(seed.dynamics);
		recordings.clear();
		recordings.addAll(seed.recordings);
		articles.clear();
		articles.addAll(seed.articles);
		systemNotices.clear();
		systemNotices.addAll(seed.systemNotices);
		systemNoticeReadBy.clear();
		opinions.clear();
		calls.clear();
		version = seed.version;
		try {
			deleteUnder(files);
			seed.writeFiles(files);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	@Override
	public void stop() {
		try {
			deleteUnder(files);
			Files.deleteIfExists(files);
		} catch (IOException ignored) {
			// a temp folder left behind
		}
	}

	/** A user by account, or null. */
	public synchronized User user(String account) {
		for (User u : users.values()) {
			if (u.userAccount.equals(account)) {
				return u;
			}
		}
		return null;
	}

	/** An event by id, or null when there is none (or it was deleted). */
	public synchronized Event event(String id) {
		for (Event e : events) {
			if (e.eventID.equals(id)) {
				return e;
			}
		}
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		Req r = new Req(ex);
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		switch (name) {
			case "getphoto.json":
				serveFile(ex, r.p("photoURL"));
				return;
			case "getsound.json":
				serveFile(ex, r.p("soundURL"));
				return;
			case "getvoices.json":
				serveFile(ex, r.p("voiceURL"));
				return;
			default:
		}
		JsonObject answer;
		synchronized (this) {
			record(name, r.flat());
			answer = answer(name, r);
		}
		if (answer == null) {
			Http.html(ex, 404, "no such call: " + name);
		} else {
			Http.json(ex, answer);
		}
	}

	private JsonObject answer(String name, Req r) {
		if (name.equals("userlogin.json")) {
			return login(r);
		}
		if (name.equals("checkVersion.json")) {
			return checkVersion(r);
		}
		BiFunction<User, Req, JsonObject> route = routes.get(name);
		if (route == null) {
			return null;
		}
		User u = users.get(tokens.getOrDefault(r.p("TokenID"), ""));
		return u == null ? status(9, "您的账号已在其他地方上线，请重新登录！") : route.apply(u, r);
	}

	// ---- envelope and helpers

	static JsonObject status(int code, String desc) {
		JsonObject s = new JsonObject();
		s.addProperty("code", code);
		s.addProperty("desc", desc);
		JsonObject o = new JsonObject();
		o.add("status", s);
		return o;
	}

	static JsonObject ok() {
		return status(0, "");
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** Now, as the platform writes times; strictly later than any time given before, so cursors never tie. */
	String now() {
		LocalDateTime t = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
		if (!t.isAfter(lastTime)) {
			t = lastTime.plusSeconds(1);
		}
		lastTime = t;
		return TIME.format(t);
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	/** The first page of a sorted list, or the page after the cursor when one is given. */
	static <T> List<T> page(List<T> sorted, Predicate<T> afterCursor) {
		return sorted.stream().filter(afterCursor == null ? x -> true : afterCursor).limit(PAGE).collect(Collectors.toList());
	}

	String departmentName(String id) {
		Department d = departments.get(id);
		return d == null ? "" : d.departmentName;
	}

	/** Keeps an uploaded file under files/companyID/kind/ and gives the path the platform lists. */
	String keep(Upload up, String kind, String defaultExt) {
		String ext = up.fileName.contains(".") ? up.fileName.substring(up.fileName.lastIndexOf('.')) : defaultExt;
		String path = school.companyID + "/" + kind + "/" + newId() + ext;
		write(path, up.data);
		return path;
	}

	void write(String path, byte[] data) {
		try {
			Path p = files.resolve(path);
			Files.createDirectories(p.getParent());
			Files.write(p, data);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	private void serveFile(HttpExchange ex, String path) throws IOException {
		Path p = files.resolve(path).normalize();
		if (path.isEmpty() || !p.startsWith(files) || !Files.isRegularFile(p)) {
			Http.html(ex, 404, "no such file: " + path);
			return;
		}
		byte[] data = Files.readAllBytes(p);
		String lower = path.toLowerCase();
		String type = lower.endsWith(".wav") ? "audio/wav"
				: lower.endsWith(".amr") ? "audio/amr"
				: lower.endsWith(".mp3") ? "audio/mpeg"
				: data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G' ? "image/png"
				: "image/jpeg";
		Http.send(ex, 200, type, data);
	}

	private static void deleteUnder(Path dir) throws IOException {
		if (dir == null || !Files.isDirectory(dir)) {
			return;
		}
		List<Path> all;
		try (java.util.stream.Stream<Path> s = Files.walk(dir)) {
			all = s.filter(p -> !p.equals(dir)).sorted(Comparator.reverseOrder()).collect(Collectors.toList());
		}
		for (Path p : all) {
			Files.delete(p);
		}
	}

	// ---- login, version

	private JsonObject login(Req r) {
		User u = user(r.p("UserAccount"));
		if (u == null || !u.pSW.equalsIgnoreCase(r.p("PSW"))) {
			return status(1, "用户名或密码错误");
		}
		if (!u.userType.equals(r.p("UserType"))) {
			return status(1, "1".equals(u.userType) ? "该账号是老师账号，请选择老师登录" : "该账号是家长账号，请选择家长登录");
		}
		JsonObject o;
		String tokenID = "";
		String token = "";
		if (u.expired) {
			// Expired: the user keys come with code 10; no token is issued.
			o = status(10, "您的账号已过期，请进行续费");
		} else {
			tokens.values().remove(u.userID);
			tokenID = UUID.randomUUID().toString().replace("-", "");
			token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(tokenID, u.userID);
			o = status(0, "登录成功");
		}
		o.addProperty("userID", u.userID);
		o.addProperty("userName", u.userName);
		o.addProperty("userAccount", u.userAccount);
		o.addProperty("userType", u.userType);
		o.addProperty("tokenID", tokenID);
		o.addProperty("token", token);
		o.addProperty("companyName", school.companyName);
		o.addProperty("companyID", school.companyID);
		o.addProperty("departmentID", u.departmentID);
		o.addProperty("departmentName", departmentName(u.departmentID));
		o.addProperty("userPicPath", u.userPicURL);
		o.addProperty("position", u.position);
		o.addProperty("userQQ", u.userQQ);
		o.addProperty("userMail", u.userMail);
		o.addProperty("userPhone", u.userPhone);
		o.addProperty("summary", u.summary);
		o.addProperty("sex", u.sex);
		o.addProperty("mobile", u.mobile);
		o.addProperty("relation", u.relation);
		o.addProperty("babyName", u.babyName);
		o.addProperty("babySex", u.babySex);
		o.addProperty("babyBirthday", u.babyBirthday);
		o.addProperty("babyAge", u.babyAge);
		Department d = departments.get(u.departmentID);
		o.add("devProperties", Http.GSON.toJsonTree(d == null ? Collections.emptyList() : d.devProperties));
		o.add("cafeProperties", Http.GSON.toJsonTree(school.cafeProperties));
		return o;
	}

	private JsonObject checkVersion(Req r) {
		long sent;
		try {
			sent = Long.parseLong(r.p("VersionCode").trim());
		} catch (NumberFormatException e) {
			sent = 0;
		}
		boolean hasNew = sent < version.get("versionCode").getAsLong();
		JsonObject check = new JsonObject();
		check.addProperty("hasNew", hasNew);
		if (hasNew) {
			check.add("verInfo", version.get("verInfo"));
		}
		JsonObject o = ok();
		o.add("checkResult", check);
		return o;
	}

	// ---- events, notices, topics

	/** Whether u may see e: notices and topics school-wide; class events for the poster, the class's teachers and the scope sent in RaUserInfo. */
	boolean visible(Event e, User u) {
		if (!e.companyID.equals(school.companyID)) {
			return false;
		}
		if ("6".equals(e.eventType) || "8".equals(e.eventType) || e.releaseUserID.equals(u.userID)) {
			return true;
		}
		User poster = users.get(e.releaseUserID);
		if ("1".equals(u.userType) && poster != null && poster.departmentID.equals(u.departmentID)) {
			return true;
		}
		try {
			for (JsonElement el : JsonParser.parseString(e.raUserInfo).getAsJsonArray()) {
				JsonObject d = el.getAsJsonObject();
				if ("1".equals(str(d, "AF")) && u.departmentID.equals(str(d, "DepartmentID"))) {
					return true;
				}
				if (d.has("User")) {
					for (JsonElement x : d.getAsJsonArray("User")) {
						if (u.userID.equals(str(x.getAsJsonObject(), "UserID"))) {
							return true;
						}
					}
				}
			}
		} catch (RuntimeException notAScope) {
			// no scope: only the poster and the class's teachers
		}
		return false;
	}

	JsonObject eventJson(Event e, User u) {
		JsonObject o = Http.GSON.toJsonTree(e).getAsJsonObject();
		o.remove("replies");
		o.addProperty("noReadFlg", e.readBy.contains(u.userID) ? "1" : "0");
		return o;
	}

	/** The unread counters every list and detail answer carries, for user u. */
	void counters(JsonObject o, User u) {
		int notices = 0;
		int classEvents = 0;
		int replies = 0;
		for (Event e : events) {
			if (!visible(e, u)) {
				continue;
			}
			boolean unread = !e.readBy.contains(u.userID);
			if ("6".equals(e.eventType)) {
				notices += unread ? 1 : 0;
			} else if (!"8".equals(e.eventType)) {
				classEvents += unread ? 1 : 0;
			}
			if (e.releaseUserID.equals(u.userID)) {
				for (Response x : e.replies) {
					replies += x.readBy.contains(u.userID) ? 0 : 1;
				}
			}
		}
		int system = 0;
		for (JsonObject n : systemNotices) {
			system += systemNoticeReadBy.getOrDefault(n, Set.of()).contains(u.userID) ? 0 : 1;
		}
		o.addProperty("workNum", replies);
		o.addProperty("shareNum", classEvents);
		o.addProperty("workWorkNum", 0);
		o.addProperty("workANum", 0);
		o.addProperty("workReturnNum", 0);
		o.addProperty("pendingWorkNum", 0);
		o.addProperty("issueWorkNum", 0);
		o.addProperty("aMyWorkNum", 0);
		o.addProperty("aMyResponseNum", replies);
		o.addProperty("systemnoticeNum", system);
		o.addProperty("noticeNum", notices);
	}

	JsonObject eventPage(User u, List<Event> page) {
		JsonObject o = ok();
		o.addProperty("companyID", school.companyID);
		o.addProperty("userID", u.userID);
		counters(o, u);
		JsonArray a = new JsonArray();
		page.forEach(e -> a.add(eventJson(e, u)));
		o.add("result", a);
		return o;
	}

	/** requesteventlist.json: EventType is one type or a comma list; Flag "2" with FlashTime pages on, anything else gives the newest page. */
	private JsonObject eventList(User u, Req r) {
		Set<String> types = new HashSet<>(Arrays.asList(r.p("EventType").split(",")));
		String cursor = r.p("FlashTime");
		List<Event> sorted = events.stream().filter(e -> types.contains(e.eventType) && visible(e, u))
				.sorted(Comparator.comparing((Event e) -> e.flashTime).reversed()).collect(Collectors.toList());
		boolean more = "2".equals(r.p("Flag")) && !cursor.isEmpty();
		return eventPage(u, page(sorted, more ? e -> e.flashTime.compareTo(cursor) < 0 : null));
	}

	/** huatilist.json: topics (type 8); Type 1 newest, Type 2 most replied; Flag "1" with FlashTime (and ResponsesCnt) pages on. */
	private JsonObject topicList(User u, Req r) {
		boolean hot = "2".equals(r.p("Type"));
		Comparator<Event> byTime = Comparator.comparing((Event e) -> e.releaseTime);
		Comparator<Event> order = hot ? Comparator.comparingInt((Event e) -> e.responsesCnt).thenComparing(byTime) : byTime;
		List<Event> sorted = events.stream().filter(e -> "8".equals(e.eventType) && visible(e, u))
				.sorted(order.reversed()).collect(Collectors.toList());
		String time = r.p("FlashTime");
		int count;
		try {
			count = Integer.parseInt(r.p("ResponsesCnt"));
		} catch (NumberFormatException e) {
			count = -1;
		}
		int c = count;
		Predicate<Event> after = null;
		if ("1".equals(r.p("Flag")) && !time.isEmpty()) {
			after = hot && c >= 0
					? e -> e.responsesCnt < c || e.responsesCnt == c && e.releaseTime.compareTo(time) < 0
					: e -> e.releaseTime.compareTo(time) < 0;
		}
		return eventPage(u, page(sorted, after));
	}

	/** requesteventdetail.json / requesthuatidetail.json: marks the event and its replies read; a missing one answers an empty eventID. */
	private JsonObject eventDetail(User u, Req r) {
		Event e = event(r.p("EventID"));
		if (e == null || !visible(e, u)) {
			JsonObject o = ok();
			o.addProperty("eventID", "");
			counters(o, u);
			return o;
		}
		e.readBy.add(u.userID);
		e.replies.forEach(x -> x.readBy.add(u.userID));
		JsonObject o = ok();
		eventJson(e, u).entrySet().forEach(en -> o.add(en.getKey(), en.getValue()));
		o.addProperty("aEventUserInfo", e.aeventUserInfo);
		o.addProperty("hisExUserInfo", "");
		counters(o, u);
		List<Response> newestFirst = new ArrayList<>(e.replies);
		Collections.reverse(newestFirst);
		o.add("result", Http.GSON.toJsonTree(newestFirst));
		return o;
	}

	private JsonObject submitEvent(User u, Req r) {
		if (r.p("EventType").isEmpty()) {
			return status(1, "信息类型不能为空");
		}
		Event e = Seed.blank(new Event());
		e.eventID = newId();
		e.companyID = school.companyID;
		e.userID = u.userID;
		e.releaseUserID = u.userID;
		e.releaseUserNm = u.userName;
		e.eventType = r.p("EventType");
		e.category = r.p("Category");
		e.eventContent1 = r.p("EventContent1");
		e.eventContent2 = r.p("EventContent2");
		e.eventpsw = r.p("Eventpsw");
		e.executeStute = r.p("ExecuteStute");
		e.clientType = r.p("ClientType");
		e.requireTime = r.p("RequireTime");
		e.notice1 = r.p("Notice1");
		e.notice2 = r.p("Notice2");
		e.notice3 = r.p("Notice3");
		e.eventResultType = r.p("EventResultType");
		e.gpslon = r.p("GPSLon");
		e.gpslat = r.p("GPSLat");
		e.addressInfo = r.p("AddressInfo");
		e.exUserInfo = r.p("ExUserInfo");
		e.aeventUserInfo = r.p("AUserInfo");
		e.raUserInfo = r.p("RaUserInfo");
		e.releaseTime = now();
		e.flashTime = e.releaseTime;
		List<String> photos = keepPhotos(r);
		e.photoURL1 = photos.get(0);
		e.photoURL2 = photos.get(1);
		e.photoURL3 = photos.get(2);
		e.smallphotoURL = e.photoURL1;
		e.voiceURL = keepVoice(r);
		e.readBy.add(u.userID);
		events.add(e);
		return status(0, "发布成功");
	}

	private List<String> keepPhotos(Req r) {
		List<String> paths = new ArrayList<>();
		for (Upload up : r.files("Attachmentphoto")) {
			if (paths.size() < 3) {
				paths.add(keep(up, "photo", ".jpg"));
			}
		}
		while (paths.size() < 3) {
			paths.add("");
		}
		return paths;
	}

	private String keepVoice(Req r) {
		List<Upload> v = r.files("AttachmentVoice");
		return v.isEmpty() ? "" : keep(v.get(0), "voice", ".amr");
	}

	private JsonObject submitReply(User u, Req r) {
		Event e = event(r.p("ForEventID"));
		if (e == null) {
			return status(1, "该信息已被删除");
		}
		Response x = Seed.blank(new Response());
		x.responseID = newId();
		x.responseReleaseUserID = u.userID;
		x.responseReleaseUser = u.userName;
		x.responseType = r.p("ResponseType");
		x.responseClass = r.p("ResponseClass");
		x.forEventID = e.eventID;
		x.forResponseID = r.p("ForResponseID");
		x.forUserID = r.p("ForUserID");
		x.responseContent = r.p("ResponseContent");
		x.clientType = r.p("ClientType");
		x.responseResultType = r.p("ResponseResultType");
		x.aresponseUserInfo = r.p("AResponseUserInfo");
		x.gpslon = r.p("GPSLon");
		x.gpslat = r.p("GPSLat");
		x.addressInfo = r.p("AddressInfo");
		x.responseReleaseTime = now();
		List<String> photos = keepPhotos(r);
		x.photoURL1 = photos.get(0);
		x.photoURL2 = photos.get(1);
		x.photoURL3 = photos.get(2);
		x.smallphotoURL = x.photoURL1;
		x.voiceURL = keepVoice(r);
		x.readBy.add(u.userID);
		e.replies.add(x);
		e.responsesCnt = e.replies.size();
		return status(0, "回复成功");
	}

	private JsonObject deleteEvent(User u, Req r) {
		Event e = event(r.p("EventID"));
		if (e == null) {
			return status(1, "该信息已被删除");
		}
		if (!e.releaseUserID.equals(u.userID)) {
			return status(1, "只能删除自己发布的信息");
		}
		events.remove(e);
		return status(0, "删除成功");
	}

	/** requestsystemnotice.json: newest first (only those after LastUpdateTime when given); listing marks them read. */
	private JsonObject systemNotices(User u, Req r) {
		String since = r.p("LastUpdateTime");
		List<JsonObject> list = systemNotices.stream().filter(n -> since.isEmpty() || str(n, "releaseTime").compareTo(since) > 0)
				.sorted(Comparator.comparing((JsonObject n) -> str(n, "releaseTime")).reversed()).collect(Collectors.toList());
		JsonObject o = ok();
		o.add("result", Http.GSON.toJsonTree(list));
		list.forEach(n -> systemNoticeReadBy.computeIfAbsent(n, k -> new HashSet<>()).add(u.userID));
		return o;
	}

	/** submitopinion.json (to the platform) / submitcomopinion.json (to the kindergarten). */
	private JsonObject opinion(User u, Req r, String kind) {
		String content = r.p("OpinionContent").trim();
		if (content.isEmpty()) {
			return status(1, "意见内容不能为空");
		}
		Map<String, String> op = new LinkedHashMap<>();
		op.put("kind", kind);
		op.put("companyID", r.p("CompanyID"));
		op.put("userID", u.userID);
		op.put("content", content);
		op.put("time", now());
		opinions.add(op);
		return status(0, "提交成功，谢谢您的意见");
	}

	// ---- contacts and profile

	JsonObject contactJson(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("userID", u.userID);
		o.addProperty("companyID", school.companyID);
		o.addProperty("userAccount", u.userAccount);
		o.addProperty("userName", u.userName);
		o.addProperty("sex", u.sex);
		o.addProperty("pSW", "");
		o.addProperty("companyName", school.companyName);
		o.addProperty("roleID", "");
		o.addProperty("userType", u.userType);
		o.addProperty("departmentID", u.departmentID);
		o.addProperty("departmentName", departmentName(u.departmentID));
		o.addProperty("positionID", u.position);
		o.addProperty("positionName", u.position);
		o.addProperty("cellphone", u.mobile);
		o.addProperty("userAddress", u.userAddress);
		o.addProperty("userQQ", u.userQQ);
		o.addProperty("userMail", u.userMail);
		o.addProperty("userPhone", u.userPhone);
		o.addProperty("summary", u.summary);
		o.addProperty("userPicURL", u.userPicURL);
		o.addProperty("userStatue", "1");
		o.addProperty("updateTime", u.updateTime);
		o.addProperty("userPerType", "1".equals(u.userType) ? 1 : 0);
		o.addProperty("delFlag", 0);
		return o;
	}

	/** requestUserDepartinfo.json: teachers get every class, parents their own; only what changed after LastUpdateTime (classes) / LastUpdateTime2 (users). */
	private JsonObject contacts(User u, Req r) {
		String deptSince = r.p("LastUpdateTime");
		String userSince = r.p("LastUpdateTime2");
		JsonArray result = new JsonArray();
		for (Department d : departments.values()) {
			if (!"1".equals(u.userType) && !d.departmentID.equals(u.departmentID)) {
				continue;
			}
			JsonArray members = new JsonArray();
			for (User m : users.values()) {
				if (m.departmentID.equals(d.departmentID) && m.updateTime.compareTo(userSince) > 0) {
					members.add(contactJson(m));
				}
			}
			if (d.updateTime.compareTo(deptSince) <= 0 && members.size() == 0) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("departmentID", d.departmentID);
			o.addProperty("departmentName", d.departmentName);
			o.addProperty("departmentContent", d.departmentContent);
			o.addProperty("upDepartmentID", d.upDepartmentID);
			o.addProperty("companyID", school.companyID);
			o.addProperty("sortNumber", d.sortNumber);
			o.addProperty("updateTime", d.updateTime);
			o.addProperty("delFlag", 0);
			o.add("userList", members);
			result.add(o);
		}
		JsonObject o = ok();
		o.add("result", result);
		return o;
	}

	private JsonObject userInfo(User u, Req r) {
		User m = users.get(r.p("UserID"));
		if (m == null) {
			return status(1, "用户不存在");
		}
		JsonObject o = ok();
		o.add("result", contactJson(m));
		return o;
	}

	/** submituserinfo.json: SubmitType "Other" (profile fields), "PSW" (Oldinfo/Newinfo md5) or "UserPicName" (Newinfo file). */
	private JsonObject updateUser(User u, Req r) {
		switch (r.p("SubmitType")) {
			case "Other":
				u.position = r.has("PositionID") ? r.p("PositionID") : u.position;
				u.userQQ = r.has("UserQQ") ? r.p("UserQQ") : u.userQQ;
				u.userMail = r.has("UserMail") ? r.p("UserMail") : u.userMail;
				u.userPhone = r.has("UserPhone") ? r.p("UserPhone") : u.userPhone;
				u.summary = r.has("Summary") ? r.p("Summary") : u.summary;
				u.sex = r.has("Sex") ? r.p("Sex") : u.sex;
				u.mobile = r.has("Mobile") ? r.p("Mobile") : u.mobile;
				u.relation = r.has("Relation") ? r.p("Relation") : u.relation;
				u.babyName = r.has("BabyName") ? r.p("BabyName") : u.babyName;
				u.babySex = r.has("BabySex") ? r.p("BabySex") : u.babySex;
				u.babyBirthday = r.has("BabyBirthday") ? r.p("BabyBirthday") : u.babyBirthday;
				u.babyAge = r.has("BabyAge") ? r.p("BabyAge") : u.babyAge;
				break;
			case "PSW":
				if (!u.pSW.equalsIgnoreCase(r.p("Oldinfo"))) {
					return status(1, "原密码错误");
				}
				if (r.p("Newinfo").isEmpty()) {
					return status(1, "新密码不能为空");
				}
				u.pSW = r.p("Newinfo");
				break;
			case "UserPicName":
				List<Upload> pic = r.files("Newinfo");
				if (pic.isEmpty()) {
					return status(1, "没有收到头像");
				}
				u.userPicURL = school.companyID + "/photo/" + u.userID + ".jpg";
				write(u.userPicURL, pic.get(0).data);
				break;
			default:
				return status(1, "未知的提交类型");
		}
		u.updateTime = now();
		return status(0, "修改成功");
	}

	// ---- school pages, huixue lists

	private JsonObject teachers(User u, Req r) {
		JsonArray a = new JsonArray();
		for (User t : users.values()) {
			if ("1".equals(t.userType)) {
				JsonObject o = new JsonObject();
				o.addProperty("teacherID", t.userID);
				o.addProperty("teacherName", t.userName);
				a.add(o);
			}
		}
		JsonObject o = ok();
		o.add("result", a);
		return o;
	}

	private JsonObject resume(User u, Req r) {
		String id = r.p("TeacherID");
		JsonObject o = ok();
		o.add("result", Http.GSON.toJsonTree(resumes.stream().filter(x -> str(x, "teacherID").equals(id)).collect(Collectors.toList())));
		return o;
	}

	private JsonObject description(User u, Req r) {
		JsonArray a = new JsonArray();
		if (school.intro != null) {
			a.add(school.intro);
		}
		JsonObject o = ok();
		o.add("result", a);
		return o;
	}

	/** listDynamic.json: newest first by createTime; Flag "2" with FlashTime pages on. */
	private JsonObject dynamics(User u, Req r) {
		String cursor = r.p("FlashTime");
		List<JsonObject> sorted = newestFirst(dynamics);
		boolean more = "2".equals(r.p("Flag")) && !cursor.isEmpty();
		JsonObject o = ok();
		o.add("result", Http.GSON.toJsonTree(page(sorted, more ? x -> str(x, "createTime").compareTo(cursor) < 0 : null)));
		return o;
	}

	/** listsound.json / listarticle.json: newest first by createTime; Flag "1" with CreateTime pages on. */
	private JsonObject list(List<JsonObject> items, String flag, String cursor) {
		boolean more = "1".equals(flag) && !cursor.isEmpty();
		JsonObject o = ok();
		o.add("result", Http.GSON.toJsonTree(page(newestFirst(items), more ? x -> str(x, "createTime").compareTo(cursor) < 0 : null)));
		return o;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> items) {
		return items.stream().sorted(Comparator.comparing((JsonObject x) -> str(x, "createTime")).reversed()).collect(Collectors.toList());
	}

	/** pointsound.json / pointarticle.json: one more view of item CID. */
	private JsonObject point(List<JsonObject> items, String cId) {
		for (JsonObject x : items) {
			if (str(x, "cId").equals(cId)) {
				int n;
				try {
					n = Integer.parseInt(str(x, "pointCount"));
				} catch (NumberFormatException e) {
					n = 0;
				}
				x.addProperty("pointCount", String.valueOf(n + 1));
				return ok();
			}
		}
		return status(1, "内容不存在");
	}

	// ---- child devices and locations

	private JsonObject submitLocation(User u, Req r) {
		Location l = new Location();
		l.latitude = r.p("latitude");
		l.longitude = r.p("longitude");
		l.orgLat = r.p("orgLat");
		l.orgLng = r.p("orgLng");
		l.address = r.p("address");
		l.updateTime = r.p("updateTime").isEmpty() ? now() : r.p("updateTime");
		u.locations.add(l);
		return status(0, "提交成功");
	}

	/** getLocationList.json: the user's child locations, newest first; Flag "2" with FlashTime pages on. */
	private JsonObject locations(User u, Req r) {
		String cursor = r.p("FlashTime");
		List<Location> sorted = u.locations.stream().sorted(Comparator.comparing((Location l) -> l.updateTime).reversed())
				.collect(Collectors.toList());
		boolean more = "2".equals(r.p("Flag")) && !cursor.isEmpty();
		JsonObject o = ok();
		o.add("result", Http.GSON.toJsonTree(page(sorted, more ? l -> l.updateTime.compareTo(cursor) < 0 : null)));
		return o;
	}

	/** saveNamePass.json: Flag 1 keeps the child-phone account, 2 the watch account. */
	private JsonObject saveChildAccount(User u, Req r) {
		ChildAccount a = "1".equals(r.p("Flag")) ? u.childPhone : "2".equals(r.p("Flag")) ? u.childWatch : null;
		if (a == null) {
			return status(1, "设备类型错误");
		}
		if (r.p("UserName").isEmpty()) {
			return status(1, "账号不能为空");
		}
		a.userName = r.p("UserName");
		a.password = r.p("Password");
		return status(0, "保存成功");
	}

	/** requestNamePass.json: [phone account, watch account]. */
	private JsonObject childAccounts(User u, Req r) {
		JsonObject o = ok();
		o.add("result", Http.GSON.toJsonTree(List.of(u.childPhone, u.childWatch)));
		return o;
	}
}
