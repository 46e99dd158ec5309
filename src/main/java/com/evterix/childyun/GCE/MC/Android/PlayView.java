/*
 * Shows a live video stream on a SurfaceView. InitMediaType reads the stream header, sizes the
 * pixel buffer and bitmap, and starts playback. Receive queues incoming frames and starts one
 * decoder thread on the first key frame. That thread decodes each frame into mPixel, copies it
 * into VideoBit and draws it letterboxed onto the surface. The decoder thread and the UI thread
 * share playing, decstatus, the queue, mPixel/buffer/VideoBit and the lr_flag counter.
 * InitMediaType must run before Receive, because Receive and the thread read the header's frame
 * rate.
 */
package com.evterix.childyun.GCE.MC.Android;

import Gce.wbin.CallBack;
import Gce.wbin.Event;
import Gce.wbin.EventArg;
import Gce.wbin.TH;
import Gce.wbin.ThreadEx;

import MC.GCEProtocol.Simple.TY_MEDIA_HEADER;
import MC.Media.AMMediaType;
import MC.Media.IMediaFrameInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.evterix.childyun.GCE.MC.Android.Model.CurInfo;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

@SuppressLint("NewApi")
public class PlayView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Width and height pair handed to Resize listeners.
	 */
	public class Size {
		public Size(int width, int height) {
			Width = width;
			Height = height;
		}

		public int Width;
		public int Height;
	}

	/**
	 * Seconds of frames that must be queued before the decoder takes one. The threshold is
	 * buff_span times the frame rate. Only the one-argument constructor loads this from config, so
	 * the two-argument one leaves it at 0, meaning no buffering.
	 */
	private int buff_span = 0;
	/**
	 * Seconds of frames allowed to queue before Receive starts dropping non-key frames from the
	 * head. At 25 fps the limit is 250 frames.
	 */
	private int lost_span = 10;
	/**
	 * Created lazily in Receive with capacity 1024; offer discards a frame when the queue is full.
	 * Disconnect sets it back to null.
	 */
	private LinkedBlockingQueue<IMediaFrameInfo> qFrameInfo = null;

	/**
	 * Keeps Receive from starting a second decoder thread while one is looping.
	 */
	private boolean dec_thread_runing = false;

	private Event<Size> Resize = new Event<Size>();

	private TY_MEDIA_HEADER mMediaHeader;

	public TY_MEDIA_HEADER getMediaHeader() {
		return mMediaHeader;
	}

	public View v;

	public PlayView(Context context) {
		super(context);
		buff_span = CurInfo.getCfgInt(context, "buffer", CurInfo.buffer_def);
		BindHolder(getHolder());
	}
	public PlayView(Context context,AttributeSet attrs) {
		super(context,attrs);
		BindHolder(getHolder());
	}

	// 视频窗口
	byte[] mPixel = new byte[0];
	ByteBuffer buffer = null;
	Bitmap VideoBit = null;
	Bitmap videoScaleBitmap = null;
	Bitmap waitBitmap = null;
	H264Dec dec = new H264Dec();

	/**
	 * The decoder thread bumps lr_flag once per decoded frame, and onDraw copies it into lr_flag1.
	 * A difference between the two tells onDraw a frame it has not drawn yet exists.
	 */
	int lr_flag = 0;
	int lr_flag1 = 0;

	public Bitmap GetCurBitmap() {
		return VideoBit;
	}

	boolean mediaTypeInited = false;
	// 是否正在播放
	boolean playing = false;

	/**
	 * Toggled by Play/Stop. While false, Receive queues nothing, and the decoder thread discards
	 * each frame it takes and sleeps 10 ms.
	 */
	boolean decstatus = true;

	public void Play() {
		decstatus = true;
	}

	public void Stop() {
		decstatus = false;
	}

	private SurfaceHolder _sh = null;

	private void BindHolder(SurfaceHolder sh) {
		_sh = sh;
		sh.addCallback(this);
	}

	@Override
	@SuppressLint("NewApi")
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if(!this.isInEditMode()){
			BindHolder(holder);
	}}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(!this.isInEditMode()){
			BindHolder(holder);
	}}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(!this.isInEditMode()){
			// With _sh null, drawImg skips drawing until surfaceCreated binds a holder again.
			_sh = null;
	}}

	/**
	 * Allocates width*height*3 bytes, e.g. 921600 for 640x480. The RGB_565 bitmap reads only the
	 * first width*height*2 of them. A zero width or height leaves playing false, so Receive queues
	 * nothing.
	 */
	public void InitMediaType(EventArg<AMMediaType> arg) {
		AMMediaType type = arg.e;
		mMediaHeader = type.getMediaHeader();
		int width = mMediaHeader.nWidth;
		int height = mMediaHeader.nHeight;
		if (width != 0 && height != 0) {
			mPixel = new byte[width * height * 3];
			buffer = ByteBuffer.wrap(mPixel);
			VideoBit = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			for (int i = 0; i < mPixel.length; i++) {
				mPixel[i] = 0;
			}
			dec.InitDecoder(width, height);
			playing = true;
			mediaTypeInited = true;
			Size size = new Size(width, height);
			onResize(size);
		}
	}

	/**
	 * Trimming removes at most one frame per call, and only when the head is not a key frame.
	 */
	public void Receive(EventArg<IMediaFrameInfo> arg) {
		IMediaFrameInfo frame = arg.e;
		if (qFrameInfo == null) {
			qFrameInfo = new LinkedBlockingQueue<IMediaFrameInfo>(1024);
		}
		if (playing) {
			if (decstatus)
				qFrameInfo.offer(frame);
		}
		// 当缓冲区太大时,抛弃一些 B,P
		if (qFrameInfo.size() > lost_span * getMediaHeader().nFrameRate) {
			IMediaFrameInfo lf = qFrameInfo.peek();
			if (lf != null && lf.getIsKeyFrame() == false) {
				qFrameInfo.poll();
			}
		}
		// 收到关键帧后启动解码线程
		if (dec_thread_runing == false && frame.getIsKeyFrame() == true) {
			// Set before the start, so a thread that ends at once (playing false) clears it.
			dec_thread_runing = true;
			try {
				// CallBack receives this object and the name "Decoder_Thread", which matches the
				// method below.
				ThreadEx.ThreadCall(new CallBack(this,
						"Decoder_Thread"));
			} catch (Exception e) {
				TH.Throw(e);
			}
		}
	}

	/**
	 * Clearing playing ends the decoder loop. The next Receive builds a fresh queue, but frames
	 * are queued again only after InitMediaType sets playing.
	 */
	public void Disconnect(EventArg<Object> arg) throws InterruptedException {
		mediaTypeInited = false;
		playing = false;
		if (qFrameInfo != null) {
			qFrameInfo.clear();
		}
		qFrameInfo = null;

		invalidate();
	}

	/**
	 * Takes the head frame only while at least buff_span*fps frames are queued. With buff_span 2
	 * at 25 fps, it waits for 50 and then decodes one per pass while 50 remain. An exception goes
	 * to TH.Throw and the loop continues. Clearing the flag on exit lets the next key frame start
	 * a new thread.
	 */
	public void Decoder_Thread() {
		while (playing) {
			try {
				if (this.qFrameInfo != null && !this.qFrameInfo.isEmpty()) {
					int buff_fps = buff_span * getMediaHeader().nFrameRate;
					if (this.qFrameInfo.size() >= buff_fps) {
						IMediaFrameInfo frame = this.qFrameInfo.poll();
						if (frame != null) {
							byte[] inBuffer = frame.getDataBuff();
							int size = (int) frame.getDataSize();
							if (decstatus) {
								int iTemp = dec(inBuffer, size);
								if (iTemp > 0) {
									buffer.rewind();
									VideoBit.copyPixelsFromBuffer(buffer);
									videoScaleBitmap = VideoBit;
									drawImg(videoScaleBitmap);
									lr_flag++;
									postInvalidate();
								}
							} else {
								ThreadEx.sleep(10);
							}
						}
					}

				}
			} catch (Exception e) {
				TH.Throw(e);
			}
		}
		dec_thread_runing = false;
	}

	// 解码
	protected int dec(byte[] buf, int size) {
		int[] ws = new int[1];
		int[] hs = new int[1];
		return dec.DecoderNal(buf, size, mPixel, ws, hs);
	}

	protected void onResize(Size size) {
		Resize.Trigger(this, size);
	}

	/**
	 * Fits the source aspect ratio inside rect and centres it; offsets are measured from 0,0, not
	 * rect.left/top. Example: rect 1000x500 with source 640x480 gives ratio 2 > 1.333, so width =
	 * 500/480*640 = 666 and left = 167, producing (167,0,833,500).
	 */
	protected Rect ScaleSize(Rect rect, int sWidth, int sHeight) {
		int tWidth = rect.width();
		int tHeight = rect.height();
		float f = (float) sWidth / sHeight;
		if (((float) tWidth / tHeight) > f) {
			tWidth = (int) ((float) tHeight / sHeight * sWidth);
		} else {
			tHeight = (int) ((float) tWidth / sWidth * sHeight);
		}
		int tTop = (rect.height() - tHeight) / 2;
		int tLeft = (rect.width() - tWidth) / 2;
		return new Rect(tLeft, tTop, tLeft + tWidth, tTop + tHeight);

	}

	/**
	 * Fills black, then draws the bitmap letterboxed. The finally block posts the locked canvas
	 * even when drawing fails; a failure is rethrown as RuntimeException.
	 */
	protected void drawImg(Bitmap bmp) {

		// The holder is read once: surfaceDestroyed may clear _sh while this frame is drawn.
		SurfaceHolder sh = _sh;
		if (sh != null) {
			Canvas canvas = sh.lockCanvas();// 关联surfaceView，并且获得画布
			if (canvas != null) {
				try {
					if (bmp != null)// 有可能一个也没有图片
					{
						Rect rect = canvas.getClipBounds();
						rect = ScaleSize(rect, bmp.getWidth(), bmp.getHeight());
						canvas.drawARGB(255, 0, 0, 0);
						canvas.drawBitmap(bmp, null, rect, null);
					}
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				} finally {
					sh.unlockCanvasAndPost(canvas);// 结束锁定画图，并且提交改变。
				}
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		// Redraws from the shared buffer only when a new frame arrived since the last draw and
		// playback is on.
		if (lr_flag != lr_flag1 && playing) {
			try {
				lr_flag1 = lr_flag;
				buffer.rewind();
				VideoBit.copyPixelsFromBuffer(buffer);
				videoScaleBitmap = VideoBit;
				Rect rect = new Rect(0, 0, getWidth(), getHeight());
				rect = ScaleSize(rect, videoScaleBitmap.getWidth(),videoScaleBitmap.getHeight());
				canvas.drawBitmap(videoScaleBitmap, null, rect, null);
			} catch (Exception e) {
				TH.Throw(e);
			}
			super.onDraw(canvas);
		}
		super.onDraw(canvas);
	}

	/**
	 * Stretches to the view size without keeping aspect ratio; 640x480 into 1280x720 scales by 2.0
	 * and 1.5.
	 */
	protected Bitmap ScaleBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float mw = (float) getWidth() / width;
		float mh = (float) getHeight() / height;
		Matrix matrix = new Matrix();
		matrix.postScale(mw, mh);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
	}

	public Event<Size> getResizeEvent() {
		return Resize;
	}
}
