// Stand-in for the GCE camera stream server that DvcBean.devMediaUrl names (TCP, port 9100,
// the host mapped by childyun.host like the code's other servers).
// A media connection (nAction 0) gets the handshake answer, a media header and then H.264
// frames, 10 a second, that this server encodes itself (JCodec) from a picture it draws for the
// channel asked for: a colour of its own per channel with a moving white bar. A camera-control
// connection (nAction 1) sends command lines "ACTION=..;SPEED=..;PRORITY=.."; they are kept in
// order per camera (DevGUID), the last one last.
package childyun.stubs;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraServer implements StubServers.Server {

	public static final int PORT = Integer.getInteger("childyun.port.camera", 9100);
	static final int W = 176, H = 144, FPS = 10;
	private static final int[] COLOURS = { 0xC83232, 0x32C832, 0x3232C8, 0xC8C832, 0x32C8C8, 0xC832C8,
			0xE6821E, 0x8C8C8C };
	private static final Map<String, List<String>> commands = new ConcurrentHashMap<>();
	private ServerSocket server;

	@Override
	public void start(Seed seed) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(StubServers.HOST, PORT));
		ServerSocket ss = server;
		daemon(() -> {
			try {
				while (true) {
					Socket s = ss.accept();
					daemon(() -> serve(s));
				}
			} catch (IOException e) {
				// server closed
			}
		});
	}

	@Override
	public void reset(Seed seed) {
		commands.clear();
	}

	@Override
	public void stop() {
		try {
			if (server != null) {
				server.close();
			}
		} catch (IOException e) {
			// already closed
		}
	}

	/** RGB colour of the picture drawn for a channel (as the client sends it, from 0) */
	public static int colour(int channel) {
		return COLOURS[channel % COLOURS.length];
	}

	/** the command lines sent for a camera, oldest first */
	public static List<String> commands(String camera) {
		List<String> lines = commands.get(camera);
		return lines == null ? new ArrayList<>() : new ArrayList<>(lines);
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "camera-stand-in");
		t.setDaemon(true);
		t.start();
	}

	private static void serve(Socket s) {
		try (Socket sock = s) {
			DataInputStream in = new DataInputStream(sock.getInputStream());
			OutputStream out = sock.getOutputStream();
			// request: nTag, nAction, szUser[64], nProtocal (int32 little-endian)
			byte[] head = new byte[76];
			in.readFully(head);
			ByteBuffer req = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
			Map<String, String> dev = fields(block(in));
			int channel = number(dev.get("DevChannel"));
			// response: nState, szMessage[64]
			int state = req.getInt(0) == 178299040 && channel >= 0 ? 0 : 1;
			out.write(ints(68, state));
			if (state != 0) {
				return;
			}
			if (req.getInt(4) == 1) {
				List<String> lines = commands.computeIfAbsent(dev.getOrDefault("DevGUID", ""),
						k -> new CopyOnWriteArrayList<>());
				for (String line; (line = block(in)) != null;) {
					lines.add(line);
				}
			} else {
				stream(out, channel);
			}
		} catch (IOException | InterruptedException e) {
			// the client went away
		}
	}

	private static void stream(OutputStream out, int channel) throws IOException, InterruptedException {
		// media header: tag, H.264, width, height, frame rate, GOP, queues, bit rate, audio, channel...
		out.write(ints(52, 178299040, 1, W, H, FPS, 1, 0, 0, 0, 0, channel, 0, 0));
		H264Encoder encoder = H264Encoder.createH264Encoder();
		Picture pic = Picture.create(W, H, ColorSpace.YUV420J);
		ByteBuffer buf = ByteBuffer.allocate(W * H * 2);
		for (int n = 0;; n++) {
			draw(pic, colour(channel), n);
			buf.clear();
			ByteBuffer au = encoder.encodeIDRFrame(pic, buf);
			// frame header: tag, key frame, interval, audio, size
			out.write(ints(20, -1442665814, 1, 1000 / FPS, 0, au.remaining()));
			out.write(au.array(), au.arrayOffset() + au.position(), au.remaining());
			out.flush();
			Thread.sleep(1000 / FPS);
		}
	}

	/** fills the picture with the colour and a white bar moving across the lower part */
	private static void draw(Picture pic, int rgb, int n) {
		int r = rgb >> 16 & 0xff, g = rgb >> 8 & 0xff, b = rgb & 0xff;
		// JFIF YCbCr, stored less 128 as JCodec keeps samples
		int y = (299 * r + 587 * g + 114 * b) / 1000 - 128;
		int u = (-169 * r - 331 * g + 500 * b) / 1000;
		int v = (500 * r - 419 * g - 81 * b) / 1000;
		byte[] ys = pic.getPlaneData(0), us = pic.getPlaneData(1), vs = pic.getPlaneData(2);
		int bar = (n * 8) % W;
		for (int row = 0; row < H; row++) {
			for (int col = 0; col < W; col++) {
				ys[row * W + col] = (byte) (onBar(row, col, bar) ? 127 : y);
			}
		}
		for (int row = 0; row < H / 2; row++) {
			for (int col = 0; col < W / 2; col++) {
				boolean white = onBar(row * 2, col * 2, bar);
				us[row * W / 2 + col] = (byte) (white ? 0 : u);
				vs[row * W / 2 + col] = (byte) (white ? 0 : v);
			}
		}
	}

	private static boolean onBar(int row, int col, int bar) {
		return row >= H - 32 && col >= bar && col < bar + 16;
	}

	private static byte[] ints(int size, int... values) {
		ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
		for (int v : values) {
			b.putInt(v);
		}
		return b.array();
	}

	/** reads up to an empty line (CRLFCRLF); null at the end of the stream */
	private static String block(DataInputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0) {
			b.write(c);
			String s = b.toString("UTF-8");
			if (s.endsWith("\r\n\r\n")) {
				return s.substring(0, s.length() - 4);
			}
		}
		return null;
	}

	private static Map<String, String> fields(String text) {
		Map<String, String> m = new HashMap<>();
		for (String kv : (text == null ? "" : text.trim()).split(";")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				m.put(kv.substring(0, i), kv.substring(i + 1));
			}
		}
		return m;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
