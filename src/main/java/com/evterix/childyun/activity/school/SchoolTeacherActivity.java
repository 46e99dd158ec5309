/*
 * Shows the teachers of the school set in Constants as a list. onCreate registers the activity
 * with the application, binds the views and calls loadData. loadData queues a SHOW message to open
 * a progress dialog, then fetches the list on a new thread. The thread stores the response in
 * teachers and posts an outcome code to the handler, which dismisses the dialog and then either
 * fills the ListView or shows a toast.
 */
package com.evterix.childyun.activity.school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.adapter.TeacherAdapter;
import com.evterix.childyun.entity.TeachersResult;
import com.evterix.childyun.entity.model.Teacher;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.ActivityHelper;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;

import java.util.ArrayList;
import java.util.List;

public class SchoolTeacherActivity extends Activity implements View.OnClickListener {

	private CustomTitlebar titleBar;
	private ListView listview;
	/**
	 * Written by the request thread and read by the handler only after code 0 arrives; it stays
	 * null until a request returns.
	 */
	private TeachersResult teachers;
	private List<Teacher> list = new ArrayList<Teacher>();
	private TeacherAdapter adapter;
	private DataResult dataResult;
	/**
	 * The request thread copies the server description here before posting its status code; case
	 * -4 shows it only when it is non-empty.
	 */
	private String message = "";
	private CustomProgressDialog customProgressDialog;
	private Context context;
	/**
	 * Message code that opens the dialog, distinct from the status codes 0, -4, -5, -6 and 9 that
	 * the handler also receives.
	 */
	public static final int SHOW = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_teacher);
		MyApplication.getInstance().addActivity(this);
		context = this;
		dataResult = new DataResult(context);
		findView();
		initData();
	}

	private void findView() {
		titleBar = (CustomTitlebar) findViewById(R.id.school_teacher_title);
		listview = (ListView) findViewById(R.id.tearcher_listview);
	}

	private void initData() {
		titleBar.getBtnLeft().setOnClickListener(this);
		titleBar.getBtnRight().setVisibility(View.GONE);
		titleBar.setTitle("幼园老师");
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pu_top_btn_left:
			finish();
			break;
		}
	}

	// Handles the loading dialog and the status codes returned by the request thread
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW:
				customProgressDialog = CustomProgressDialog
						.createDialog(context);
				customProgressDialog.show();
				break;
			case 0:
				customProgressDialog.dismiss();
				// Each successful load builds a new adapter over the server list instead of
				// updating the old one.
				list = teachers.getResult();
				adapter = new TeacherAdapter(list, context);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case -5:
				customProgressDialog.dismiss();
				Toast.makeText(context, "没有网络", Toast.LENGTH_LONG).show();
				break;
			case -4:
				customProgressDialog.dismiss();
				if (message != null && !"".equals(message)) {
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
				break;
			case -6:
				customProgressDialog.dismiss();
				Toast.makeText(context, "连接超时", Toast.LENGTH_LONG).show();
				break;
			case 9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(context, "您的账号已在其他地方上线，请重新登录！",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(context, LoginActivity.class));
				break;
			}
		}
	};

	private void loadData() {
		// Queued before the thread starts or -5 is sent, so the handler creates the dialog before
		// any result message asks to dismiss it.
		handler.sendEmptyMessage(SHOW);
		if (ActivityHelper.isNetwork(context)) {
			new Thread() {

				@Override
				public void run() {
					super.run();
					teachers = dataResult.GetTeachers(Constants.SCHOOLID,
							Constants.USERID, Constants.TOKENID);
					if (teachers != null) {
						// Only code 0 counts as success; any other code is forwarded as the
						// message code, with -4 and 9 handled above.
						if (teachers.getStatus().getCode() == 0) {
							handler.sendEmptyMessage(0);
						} else {
							message = teachers.getStatus().desc;
							handler.sendEmptyMessage(teachers.getStatus()
									.code);
						}
					} else {
						// A null response is reported with the same code as a timeout.
						handler.sendEmptyMessage(-6);
					}
				}
			}.start();
		} else {
			handler.sendEmptyMessage(-5);
		}
	}

}
