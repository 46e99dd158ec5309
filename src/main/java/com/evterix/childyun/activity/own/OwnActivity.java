package com.evterix.childyun.activity.own;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.activity.chat.ContactActivity;
import com.evterix.childyun.activity.chat.SysPersonActivity;
import com.evterix.childyun.activity.chat.SysSettingsActivity;
import com.evterix.childyun.view.CustomTitlebar;

public class OwnActivity extends Activity implements View.OnClickListener {

	private CustomTitlebar titleBar;
	private RelativeLayout sysSetText, ownSetText, outLoginText;
	private TextView newFlagText;
	private SharedPreferences settings;
	
	private long mExitTime;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.own);
		
		MyApplication.getInstance().addActivity(this);
		
		findView();
		initData();
		
		settings = getSharedPreferences("babySchool", MODE_PRIVATE);
	}

	private void findView() {
		titleBar = (CustomTitlebar) findViewById(R.id.own_title);
		ownSetText = (RelativeLayout) findViewById(R.id.ownSetLayout);
		sysSetText = (RelativeLayout) findViewById(R.id.SysSetLayout);
		newFlagText = (TextView) findViewById(R.id.event_tv_publish_notionFlag);
		outLoginText = (RelativeLayout) findViewById(R.id.OutLoginLayout);
	}

	private void initData() {
		titleBar.getBtnRight().setVisibility(View.GONE);
		titleBar.getBtnLeft().setVisibility(View.GONE);
		
		ownSetText.setOnClickListener(this);
		sysSetText.setOnClickListener(this);
		outLoginText.setOnClickListener(this);
		findViewById(R.id.ContactLayout).setOnClickListener(this);
		if(Constants.pageCount.getSystemnoticeNum() > 0){
			newFlagText.setVisibility(View.VISIBLE);
		}else{
			newFlagText.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(Constants.pageCount.getSystemnoticeNum() > 0){
			newFlagText.setVisibility(View.VISIBLE);
		}else{
			newFlagText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ownSetLayout:
			Intent intent = new Intent(OwnActivity.this,
					SysPersonActivity.class);
			startActivity(intent);
			break;
		case R.id.SysSetLayout:
			Intent intent2 = new Intent(OwnActivity.this,
					SysSettingsActivity.class);
			startActivity(intent2);
			break;
		case R.id.ContactLayout:
			startActivity(new Intent(OwnActivity.this, ContactActivity.class));
			break;
		case R.id.OutLoginLayout:
			MyApplication.logout();
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("isLogin", false);
			editor.commit();
			
			startActivity(new Intent(OwnActivity.this, LoginActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast toast = Toast.makeText(OwnActivity.this, getResources().getString(R.string.ToastToOut), Toast.LENGTH_SHORT);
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
}
