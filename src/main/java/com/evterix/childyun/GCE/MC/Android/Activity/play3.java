package com.evterix.childyun.GCE.MC.Android.Activity;

import MC.MediaReaderStatus;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.evterix.childyun.GCE.MC.Android.Funex;

public class play3 extends Play2
{
	private play3 that = this;

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		item.getItemId();
		String info = "NULL";

		if (info != null)
		{
			Toast toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
			toast.show();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
		PlayOpen();
		Init_Head();
		Init_Channel();

	}

	@SuppressLint("NewApi")
	protected boolean onSnappic()
	{
		if (read != null && read.getStatus() == MediaReaderStatus.Runing)
		{
			Bitmap bitmap = pv.GetCurBitmap();
			if (bitmap != null)
			{
				Time localTime = new Time();
				localTime.setToNow();
				String file = "/sdcard/dcim/camera/" + localTime.format("%Y-%m-%d %H.%M.%S");
				return Funex.saveBitmapToJPG(bitmap, file);
			}
		}
		return false;
	}

	protected void onPicManage()
	{
		PlayClose();
		Funex.OpenGallery(this);
	}

	@Override
	public void onStop()
	{

		super.onStop();
		PlayClose();

	}
}
