/*
 * Shows images fetched by URL in an ImageView, with one static LRU cache of decoded bitmaps shared
 * by all instances. Each URL setter records the URL in mUrl and then calls isCached, which draws a
 * cached bitmap at once. On a miss it starts an AsyncTask that downloads and caches the plain
 * bitmap on a background thread. The task then draws it on the UI thread only if the URL still
 * equals mUrl. The cache holds only undecorated bitmaps; rounding, resizing and circle cropping
 * are applied each time one is drawn.
 */
package com.evterix.childyun.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.evterix.childyun.R;
import com.evterix.childyun.net.ServerHost;
import com.evterix.childyun.util.BitmapUtil;
import com.evterix.childyun.util.ImageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RemoteImageView extends ImageView {
	/**
	 * Log tag used by every download task.
	 */
	private final String tag = "RemoteImageView ";

	/**
	 * The limit of 40000 is counted in sizeOf units, about 40000 KB; a 1000x800 bitmap costs
	 * 1000*800*4/1024 = 3125, so about 12 of that size fit.
	 */
	private static LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(40000) {

		// Size in kilobytes, assuming 4 bytes per pixel.
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Integer division drops the remainder, so a 10x10 bitmap (400 bytes) counts as 0 and
			// takes no room in the budget.
			return value.getHeight() * value.getWidth() * 4 / 1024;
		}

		// No entry's bitmap is recycled: a view may still show an evicted bitmap, so it is left to
		// the garbage collector.
		@Override
		protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
			cacheLock.lock();
			if (evicted) {
				remove(key);
			}
			cacheLock.unlock();
		}
	};

	/**
	 * Set during static initialisation right after imageCache; entryRemoved runs only on a later
	 * eviction, so it always finds this lock set.
	 */
	private static final Lock cacheLock = new ReentrantLock();

	/**
	 * The URL most recently requested for this view; a finishing task compares its URL against it
	 * so that a late result for an earlier request is not drawn.
	 */
	private String mUrl;

	private Context mContext;

	private static final int MAX_FAIL_TIME = 5;

	private int mRoundCornerFails = 0;

	private int mResizeRoundCornerFails = 0;

	private boolean isBg = false;

	public boolean isBg() {
		return isBg;
	}

	public void setBg(boolean isBg) {
		this.isBg = isBg;
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	/**
	 * Misses return null; LruCache.get also marks a hit as most recently used, which delays its
	 * eviction.
	 */
	private Bitmap getImage(String url) {
		cacheLock.lock();
		Bitmap bm = imageCache.get(url);
		cacheLock.unlock();
		return bm;
	}

	public void setDefaultImage(int resId) {
		setImageResource(resId);
	}

	/**
	 * Decodes and rounds on the calling thread with a radius of 10, without touching the URL
	 * cache.
	 */
	public void setDefaultRoundCornerImage(int resId) {
		setImageBitmap(ImageUtils.toRoundCorner(
				BitmapFactory.decodeResource(mContext.getResources(), resId), 10));
	}

	public void setDefaultRoundCornerImage(String path) {
		setImageBitmap(ImageUtils.toRoundCorner(BitmapFactory.decodeFile(path), 10));
	}

	/**
	 * Resizes to 150 with a radius of 10, the same values the one-argument
	 * setResizeRoundCornerImageUrl draws with on a cache hit.
	 */
	public void setDefaultResizeRoundCornerImage(int resId) {
		setImageBitmap(ImageUtils.resizeImageRound(
				BitmapFactory.decodeResource(mContext.getResources(), resId), 150, 10));
	}

	public void setLocalResizeRoundCornerImage(String path) {
		setImageBitmap(ImageUtils.resizeImageRound(BitmapFactory.decodeFile(path), 150, 10));
	}

	public void setLocalResizeRoundCornerImage(String path, int size) {
		setImageBitmap(ImageUtils.resizeImageRound(BitmapFactory.decodeFile(path), size, 10));
	}

	public void setImageUrl(String url) {
		// mUrl must be set before isCached, whose url.equals(mUrl) test would otherwise fail and
		// force a download even on a hit.
		this.mUrl = url;
		if (!isCached(url, false, false, false, 0, 0)) {
			startDownload(url);
		}
	}

	/**
	 * A cache hit draws the bitmap unchanged because all flags are false; only a fresh download
	 * applies size, through resizeImageRound with radius 10.
	 */
	public void setImageUrl(String url, int size) {
		this.mUrl = url;
		if (!isCached(url, false, false, false, 0, 0)) {
			startDownload(url, size);
		}
	}

	/**
	 * Same as the sized setImageUrl, except that the task shows the no_pic drawable when no bitmap
	 * can be drawn.
	 */
	public void setImageUrlWithError(String url, int size) {
		this.mUrl = url;
		if (!isCached(url, false, false, false, 0, 0)) {
			startDownloadWithError(url, size, true);
		}
	}

	public void setRoundCornerImageUrl(String url) {
		this.mUrl = url;
		if (!isCached(url, true, false, false, 0, 0)) {
			startRoundCornerDownload(url);
		}
	}

	public void setResizeRoundCornerImageUrl(String url) {
		this.mUrl = url;
		if (!isCached(url, true, true, false, 150, 10)) {
			startRoundCornerResizeDownload(url, 150, 0);
		}
	}

	public void setCircleImageUrl(String url, int size) {
		this.mUrl = url;
		if (!isCached(url, true, true, true, size, 0)) {
			startCircleResizeDownload(url, size);
		}
	}

	public void setResizeRoundCornerImageUrl(String url, int size, int roundPx) {
		this.mUrl = url;
		if (!isCached(url, true, true, false, size, roundPx)) {
			startRoundCornerResizeDownload(url, size, roundPx);
		}
	}

	/**
	 * Flags are checked in order: isCircle first, then plain, then rounded (radius 10), then
	 * resized. Cache hits draw circles at size and resized images at size with radius roundPx.
	 * Returns false when the caller still has to download. A null url throws from the LruCache
	 * lookup.
	 */
	public boolean isCached(String url, boolean isRoundCorner, boolean isResize, boolean isCircle,
			int size, int roundPx) {
		// Worked example: setResizeRoundCornerImageUrl(u, 200, 8) passes isCircle false,
		// isRoundCorner true and isResize true, so it reaches the last branch and draws
		// resizeImageRound(bitmap, 200, 8).
		if (isCircle) {
			if (getImage(url) != null && url.equals(mUrl)) {
				setImageBitmap(ImageUtils.toCircleBitmap(imageCache.get(url), size));
				return true;
			}
		} else if (!isRoundCorner) {
			if (getImage(url) != null && url.equals(mUrl)) {
				setImageBitmap(imageCache.get(url));
				return true;
			}
		} else if (!isResize) {
			if (getImage(url) != null && url.equals(mUrl)) {
				setImageBitmap(ImageUtils.toRoundCorner(imageCache.get(url), 10));
				return true;
			}
		} else {
			if (getImage(url) != null && url.equals(mUrl)) {
				setImageBitmap(ImageUtils.resizeImageRound(imageCache.get(url), size, roundPx));
				return true;
			}
		}
		return false;
	}

	private void startDownload(String url) {
		// AsyncTask.execute throws RejectedExecutionException when its executor refuses the task;
		// the exception is swallowed and the view keeps its current image.
		try {
			new DownloadTask(mContext).execute(url);
		} catch (RejectedExecutionException e) {
		}
	}

	private void startDownload(String url, int size) {
		try {
			new DownloadTask(mContext, size).execute(url);
		} catch (RejectedExecutionException e) {
			System.out.println(" 报异常了");
			e.printStackTrace();
		}
	}

	private void startDownloadWithError(String url, int size, boolean isWithError) {
		try {
			new DownloadTask(mContext, size, isWithError).execute(url);
		} catch (RejectedExecutionException e) {
			System.out.println(" 报异常了");
			e.printStackTrace();
		}
	}

	private void startRoundCornerDownload(String url) {
		try {
			new RoundCornerDownloadTask(mContext).execute(url);
		} catch (RejectedExecutionException e) {
		}
	}

	private void startRoundCornerResizeDownload(String url, int size, int roundPx) {
		try {
			new RoundCornerResizeDownloadTask(mContext, size, roundPx).execute(url);
		} catch (RejectedExecutionException e) {
		}
	}

	private void startCircleResizeDownload(String url, int size) {
		try {
			new RoundCircleDownloadTask(mContext, size).execute(url);
		} catch (RejectedExecutionException e) {
		}
	}

	/**
	 * Goes through setImageUrl, so the cache is checked again before any new download.
	 */
	private void reDownload(String url) {
		setImageUrl(url);
	}

	private void reDownload(String url, int size) {
		setImageUrl(url);
	}

	private void reRoundCornerDownload(String url) {
		setRoundCornerImageUrl(url);
	}

	private void reRoundCornerResizeDownload(String url) {
		setResizeRoundCornerImageUrl(url);
	}

	/**
	 * doInBackground returns the URL whether or not the download worked, so onPostExecute treats a
	 * cache lookup as its test of success.
	 */
	class DownloadTask extends AsyncTask<String, Void, String> {
		private String imageUrl;
		/**
		 * A size of 0 draws the bitmap unchanged; any other value draws resizeImageRound(bitmap,
		 * size, 10).
		 */
		private int size;
		private boolean isWithError = false;

		/**
		 * The Context argument is not stored; the task uses the outer view's mContext.
		 */
		public DownloadTask(Context mContext) {
			super();
		}

		public DownloadTask(Context mContext, int size) {
			super();
			this.size = size;
		}

		public DownloadTask(Context mContext, int size, boolean withError) {
			super();
			this.size = size;
			isWithError = withError;
		}

		@Override
		protected String doInBackground(String... params) {
			imageUrl = params[0];
			InputStream is = null;
			try {
				Log.i(tag, "imageUrl : " + imageUrl);
				// The cache key is the URL as given, not the address that ServerHost.url returns,
				// so isCached lookups match it.
				URL url = new URL(ServerHost.url(imageUrl));
				is = url.openStream();
				// decodeStream returns null for data it cannot decode; nothing is cached then, and
				// onPostExecute sees a miss.
				Bitmap bmp = BitmapFactory.decodeStream(is);
				if (bmp != null) {
					// This put is made without cacheLock and may evict older entries, which calls
					// entryRemoved.
					imageCache.put(imageUrl, bmp);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return imageUrl;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread; the mUrl test drops the result if the view was asked for
			// another URL meanwhile.
			if (getImage(result) != null && result.equals(mUrl)) {
				Bitmap bmp = imageCache.get(result);
				if (size == 0) {
					setImageBitmap(bmp);
				} else {
					setImageBitmap(ImageUtils.resizeImageRound(bmp, size, 10));
				}
			} else if (isWithError) {
				// Reached when no bitmap is cached for the result or mUrl no longer matches, but
				// only for tasks made by setImageUrlWithError.
				setImageResource(R.drawable.no_pic);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Same download as DownloadTask; on success the bitmap is drawn with corner radius 10.
	 */
	class RoundCornerDownloadTask extends AsyncTask<String, Void, String> {
		private String imageUrl;

		public RoundCornerDownloadTask(Context mContext) {
			super();
		}

		@Override
		protected String doInBackground(String... params) {
			imageUrl = params[0];
			InputStream is = null;
			try {
				Log.i(tag, "imageUrl : " + imageUrl);
				URL url = new URL(ServerHost.url(imageUrl));
				is = url.openStream();
				Bitmap bmp = BitmapFactory.decodeStream(is);
				if (bmp != null) {
					imageCache.put(imageUrl, bmp);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return imageUrl;
		}

		@Override
		protected void onPostExecute(String result) {
			if (getImage(result) != null && result.equals(mUrl)) {
				Bitmap bmp = imageCache.get(result);

				setImageBitmap(ImageUtils.toRoundCorner(bmp, 10));
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Downloads like DownloadTask, then saves a JPEG copy of the bitmap before drawing it resized
	 * with the given size and roundPx.
	 */
	class RoundCornerResizeDownloadTask extends AsyncTask<String, Void, String> {
		private String imageUrl;
		private int size;
		private int roundPx;

		public RoundCornerResizeDownloadTask(Context mContext) {
			super();
		}

		public RoundCornerResizeDownloadTask(Context mContext, int size, int roundPx) {
			super();
			this.size = size;
			this.roundPx = roundPx;
		}

		@Override
		protected String doInBackground(String... params) {
			imageUrl = params[0];
			InputStream is = null;
			try {
				Log.i(tag, "imageUrl : " + imageUrl);
				URL url = new URL(ServerHost.url(imageUrl));
				is = url.openStream();
				Bitmap bmp = BitmapFactory.decodeStream(is);
				if (bmp != null) {
					imageCache.put(imageUrl, bmp);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null)
						is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return imageUrl;
		}

		@Override
		protected void onPostExecute(String result) {

			if (getImage(result) != null && result.equals(mUrl)) {
				Bitmap bmp = imageCache.get(result);

				// Keep a local copy of the head image, named after the last URL segment
				String imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1,
						imageUrl.length());
				File file = new File(BitmapUtil.getHeadPath(mContext), imageName);
				try {

					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(file));

					// The file holds JPEG data at quality 100 whatever extension the name carries;
					// an IOException is only logged, and the image is still drawn below.
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				setImageBitmap(ImageUtils.resizeImageRound(bmp, size, roundPx));
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Same download as DownloadTask; on success the bitmap goes to ImageUtils.toCircleBitmap with
	 * the stored size.
	 */
	class RoundCircleDownloadTask extends AsyncTask<String, Void, String> {
		private String imageUrl;
		private int size;

		public RoundCircleDownloadTask(Context mContext) {
			super();
		}

		public RoundCircleDownloadTask(Context mContext, int size) {
			super();
			this.size = size;
		}

		@Override
		protected String doInBackground(String... params) {
			imageUrl = params[0];
			InputStream is = null;
			try {
				Log.i(tag, "imageUrl : " + imageUrl);
				URL url = new URL(ServerHost.url(imageUrl));
				is = url.openStream();
				Bitmap bmp = BitmapFactory.decodeStream(is);
				if (bmp != null) {
					imageCache.put(imageUrl, bmp);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null)
						is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return imageUrl;
		}

		@Override
		protected void onPostExecute(String result) {

			if ((getImage(result) != null) && result.equals(mUrl)) {
				Bitmap bmp = imageCache.get(result);

				setImageBitmap(ImageUtils.toCircleBitmap(bmp, size));
			}
			super.onPostExecute(result);
		}
	}

}
