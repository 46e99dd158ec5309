/*
 * Shows a version-update prompt as soon as it is constructed and, on confirmation, opens the
 * package's download address with an ACTION_VIEW intent. The constructor stores the context and
 * the new-version info, then calls showUpdateDialog; download is reached only from the positive
 * button.
 */
package com.evterix.childyun.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.evterix.childyun.entity.VerCheckResult;
import com.evterix.childyun.entity.VerNewInfo;
import com.evterix.childyun.net.ServerHost;

/**
 * 有新版本时提示更新；确定后交给系统下载新的安装包
 */
public class MyApkUpdate {

	private Context context;

	private VerNewInfo verInfo;

	public MyApkUpdate(Context context, VerCheckResult checkResult) {
		this.context = context;
		this.verInfo = checkResult.getVerInfo();
		// The dialog is shown from the constructor, so creating an instance is enough to prompt
		// the user, and the context must be one that can show dialogs.
		showUpdateDialog();
	}

	private void showUpdateDialog() {
		StringBuilder message = new StringBuilder("发现新版本");
		// The version name and the update notes are each appended only when non-empty; the notes
		// go on their own line.
		if (verInfo != null && !TextUtils.isEmpty(verInfo.getVersionName())) {
			message.append(" ").append(verInfo.getVersionName());
		}
		if (verInfo != null && !TextUtils.isEmpty(verInfo.getUpdateInfo())) {
			message.append("\n").append(verInfo.getUpdateInfo());
		}
		new AlertDialog.Builder(context).setTitle("版本更新")
				.setMessage(message.toString())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void download() {
		if (verInfo == null || TextUtils.isEmpty(verInfo.getDownloadURL())) {
			Toast.makeText(context, "下载地址有误", Toast.LENGTH_SHORT).show();
			return;
		}
		// The server-relative address is resolved through ServerHost.url before it is parsed into
		// the intent's URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerHost.url(verInfo.getDownloadURL())));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "无法下载新版本", Toast.LENGTH_SHORT).show();
		}
	}
}
