/*
 * Shows one teacher's résumé, chosen by the teacherID extra of the launching intent. onCreate
 * binds the views and calls initData, which reads the extras and starts loadData. loadData queues
 * a SHOW message for the progress dialog and then requests the résumé on a new thread. The thread
 * keeps the response in teacherResult and posts a status code to the handler. On code 0 the
 * handler calls initView, which copies the first résumé entry into the text views. On -4, -5 or -6
 * it shows a toast and closes the screen, and on 9 it logs out and opens LoginActivity.
 */
package com.evterix.childyun.activity.school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.entity.TeacherData;
import com.evterix.childyun.entity.TeacherDataResult;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.ActivityHelper;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;
import com.evterix.childyun.view.RemoteImageView;

public class SchoolTeacherInfoActivity extends Activity implements
		View.OnClickListener {

	private CustomTitlebar titleBar;
	/**
	 * Sent to the server to pick the teacher; null if the caller gave no teacherID extra.
	 */
	private String teacherID;
	private TextView tName, tBirthday, tHousehold, tEducation, tSchool,
			tMajor, tLanguage, tComputer, tEduBack1, tEduBack2, tEduBack3,
			tWorkExpe1, tWorkExpe2, tWorkExpe3, tSelfAssess, tSex, tAge, tQQ,
			tPhone;
	private DataResult dataResult;
	private TeacherData teacherInfo;
	private TeacherDataResult teacherResult;
	private RemoteImageView tIcon;
	/**
	 * Used only to name the teacher in the toast shown when no résumé comes back.
	 */
	private String teacherName;
	private CustomProgressDialog customProgressDialog;
	private Context context;
	public static final int SHOW = 3;
	/**
	 * Holds the server description for a failed status; case -4 shows it, or a generic error text
	 * when it is empty.
	 */
	private String message = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_teacher_info);
		MyApplication.getInstance().addActivity(this);
		context = this;
		dataResult = new DataResult(context);
		findView();
		initData();
	}

	private void findView() {
		titleBar = (CustomTitlebar) findViewById(R.id.school_tear_title);
		tName = (TextView) findViewById(R.id.teacherName);
		tBirthday = (TextView) findViewById(R.id.teacherBirthday);
		tHousehold = (TextView) findViewById(R.id.teacherHousehold);
		tEducation = (TextView) findViewById(R.id.teacherEducation);
		tSchool = (TextView) findViewById(R.id.teacherSchool);
		tMajor = (TextView) findViewById(R.id.teacherMajor);
		tLanguage = (TextView) findViewById(R.id.teacherLanguage);
		tComputer = (TextView) findViewById(R.id.teacherComputer);
		tEduBack1 = (TextView) findViewById(R.id.teacherEduBack1);
		tEduBack2 = (TextView) findViewById(R.id.teacherEduBack2);
		tEduBack3 = (TextView) findViewById(R.id.teacherEduBack3);
		tWorkExpe1 = (TextView) findViewById(R.id.teacherWorkExpe1);
		tWorkExpe2 = (TextView) findViewById(R.id.teacherWorkExpe2);
		tWorkExpe3 = (TextView) findViewById(R.id.teacherWorkExpe3);
		tSelfAssess = (TextView) findViewById(R.id.teacherSelfAssess);
		tSex = (TextView) findViewById(R.id.teacherSex);
		tAge = (TextView) findViewById(R.id.teacherAge);
		tQQ = (TextView) findViewById(R.id.teacherQQ);
		tPhone = (TextView) findViewById(R.id.teacherPhone);
		tIcon = (RemoteImageView) findViewById(R.id.teacherIcon);
	}

	private void initData() {
		// Both extras must be read before loadData, because the request thread reads teacherID.
		teacherID = getIntent().getStringExtra("teacherID");
		teacherName = getIntent().getStringExtra("teacherName");
		titleBar.getBtnRight().setVisibility(View.GONE);
		titleBar.getBtnLeft().setOnClickListener(this);
		loadData();
	}

	// Handles the loading dialog and the status codes returned by the request thread
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW:
				customProgressDialog = CustomProgressDialog
						.createDialog(SchoolTeacherInfoActivity.this);
				customProgressDialog.show();
				break;
			case 0:
				customProgressDialog.dismiss();
				// Code 0 only means the request succeeded; initView still checks that the result
				// list holds an entry.
				initView();
				break;
			case -5:
				customProgressDialog.dismiss();
				Toast.makeText(SchoolTeacherInfoActivity.this, "没有网络",
						Toast.LENGTH_LONG).show();
				// Unlike the list screen, every failure case except 9 closes this screen, so an
				// empty form is never left open.
				finish();
				break;
			case -4:
				customProgressDialog.dismiss();
				if (message != null && !"".equals(message)) {
					Toast.makeText(SchoolTeacherInfoActivity.this, message,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(SchoolTeacherInfoActivity.this, "请求错误",
							Toast.LENGTH_LONG).show();
				}
				finish();
				break;
			case -6:
				customProgressDialog.dismiss();
				Toast.makeText(SchoolTeacherInfoActivity.this, "连接超时",
						Toast.LENGTH_LONG).show();
				finish();
				break;
			case 9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(context, "您的账号已在其他地方上线，请重新登录！",
						Toast.LENGTH_LONG).show();
				// The account was signed in elsewhere, so the session is cleared before the login
				// screen opens.
				startActivity(new Intent(context, LoginActivity.class));
				break;
			}
		}
	};

	private void initView() {
		// A successful response with a null or empty result list means the teacher has no résumé,
		// and the else branch shows a toast instead.
		if (teacherResult != null && teacherResult.getResult() != null
				&& teacherResult.getResult().size() > 0) {
			// Only the first entry is shown, even if the server returns several.
			teacherInfo = teacherResult.getResult().get(0);
			tName.setText(teacherInfo.getCreateTeacherName());
			tBirthday.setText(teacherInfo.getBirthDay());
			tHousehold.setText(teacherInfo.getRegion());
			tEducation.setText(teacherInfo.getDegree());
			tSchool.setText(teacherInfo.getSchool());
			tMajor.setText(teacherInfo.getMojor());
			tLanguage.setText(teacherInfo.getYuyan());
			tComputer.setText(teacherInfo.getComputer());
			tEduBack1.setText(teacherInfo.getSchoolList());
			tEduBack2.setText(teacherInfo.getSchoolList2());
			tEduBack3.setText(teacherInfo.getSchoolList3());
			tWorkExpe1.setText(teacherInfo.getWorkList());
			tWorkExpe2.setText(teacherInfo.getWorkList2());
			tWorkExpe3.setText(teacherInfo.getWorkList3());
			tSelfAssess.setText(teacherInfo.getAssessment());
			tSex.setText(teacherInfo.getSex());
			tAge.setText(teacherInfo.getAge());
			tQQ.setText(teacherInfo.getEmailOrQQ());
			tPhone.setText(teacherInfo.getMobile());
			// The photo address is built by appending the stored picture path as the photoURL
			// query parameter.
			tIcon.setResizeRoundCornerImageUrl(
					"http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL="
							+ teacherInfo.getPicPath(), 100, 30);
		} else {
			// TextUtils.isEmpty covers both a missing extra (null) and an empty name, so the toast
			// then leaves out the name.
			if (TextUtils.isEmpty(teacherName)) {
				Toast.makeText(context, "他的简历还未填写哦", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, teacherName + "老师还未填写简历哦",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void loadData() {
		// Queued ahead of the thread start and the -5 message, so the dialog exists before any
		// case tries to dismiss it.
		handler.sendEmptyMessage(SHOW);
		if (ActivityHelper.isNetwork(this)) {
			new Thread() {

				@Override
				public void run() {
					super.run();
					teacherResult = dataResult.GetTeacherInfo(
							Constants.SCHOOLID, Constants.USERID,
							Constants.TOKENID, teacherID);
					if (teacherResult != null) {
						// Any non-zero code is forwarded to the handler as is, after its
						// description is saved in message.
						if (teacherResult.getStatus().code == 0) {
							handler.sendEmptyMessage(0);
						} else {
							message = teacherResult.getStatus().desc;
							handler.sendEmptyMessage(teacherResult.getStatus().code);
						}
					} else {
						// A null response is treated as a timeout and also closes the screen.
						handler.sendEmptyMessage(-6);
					}
				}
			}.start();
		} else {
			handler.sendEmptyMessage(-5);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pu_top_btn_left:
			finish();
			break;
		}
	}

}
