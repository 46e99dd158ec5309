/*
 * Adds a menu to the playback screen with snapshot, picture management and monitor settings, and
 * ties playback to the lifecycle: it closes in onStop and reopens in onRestart, where the head and
 * channel bar are also rebuilt.
 */
package com.evterix.childyun.GCE.MC.Android.Activity;

import MC.MediaReaderStatus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.evterix.childyun.GCE.MC.Android.Funex;
import com.evterix.childyun.activity.chat.SysMonitoringActivity;

public class play3 extends Play2
{
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, 1, 0, "抓拍");
		menu.add(0, 2, 0, "图片管理");
		menu.add(0, 3, 0, "监控设置");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		String info = null;
		switch (item.getItemId())
		{
			case 1:
				// Only the snapshot item sets info, so only it shows a toast.
				info = onSnappic() ? "抓拍成功" : "抓拍失败";
				break;
			case 2:
				onPicManage();
				break;
			case 3:
				startActivity(new Intent(this, SysMonitoringActivity.class));
				break;
		}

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
		// Reopens the stream closed in onStop and rebuilds the title and channel buttons for the
		// current mp_active.
		PlayOpen();
		Init_Head();
		Init_Channel();

	}

	@SuppressLint("NewApi")
	protected boolean onSnappic()
	{
		// Snapshots need a reader in the Runing state and a current frame; otherwise false.
		if (read != null && read.getStatus() == MediaReaderStatus.Runing)
		{
			Bitmap bitmap = pv.GetCurBitmap();
			if (bitmap != null)
			{
				Time localTime = new Time();
				localTime.setToNow();
				// The file name is the current local time, for example "2024-01-05 09.30.00" in
				// the camera folder.
				String file = "/sdcard/dcim/camera/" + localTime.format("%Y-%m-%d %H.%M.%S");
				return Funex.saveBitmapToJPG(bitmap, file);
			}
		}
		return false;
	}

	protected void onPicManage()
	{
		// Playback is closed before the gallery opens.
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
