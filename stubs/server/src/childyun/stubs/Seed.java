// Stand-in data for the school platform, watch server and child-phone server: the records those
// servers hold (school, classes, users, events, devices...), read from stubs/server/seed.json, and
// the seed pictures and sounds they serve, generated as small files.
package childyun.stubs;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Seed {

	public School school;
	public List<Department> departments = new ArrayList<>();
	public List<User> users = new ArrayList<>();
	/** Teacher résumés (TeacherData keys), each with the teacherID it belongs to. */
	public List<JsonObject> resumes = new ArrayList<>();
	/** School news (SchoolDynamic keys). */
	public List<JsonObject> dynamics = new ArrayList<>();
	/** Classroom recordings (HuixueKetangBean keys). */
	public List<JsonObject> recordings = new ArrayList<>();
	/** Articles (HuixueWenZhangBean keys). */
	public List<JsonObject> articles = new ArrayList<>();
	/** System notices (Systemnotice keys). */
	public List<JsonObject> systemNotices = new ArrayList<>();
	public List<Event> events = new ArrayList<>();
	public List<Device> devices = new ArrayList<>();
	/** Latest app version: versionCode (number) and the verInfo sent with hasNew. */
	public JsonObject version;
	/** News pages by id: title, body. */
	public Map<String, JsonObject> newsPages = new LinkedHashMap<>();
	/** Seed files to generate, by path: pictures (.jpg/.png) and sounds (.wav/.amr). */
	public List<String> files = new ArrayList<>();

	public static final class School {
		public String companyID;
		public String companyName;
		/** SchoolIntroduce keys: title, content, picPath. */
		public JsonObject intro;
		/** Canteen cameras (DvcBean keys). */
		public List<JsonObject> cafeProperties = new ArrayList<>();
	}

	public static final class Department {
		public String departmentID;
		public String departmentName;
		public String departmentContent;
		public String upDepartmentID;
		public int sortNumber;
		public String updateTime;
		/** Class cameras (DvcBean keys). */
		public List<JsonObject> devProperties = new ArrayList<>();
	}

	public static final class ChildAccount {
		public String userName = "";
		public String password = "";
	}

	public static final class Location {
		public String address;
		public String latitude;
		public String longitude;
		public String orgLat;
		public String orgLng;
		public String updateTime;
	}

	public static final class User {
		public String userID;
		public String userAccount;
		/** md5 hex of the plain password, as the app sends it. */
		public String pSW;
		/** "1" teacher, "0" parent. */
		public String userType;
		public String userName;
		public String sex;
		public String departmentID;
		public String position;
		public String mobile;
		public String userQQ;
		public String userMail;
		public String userPhone;
		public String summary;
		public String relation;
		public String babyName;
		public String babySex;
		public String babyBirthday;
		public String babyAge;
		public String userAddress;
		public String userPicURL;
		public String updateTime;
		/** An expired account is refused at login with code 10. */
		public boolean expired;
		public ChildAccount childPhone = new ChildAccount();
		public ChildAccount childWatch = new ChildAccount();
		/** Child location history (getLocationList.json), newest first when listed. */
		public List<Location> locations = new ArrayList<>();
	}

	/** An event, school notice (type 6) or topic (type 8); keys as EventVO. */
	public static final class Event {
		public String eventID;
		public String companyID;
		public String userID;
		public String releaseUserID;
		public String releaseUserNm;
		public String eventType;
		public String category;
		public String eventContent1;
		public String eventContent2;
		public String eventpsw;
		public String executeStute;
		public String clientType;
		public String flashTime;
		public int responsesCnt;
		public String releaseTime;
		public String requireTime;
		public String actionUserID;
		public String actionUserNm;
		public String notice1;
		public String notice2;
		public String notice3;
		public String eventResultType;
		public String photoURL1;
		public String photoURL2;
		public String photoURL3;
		public String smallphotoURL;
		public String voiceURL;
		public String gpslon;
		public String gpslat;
		public String addressInfo;
		public String exUserInfo;
		public String aeventUserInfo;
		public String raUserInfo;
		/** Replies, newest last as stored. */
		public List<Response> replies = new ArrayList<>();
		/** Users who have opened it. */
		public transient Set<String> readBy = new HashSet<>();
	}

	/** A reply; keys as ResponseVO. */
	public static final class Response {
		public String responseID;
		public String responseReleaseUserID;
		public String responseType;
		public String responseClass;
		public String forEventID;
		public String forResponseID;
		public String forUserID;
		public String responseContent;
		public String responseReleaseTime;
		public String clientType;
		public String responseResultType;
		public String responseReleaseUser;
		public String aresponseUserInfo;
		public String smallphotoURL;
		public String photoURL1;
		public String photoURL2;
		public String photoURL3;
		public String voiceURL;
		public String gpslon;
		public String gpslat;
		public String addressInfo;
		public transient Set<String> readBy = new HashSet<>();
	}

	public static final class Slot {
		public String userName = "";
		public String telNumber = "";
		public String ringId = "";
	}

	/** A child phone ("phone", child-phone server) or watch ("watch", watch server). */
	public static final class Device {
		public String account;
		/** Plain password, as the parent types it. */
		public String password;
		public String type;
		/** Whether the device has a GPRS connection (RemoteCall, QinQingNum need it). */
		public boolean online;
		public String lat;
		public String lng;
		public String orgLat;
		public String orgLng;
		public String address;
		/** Last position time, "yyyy-MM-dd HH:mm:ss". */
		public String time;
		/** Family numbers, slots 1..4. */
		public List<Slot> family = new ArrayList<>();
		/** Slots asked to call back by RemoteCall, in order. */
		public transient List<String> calls = new ArrayList<>();
	}

	/** Reads the seed file: system property childyun.seed, else stubs/server/seed.json found from the working directory up. */
	public static Seed load() {
		try {
			Seed s = Http.GSON.fromJson(Files.readString(seedPath(), StandardCharsets.UTF_8), Seed.class);
			for (User u : s.users) {
				blank(u);
				blank(u.childPhone);
				blank(u.childWatch);
				u.locations.forEach(Seed::blank);
			}
			for (Event e : s.events) {
				blank(e);
				e.replies.forEach(Seed::blank);
			}
			for (Device d : s.devices) {
				blank(d);
				d.family.forEach(Seed::blank);
				while (d.family.size() < 4) {
					d.family.add(new Slot());
				}
			}
			s.departments.forEach(Seed::blank);
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("seed file: " + e.getMessage(), e);
		}
	}

	static Path seedPath() {
		String prop = System.getProperty("childyun.seed");
		if (prop != null) {
			return Paths.get(prop);
		}
		Path dir = Paths.get("").toAbsolutePath();
		while (dir != null) {
			Path p = dir.resolve("stubs/server/seed.json");
			if (Files.exists(p)) {
				return p;
			}
			dir = dir.getParent();
		}
		throw new IllegalStateException("stubs/server/seed.json not found from " + Paths.get("").toAbsolutePath());
	}

	/** Sets every null public String field to "", as the app reads them without null checks. */
	static <T> T blank(T o) {
		for (Field f : o.getClass().getFields()) {
			try {
				if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers()) && f.get(o) == null) {
					f.set(o, "");
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return o;
	}

	/** Writes the seed files under dir: a solid-colour PNG per picture, a short tone per sound. */
	void writeFiles(Path dir) throws IOException {
		for (String f : files) {
			Path p = dir.resolve(f).normalize();
			Files.createDirectories(p.getParent());
			String lower = f.toLowerCase();
			boolean sound = lower.endsWith(".wav") || lower.endsWith(".amr") || lower.endsWith(".mp3");
			Files.write(p, sound ? wav(f.hashCode()) : png(48, 48, f.hashCode() & 0xffffff));
		}
	}

	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					z.write(rgb >> 16);
					z.write(rgb >> 8);
					z.write(rgb);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(ihdr);
		d.writeInt(w);
		d.writeInt(h);
		d.write(new byte[] {8, 2, 0, 0, 0});
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	/** Half a second of 8 kHz 16-bit mono PCM tone, pitch from the seed. */
	static byte[] wav(int seed) {
		int rate = 8000;
		int n = rate / 2;
		double hz = 300 + Math.floorMod(seed, 500);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeAscii(out, "RIFF");
		le(out, 36 + n * 2, 4);
		writeAscii(out, "WAVEfmt ");
		le(out, 16, 4);
		le(out, 1, 2);
		le(out, 1, 2);
		le(out, rate, 4);
		le(out, rate * 2, 4);
		le(out, 2, 2);
		le(out, 16, 2);
		writeAscii(out, "data");
		le(out, n * 2, 4);
		for (int i = 0; i < n; i++) {
			le(out, (int) (8000 * Math.sin(2 * Math.PI * hz * i / rate)), 2);
		}
		return out.toByteArray();
	}

	private static void writeAscii(ByteArrayOutputStream out, String s) {
		out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
	}

	private static void le(ByteArrayOutputStream out, int v, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write(v >> (8 * i));
		}
	}
}
