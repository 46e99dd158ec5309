/*
 * Helpers that save a Bitmap as a JPEG file and open the system image gallery.
 */
package com.evterix.childyun.GCE.MC.Android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 常用功能：保存抓拍图片、打开图库
 */
public class Funex
{
	/**
	 * 把图片存为 JPEG 文件（路径不带扩展名时补 .jpg；/sdcard 即外部存储）
	 */
	public static boolean saveBitmapToJPG(Bitmap bmp, String path)
	{
		if (path.startsWith("/sdcard/"))
		{
			// substring(7) keeps the slash after "/sdcard", so "/sdcard/a/b" becomes the external
			// storage root plus "/a/b".
			path = Environment.getExternalStorageDirectory() + path.substring(7);
		}
		// The check ignores case, so "x.JPG" is kept as is while "x" becomes "x.jpg".
		if (!path.toLowerCase().endsWith(".jpg"))
		{
			path += ".jpg";
		}
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// Quality is 90. The method returns compress's own success flag, and any exception
			// while opening or writing yields false.
			return bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * 打开图库查看图片
	 */
	public static void OpenGallery(Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
	}
}
