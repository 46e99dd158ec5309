// Stand-in for h264.com.VView, the native H.264 decoder (library H264Android) that the app's
// H264Dec extends. It hands the decoding on to JCodec's pure-Java H264Decoder and writes the
// picture as PlayView reads it: RGB565, two bytes a pixel, low byte first, rows top-down.
package h264.com;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.nio.ByteBuffer;

public class VView {

	private H264Decoder decoder;
	private byte[][] planes;

	public int InitDecoder(int width, int height) {
		decoder = new H264Decoder();
		planes = Picture.create((width + 15) & ~15, (height + 15) & ~15, ColorSpace.YUV420J).getData();
		return 1;
	}

	/**
	 * Decodes one Annex-B access unit; returns the bytes written to out, 0 when no picture came.
	 */
	public int DecoderNal(byte[] in, int insize, byte[] out, int[] outW, int[] outH) {
		Picture p;
		try {
			p = decoder.decodeFrame(ByteBuffer.wrap(in, 0, insize), planes);
		} catch (RuntimeException e) {
			return 0;
		}
		if (p == null) {
			return 0;
		}
		int w = p.getCroppedWidth(), h = p.getCroppedHeight(), stride = p.getPlaneWidth(0);
		int cstride = p.getPlaneWidth(1);
		byte[] ys = p.getPlaneData(0), us = p.getPlaneData(1), vs = p.getPlaneData(2);
		if (w * h * 2 > out.length) {
			return 0;
		}
		int o = 0;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// JCodec keeps samples less 128; full-range (JFIF) YCbCr to RGB
				int Y = ys[y * stride + x] + 128;
				int c = (y >> 1) * cstride + (x >> 1);
				int U = us[c], V = vs[c];
				int r = clip(Y + (1436 * V >> 10));
				int g = clip(Y - ((352 * U + 731 * V) >> 10));
				int b = clip(Y + (1815 * U >> 10));
				int px = (r >> 3) << 11 | (g >> 2) << 5 | (b >> 3);
				out[o++] = (byte) px;
				out[o++] = (byte) (px >> 8);
			}
		}
		outW[0] = w;
		outH[0] = h;
		return o;
	}

	private static int clip(int v) {
		return v < 0 ? 0 : v > 255 ? 255 : v;
	}
}
