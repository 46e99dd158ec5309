/*
 * Reads and writes little-endian 32-bit integers and zero-terminated fixed-width UTF-8 text on a
 * DataInputStream. Both readers get exactly the bytes they need through read, which turns a short
 * stream into an EOFException that gives the expected length.
 */
package Gce.wbin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 字节转换（与 .NET BitConverter 相同：int32 为小端字节序，字符串为定长字段，以 0 结尾）
 */
public class BitConverter {

	/**
	 * 读取一个 int32（小端）
	 */
	public static int ToInt(DataInputStream stream) throws IOException {
		byte[] b = read(stream, 4);
		// Bytes 01 00 00 00 give 1. Masking each byte with 0xff stops sign extension, so a byte 80
		// at b[0] adds 128 rather than -128.
		return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
	}

	/**
	 * 读取定长字符字段，返回第一个 0 之前的文字
	 */
	public static String ToString(DataInputStream stream, int len) throws IOException {
		byte[] b = read(stream, len);
		int end = 0;
		// Scanning stops at the first zero or at len, so a field with no zero keeps all len bytes.
		// All len bytes are consumed from the stream either way.
		while (end < len && b[end] != 0) {
			end++;
		}
		return new String(b, 0, end, StandardCharsets.UTF_8);
	}

	public static byte[] GetBytes(int value) {
		// Inverse of ToInt, lowest byte first, so 258 gives 02 01 00 00.
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	/**
	 * 字符串原样转为字节（无结尾符、无长度）；null 为空数组
	 */
	public static byte[] GetBytes(String value) {
		return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] read(DataInputStream stream, int len) throws IOException {
		byte[] b = new byte[len];
		try {
			// readFully blocks until len bytes arrive, or throws EOFException at end of stream.
			stream.readFully(b);
		} catch (EOFException e) {
			throw new EOFException("数据不足 " + len + " 字节");
		}
		return b;
	}
}
