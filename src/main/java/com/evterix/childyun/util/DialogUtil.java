/*
 * Shows a two-button confirmation alert built with AlertDialog.Builder. The caller's listeners are
 * attached to the positive and negative buttons, and the dialog is shown at once.
 */
package com.evterix.childyun.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框
 */
public class DialogUtil {

	/**
	 * 显示确认对话框；cancel为null时取消只关闭对话框
	 */
	public static void showDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", ok).setNegativeButton("取消", cancel).show();
	}
}
