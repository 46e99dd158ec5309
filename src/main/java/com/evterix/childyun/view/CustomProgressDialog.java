/*
 * Loading dialog. createDialog builds it with the CustomProgressDialog style and layout and turns
 * off dismissal by an outside touch. The dialog is returned unshown, so the caller calls show and
 * dismiss.
 */
package com.evterix.childyun.view;

import android.app.Dialog;
import android.content.Context;

import com.evterix.childyun.R;

/**
 * 加载中对话框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.custom_progress_dialog);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
