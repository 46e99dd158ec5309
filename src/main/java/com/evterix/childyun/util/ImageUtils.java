/*
 * Makes masked copies of bitmaps, with rounded corners or as a circle. Each method draws the shape
 * opaque on a transparent ARGB_8888 canvas, then draws the source with SRC_IN so that only pixels
 * inside the shape remain. resizeImageRound scales to a square first and then delegates to
 * toRoundCorner. Null input returns null.
 */
package com.evterix.childyun.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class ImageUtils {

	/**
	 * 圆角图片
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was drawn, which leaves the
		// corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 缩放为 size x size 的圆角图片
	 */
	public static Bitmap resizeImageRound(Bitmap bitmap, int size, int roundPx) {
		if (bitmap == null) {
			return null;
		}
		// Scaling straight to size x size ignores the aspect ratio, so non-square input is
		// stretched before rounding.
		return toRoundCorner(Bitmap.createScaledBitmap(bitmap, size, size, true), roundPx);
	}

	/**
	 * 取中间的正方形缩放为 size x size 的圆形图片
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap, int size) {
		if (bitmap == null) {
			return null;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Centre-crop square. For a 300x200 bitmap the side is 200 and the source rect is
		// (50,0)-(250,200), which is then drawn into the size x size circle.
		Rect src = new Rect((bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
				(bitmap.getWidth() + side) / 2, (bitmap.getHeight() + side) / 2);
		Rect dst = new Rect(0, 0, size, size);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
