package com.evterix.childyun.activity.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.activity.extracurricular_activities.ExtracurricularActivitiesActivity;
import com.evterix.childyun.entity.SchoolDynamicResult;
import com.evterix.childyun.entity.model.EventListResult;
import com.evterix.childyun.entity.model.PageCount;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.ActivityHelper;
import com.evterix.childyun.view.CustomTitlebar;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventCode;

public class SchoolActivity extends Activity implements View.OnClickListener {

	private CustomTitlebar titleBar;
	private ImageButton introBtn, teacherBtn, noticBtn, dynamicBtn, noticFlag;
	Intent intent;
	private DataResult dataResult;
	private String message;
	private EventListResult tongziResult;
	private SchoolDynamicResult result;
	
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school);
		
		MyApplication.getInstance().addActivity(this);
		dataResult = new DataResult(this);
		findView();
		initData();
		loadData();
	}

	private void findView() {
		titleBar = (CustomTitlebar) findViewById(R.id.school_title);
		introBtn = (ImageButton) findViewById(R.id.schoolIntro);
		teacherBtn = (ImageButton) findViewById(R.id.schoolTeacher);
		noticBtn = (ImageButton) findViewById(R.id.schoolNotic);
		dynamicBtn = (ImageButton) findViewById(R.id.schoolDynamic);
		noticFlag = (ImageButton) findViewById(R.id.schoolNoticFlag);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(Constants.pageCount.getNoticeNum() > 0){
			noticFlag.setVisibility(View.VISIBLE);
		}else{
			noticFlag.setVisibility(View.GONE);
		}
	}

	private void initData() {
		titleBar.getBtnLeft().setVisibility(View.GONE);
		titleBar.getBtnRight().setVisibility(View.GONE);

		titleBar.setTitle(Constants.SCHOOLNAME);

		introBtn.setOnClickListener(this);
		teacherBtn.setOnClickListener(this);
		noticBtn.setOnClickListener(this);
		dynamicBtn.setOnClickListener(this);
		findViewById(R.id.schoolActivities).setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast toast = Toast.makeText(SchoolActivity.this, getResources().getString(R.string.ToastToOut), Toast.LENGTH_SHORT);
				toast.show();
				mExitTime = System.currentTimeMillis();
			} else {
				MyApplication.logout();
			    MyApplication.getInstance().exit();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.schoolIntro:
			intent = new Intent(SchoolActivity.this, SchoolIntroduceActivity.class);
			startActivity(intent);
			break;
		case R.id.schoolTeacher:
			intent = new Intent(SchoolActivity.this, SchoolTeacherActivity.class);
			startActivity(intent);
			break;
		case R.id.schoolNotic:
			intent = new Intent(SchoolActivity.this, SchoolNoticeActivity.class);
			intent.putExtra("type", 1);// 1为通知
			startActivity(intent);
			break;
		case R.id.schoolDynamic:
			intent = new Intent(SchoolActivity.this, SchoolNoticeActivity.class);
			intent.putExtra("type", 2);// 2为动态
			startActivity(intent);
			break;
		case R.id.schoolActivities:
			startActivity(new Intent(SchoolActivity.this, ExtracurricularActivitiesActivity.class));
			break;
		default:
			break;
		}

	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://同子列表
				setPageCoountObj(tongziResult);
				break;
			case -4:
				if (message != null && !"".equals(message)) {
					Toast.makeText(SchoolActivity.this, message, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(SchoolActivity.this, "请求错误", Toast.LENGTH_LONG).show();
				}
				break;
			case -5:
				Toast.makeText(SchoolActivity.this, "没有网络", Toast.LENGTH_LONG).show();
				break;
			case -6:
				Toast.makeText(SchoolActivity.this, "连接超时", Toast.LENGTH_LONG).show();
				break;
			case 9:
				MyApplication.logout();
				Toast.makeText(SchoolActivity.this, "您的账号已在其他地方上线，请重新登录！", Toast.LENGTH_LONG).show();
				startActivity(new Intent(SchoolActivity.this,LoginActivity.class));
				break;
			default:
				if (message != null && !"".equals(message)) {
					Toast.makeText(SchoolActivity.this, message, Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};
	
	private void loadData(){
		new Thread() {
			public void run() {
				super.run();
				if (ActivityHelper.isNetwork(SchoolActivity.this)) {//如果有网络
					tongziResult =dataResult.RequestEventList(Constants.TOKENID, Constants.SCHOOLID, Constants.USERID, "6", "1","2014-07-24 16:34:39", "", "2");
					if (tongziResult != null) {
						if (tongziResult.getStatus().getCode() == 0) {
							handler.sendEmptyMessage(tongziResult.getStatus().getCode());
						} else {
							message = tongziResult.getStatus().getDesc();
							handler.sendEmptyMessage(tongziResult.getStatus().getCode());
						}
					} else {//连接超时
						handler.sendEmptyMessage(-6);
					}
				} else {//没有网络
					handler.sendEmptyMessage(-5);
				}
			}
		}.start();
	 }
	
	/**
	 * 设置共享对象;
	 * @param eventDetail
	 */
	private void setPageCoountObj(EventListResult eventDetail){
		PageCount pageCount = new PageCount();
		pageCount.setaMyResponseNum(eventDetail.getaMyResponseNum());
		pageCount.setaMyWorkNum(eventDetail.getaMyWorkNum());
		pageCount.setIssueWorkNum(eventDetail.getIssueWorkNum());
		pageCount.setPendingWorkNum(eventDetail.getPendingWorkNum());
		pageCount.setShareNum(eventDetail.getShareNum());
		pageCount.setSystemnoticeNum(eventDetail.getSystemnoticeNum());
		pageCount.setWorkANum(eventDetail.getWorkANum());
		pageCount.setWorkNum(eventDetail.getWorkNum());
		pageCount.setWorkReturnNum(eventDetail.getWorkReturnNum());
		pageCount.setWorkWorkNum(eventDetail.getWorkWorkNum());
		pageCount.setNoticeNum(eventDetail.getNoticeNum());
		Constants.pageCount = pageCount;
		AndroidEventManager.getInstance().runEvent(EventCode.UnreadMessageCountChanged);
		if(Constants.pageCount.getNoticeNum() > 0){
			noticFlag.setVisibility(View.VISIBLE);
		}else{
			noticFlag.setVisibility(View.GONE);
		}
	}
}
