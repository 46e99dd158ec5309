/*
 * Shows the installed version name and fixed contact text, and checks the server for a newer build
 * when the check button is pressed. onCreate reads the version name before the views are built,
 * and the click handler reads the version code before it starts a background task. The task queues
 * message 3 to show the progress dialog, asks DataResult for an update result in the background,
 * and then either hands the result to MyApkUpdate or posts a status code. The handler turns that
 * code into a toast and dismisses the dialog that message 3 created.
 */
package com.evterix.childyun.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.entity.VerResult;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.MyApkUpdate;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;

public class SysAboutUsActivity extends Activity implements View.OnClickListener {

	private CustomTitlebar cusTitle;
	private TextView versions, number, web_address, microblog_address;
	private Button checkBtn;
	private CustomProgressDialog customProgressDialog;
	/**
	 * Set apart from the other what codes the handler tests (0, 3, 9, -9, -5, -6, -4), so "no
	 * newer version" gets its own branch.
	 */
	private static final int NOT_HAVE_NEW = 109;
	PackageInfo packInfo;
	/**
	 * Shown as-is if the package lookup in onCreate fails.
	 */
	String verStr = "1.0.0";
	/**
	 * Sent to the server as text; it stays empty if the lookup in checkVer fails.
	 */
	String verCode = "";
	/**
	 * Written on the task's background thread and read back in onPostExecute on the main thread.
	 */
	VerResult verResult;
	/**
	 * Every case except 3 dismisses the dialog that case 3 creates, so message 3 must be handled
	 * before any other code arrives. Cases 9 and -9 log out and open the login screen.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				customProgressDialog.dismiss();
				Toast.makeText(SysAboutUsActivity.this, "修改成功", Toast.LENGTH_LONG)
						.show();
				break;
			case 3:
				customProgressDialog = CustomProgressDialog
						.createDialog(SysAboutUsActivity.this);
				customProgressDialog.show();
				break;
			case 9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(SysAboutUsActivity.this, "您的账号已在其他地方上线，请重新登录！", Toast.LENGTH_LONG)
						.show();
				startActivity(new Intent(SysAboutUsActivity.this,
						LoginActivity.class));
				break;
			case -9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(SysAboutUsActivity.this, "您长时间未进行任何操作，请重新登录！！",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(SysAboutUsActivity.this,
						LoginActivity.class));
				break;
			case -5:
				customProgressDialog.dismiss();
				Toast.makeText(SysAboutUsActivity.this, "没有网络",
						Toast.LENGTH_LONG).show();
				break;
			case -6:
				customProgressDialog.dismiss();
				Toast.makeText(SysAboutUsActivity.this, "提交超时",
						Toast.LENGTH_LONG).show();
				break;
			case -4:
				customProgressDialog.dismiss();
				Toast.makeText(SysAboutUsActivity.this, "请求失败",
						Toast.LENGTH_LONG).show();
				break;
			case NOT_HAVE_NEW:
				customProgressDialog.dismiss();
				Toast.makeText(SysAboutUsActivity.this, "当前已是最新版本",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_about_us);
		MyApplication.getInstance().addActivity(this);
		// If the lookup fails, verStr keeps its default, which initView then displays.
		try {
			PackageManager packMange = this.getPackageManager();
			packInfo = packMange.getPackageInfo(this.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			verStr = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The order matters: initView displays verStr, so the version lookup must come first, and
		// initControl uses the views that initView finds.
		initView();
		initControl();
		initData();
	}

	private void initView() {
		cusTitle = (CustomTitlebar) findViewById(R.id.sys_about_title);
		versions = (TextView) findViewById(R.id.versions);
		number = (TextView) findViewById(R.id.number);
		web_address = (TextView) findViewById(R.id.web_address);
		microblog_address = (TextView) findViewById(R.id.microblog_address);
		checkBtn = (Button) findViewById(R.id.checkVerBtn);
		versions.setText(verStr);
	}

	private void initControl() {
		number.setText("000 00000000");
		web_address.setText(this.getResources().getString(R.string.appUrl));
		microblog_address.setText("请关注“demo0000”");
		cusTitle.setOnBtnLeft(this);
		checkBtn.setOnClickListener(this);
	}

	private void initData() {
		cusTitle.getBtnRight().setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Matches the title bar's left button, whose listener is registered through setOnBtnLeft
		// in initControl.
		if (v.getId() == R.id.pu_top_btn_left) {
			finish();
		} else if (v.getId() == R.id.checkVerBtn) {
			checkVer();
		}
	}

	private void checkVer() {
		final DataResult data = new DataResult(this);
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// The integer version code becomes a string, for example 12 becomes "12".
			verCode = pi.versionCode + "";
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Queued before the task starts, so the dialog exists by the time onPostExecute, which
		// also runs on the main thread, dismisses it or posts a result code.
		handler.sendEmptyMessage(3);
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				// The result goes into the field rather than the return value, and onPostExecute
				// reads it from there.
				verResult = data.CheckVerUpdate(verCode);
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A null response or a null check result is reported as a failed request (-4).
				if (verResult != null && verResult.getCheckResult() != null) {
					if (verResult.getCheckResult().isHasNew()) {
						// No handler message is sent on this path, so the dialog is dismissed here
						// before the update flow starts.
						customProgressDialog.dismiss();
						new MyApkUpdate(SysAboutUsActivity.this, verResult
								.getCheckResult());
					} else {
						handler.sendEmptyMessage(NOT_HAVE_NEW);
					}
				} else {
					handler.sendEmptyMessage(-4);
				}
			}
		};
		task.execute();
	}
}
