package com.evterix.childyun.activity.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.entity.model.EventDetail;
import com.evterix.childyun.entity.model.PageCount;
import com.evterix.childyun.entity.model.SchoolDynamic;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;
import com.evterix.childyun.view.RemoteImageView;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventCode;

public class SchoolDynamicActivity extends Activity implements View.OnClickListener {

	private CustomTitlebar titleBar;
	private RemoteImageView remoteImage;
	private TextView imageName;
	private EditText contentText;
	private SchoolDynamic dynamic;
	private int type = 1;// (1,通知，2动态）
	private EventDetail eventDetail;
	private DataResult requestData;
	private Intent intent;
	private CustomProgressDialog customProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_intro);
		
		MyApplication.getInstance().addActivity(this);
		
		requestData = new DataResult(this);
		findView();
		initData();
	}

	private void findView() {
		titleBar = (CustomTitlebar) findViewById(R.id.school_intro_title);
		remoteImage = (RemoteImageView) findViewById(R.id.school_galley_image);
		imageName = (TextView) findViewById(R.id.school_galley_name);
		contentText = (EditText) findViewById(R.id.school_intro_text);
	}

	private void initData() {
		titleBar.getBtnRight().setVisibility(View.GONE);
		titleBar.getBtnLeft().setOnClickListener(this);

		intent = getIntent();
		type = intent.getIntExtra("type", 1);
		dynamic = (SchoolDynamic) intent.getSerializableExtra("notice");

		if (type == 1) {
			titleBar.setTitle("幼儿园通知");
			remoteImage.setVisibility(View.GONE);
			imageName.setVisibility(View.GONE);
		} else if (type == 2) {
			titleBar.setTitle("幼儿园动态");
			remoteImage.setImageUrl("http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL="+dynamic.getPicPath());
			imageName.setText(dynamic.getTitle());
			contentText.setText(dynamic.getContent());
		}

		if(type == 1){
			onLoadData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pu_top_btn_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void onLoadData(){
		final String eventID = intent.getStringExtra("eventID");
		handler.sendEmptyMessage(3);
		new Thread(new Runnable() {
			@Override
			public void run() {
				eventDetail = requestData.RequestEventDetail(Constants.SCHOOLID, Constants.USERID, eventID, "", Constants.TOKENID);
				if (eventDetail == null) {//请求超时
					handler.sendEmptyMessage(-6);
				} else if (eventDetail.getStatus().code == 0) {
					setPageCoountObj(eventDetail);
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(eventDetail.getStatus().code);
				}
			}
		}).start();
	}

	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -4:
				customProgressDialog.dismiss();
				Toast.makeText(SchoolDynamicActivity.this, "请求出错了", Toast.LENGTH_LONG).show();
				break;
			case -5:
				customProgressDialog.dismiss();
				Toast.makeText(SchoolDynamicActivity.this, "没有网络", Toast.LENGTH_LONG).show();
				break;
			case -6:
				customProgressDialog.dismiss();
				Toast.makeText(SchoolDynamicActivity.this, "请求超时", Toast.LENGTH_LONG).show();
				break;
			case -9://长时间未进行任何操作
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(SchoolDynamicActivity.this, "您长时间未进行任何操作，请重新登录！！", Toast.LENGTH_LONG).show();
				startActivity(new Intent(SchoolDynamicActivity.this,LoginActivity.class));
				break;
			case 0:
				if(dynamic != null){
					titleBar.setTitle(dynamic.getTitle());
					imageName.setText(dynamic.getTitle());
					contentText.setText(dynamic.getContent());
				}
				customProgressDialog.dismiss();
				break;
			case 2:
				customProgressDialog.dismiss();
				finish();
				break;
			case 3:
				customProgressDialog = CustomProgressDialog.createDialog(SchoolDynamicActivity.this);
				customProgressDialog.show();
				break;
			case 9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(SchoolDynamicActivity.this, "您的账号已在其他地方上线，请重新登录！", Toast.LENGTH_LONG).show();
				startActivity(new Intent(SchoolDynamicActivity.this,LoginActivity.class));
				break;
			default:
				customProgressDialog.dismiss();
				break;
			}
		}
	};
	
	private void setPageCoountObj(EventDetail eventDetail){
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
	}
}
