// Stand-in for the outside servers the app talks to (school platform, news pages, watch server,
// child-phone server, camera stream server): starts them on 127.0.0.1 at the code's own ports and
// paths, once per JVM for tests (StubServers.start()) or alone (main).
package childyun.stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServers {

	/** One stand-in server. */
	public interface Server {
		/** Binds its port(s) and takes its state from the seed. */
		void start(Seed seed) throws IOException;

		/** Puts its state back to the seed. */
		void reset(Seed seed);

		/** Releases what start() took beyond the shared HTTP ports. */
		default void stop() {
		}
	}

	/** One request a server received: the call name (last path segment or action) and its fields. */
	public static final class Call {
		public final String name;
		public final Map<String, String> params;

		Call(String name, Map<String, String> params) {
			this.name = name;
			this.params = params;
		}

		@Override
		public String toString() {
			return name + " " + params;
		}
	}

	/** Keeps the calls a server received, for tests to read. */
	public abstract static class Recorder {
		public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

		void record(String name, Map<String, String> params) {
			calls.add(new Call(name, params));
		}

		/** The fields of the last call of that name, or null. */
		public Map<String, String> last(String name) {
			synchronized (calls) {
				for (int i = calls.size() - 1; i >= 0; i--) {
					if (calls.get(i).name.equals(name)) {
						return calls.get(i).params;
					}
				}
			}
			return null;
		}
	}

	public static final String HOST = "127.0.0.1";
	public static final int SCHOOL_PORT = Integer.getInteger("childyun.port.school", 8080);
	public static final int WEB_PORT = Integer.getInteger("childyun.port.web", 80);
	public static final int PHONE_PORT = Integer.getInteger("childyun.port.phone", 12346);

	/**
	 * System property holding the running copy's stop action. A test runner that loads this class
	 * in more than one class loader (one per Robolectric sandbox) gets one running copy: a copy
	 * that starts stops the other first, so the ports are free and its accessors see the live state.
	 */
	private static final String RUNNING = "childyun.stubs.running";
	private static final Runnable STOPPER = StubServers::stop;

	private static final Map<Integer, HttpServer> HTTP = new LinkedHashMap<>();
	private static ExecutorService pool;
	private static List<Server> servers;
	private static SchoolServer school;
	private static WatchServer watch;
	private static ChildPhoneServer phone;

	/** Starts every stand-in server once per JVM; later calls do nothing. */
	public static synchronized void start() {
		if (servers != null) {
			return;
		}
		Object other = System.getProperties().get(RUNNING);
		if (other instanceof Runnable) {
			((Runnable) other).run();
		}
		Seed seed = Seed.load();
		List<Server> list = new ArrayList<>();
		list.add(school = new SchoolServer());
		list.add(new NewsServer());
		list.add(watch = new WatchServer());
		list.add(phone = new ChildPhoneServer());
		list.add(new CameraServer());
		servers = list;
		try {
			for (Server s : list) {
				s.start(seed);
			}
		} catch (IOException e) {
			stop();
			throw new UncheckedIOException(e);
		}
		System.getProperties().put(RUNNING, STOPPER);
	}

	/** Puts every server's state back to the seed (logins, posts, uploads and calls are dropped). */
	public static synchronized void reset() {
		if (servers == null) {
			return;
		}
		Seed seed = Seed.load();
		for (Server s : servers) {
			s.reset(seed);
		}
	}

	public static synchronized void stop() {
		if (servers != null) {
			for (Server s : servers) {
				s.stop();
			}
		}
		for (HttpServer h : HTTP.values()) {
			h.stop(0);
		}
		HTTP.clear();
		if (pool != null) {
			pool.shutdownNow();
			pool = null;
		}
		System.getProperties().remove(RUNNING, STOPPER);
		servers = null;
		school = null;
		watch = null;
		phone = null;
	}

	/** The school platform (port 8080, /YAWebChat/). */
	public static SchoolServer school() {
		return school;
	}

	/** The watch server (port 80, /ci/). */
	public static WatchServer watch() {
		return watch;
	}

	/** The child-phone server (port 12346, /test). */
	public static ChildPhoneServer phone() {
		return phone;
	}

	/** The HTTP server on 127.0.0.1:port, shared by the stand-ins on that port; created on first use. */
	static synchronized HttpServer http(int port) throws IOException {
		HttpServer h = HTTP.get(port);
		if (h == null) {
			if (pool == null) {
				pool = Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stub-http");
					t.setDaemon(true);
					return t;
				});
			}
			h = HttpServer.create(new InetSocketAddress(HOST, port), 0);
			h.setExecutor(pool);
			h.start();
			HTTP.put(port, h);
		}
		return h;
	}

	/** Wraps a handler so that a fault answers 500 with its message instead of a dropped connection. */
	static HttpHandler guard(HttpHandler h) {
		return ex -> {
			try {
				h.handle(ex);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					Http.html(ex, 500, String.valueOf(e));
				} catch (IOException ignored) {
					// the answer was already under way
				}
			} finally {
				ex.close();
			}
		};
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		Runtime.getRuntime().addShutdownHook(new Thread(StubServers::stop));
		System.out.println("Stand-in servers on " + HOST + ":");
		System.out.println("  school platform  http://" + HOST + ":" + SCHOOL_PORT + SchoolServer.PREFIX + "*.json");
		System.out.println("  news pages       http://" + HOST + ":" + WEB_PORT + NewsServer.PREFIX);
		System.out.println("  watch server     http://" + HOST + ":" + WEB_PORT + WatchServer.PREFIX);
		System.out.println("  child-phone      http://" + HOST + ":" + PHONE_PORT + ChildPhoneServer.PATH);
		System.out.println("Seed: " + Seed.seedPath() + "; files: " + school.files);
		Thread.currentThread().join();
	}

	private StubServers() {
	}
}
