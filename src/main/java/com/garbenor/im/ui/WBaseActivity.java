/*
 * Base activity that shows avatars from VCardProvider, runs events in the background behind one
 * shared progress dialog, and hands out dialog ids. Each pushed event raises a count and each end
 * of a listened event lowers it, dismissing the dialog when the count reaches zero.
 */
package com.garbenor.im.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.im.IMKernel;
import com.garbenor.im.VCardProvider;
import com.garbenor.library.R;

/**
 * 联系人界面基类：头像，后台执行事件（期间显示进度框），对话框编号
 */
public class WBaseActivity extends BaseActivity {

	/**
	 * Static, so ids stay distinct across all these activities, starting at 1001.
	 */
	private static int sDialogId = 1000;

	private ProgressDialog mProgressDialog;

	private int mBlockingCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 界面读聊天用户表，先写入已知的联系人
		IMKernel.getInstance().saveUsers();
	}

	public void setAvatar(ImageView iv, String uid) {
		Bitmap bmp = VCardProvider.getInstance().getAvatar(uid);
		if (bmp != null) {
			iv.setImageBitmap(bmp);
		} else {
			iv.setImageResource(R.drawable.avatar_user);
		}
	}

	/** 后台执行事件，结束前显示进度框；结束后在主线程调用 onEventRunEnd */
	public void pushEventBlock(int eventCode, Object... params) {
		addAndManageEventListener(eventCode);
		// Only the first of overlapping calls shows the dialog; later ones just raise the count.
		if (mBlockingCount++ == 0) {
			mProgressDialog = ProgressDialog.show(this, null, getString(R.string.sending), true, false);
		}
		AndroidEventManager.getInstance().pushEvent(eventCode, params);
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// The count guard ignores event ends that arrive once the count is already zero.
		if (mBlockingCount > 0 && --mBlockingCount == 0 && mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	public int generateDialogId() {
		return ++sDialogId;
	}
}
