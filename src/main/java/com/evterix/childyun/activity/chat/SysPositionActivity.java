/*
 * Collects a written opinion, about the kindergarten or about the app, and submits it to the
 * server. The launching intent supplies the title and the type that picks the input hint. Pressing
 * the title bar's right button runs submitOpinion, which shows a progress dialog, checks the text
 * and the network, then sends the request on a worker thread. Every outcome comes back as a
 * message code to handler on the main thread, which dismisses the dialog and then shows the
 * result, closes the screen or sends the user to login.
 */
package com.evterix.childyun.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.db.UserDao;
import com.evterix.childyun.entity.BaseResult;
import com.evterix.childyun.entity.model.User;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.ActivityHelper;
import com.evterix.childyun.util.ToastUtil;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;

public class SysPositionActivity extends Activity implements View.OnClickListener{
	
	//进入界面的类型：type=0是对幼园，type=1是对软件
	private int type=0;
	/**
	 * Holds the server's description from the last reply. The worker thread writes it before
	 * posting its code, and the -4/default case reads it. When it is empty, the generic error text
	 * is shown instead.
	 */
	private String message="";
	private UserDao userDao;
	private User user;
	private DataResult requestData;

	private CustomTitlebar cusTitle;
	private EditText edtContent;
	private CustomProgressDialog customProgressDialog;
	/**
	 * These handler message codes share one switch with the server's result codes, so a server
	 * code of 3, 5 or 8 is handled by these cases.
	 */
	public static final int SHOW=0x000003;
	public static final int DISS=0x000008;
	public static final int SUCCESS=0x000005;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_position);
		MyApplication.getInstance().addActivity(this);
		initView();
		initControl();
		initData();
	}
	
	private void initView(){
		cusTitle=(CustomTitlebar) findViewById(R.id.sys_position_title);
		edtContent=(EditText) findViewById(R.id.sys_position_edt_content);
		edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
            }
            @Override
            public void afterTextChanged(Editable s) {
            	// This fires on every edit once the text holds 500 or more characters (500 > 499).
            	// It only warns and does not shorten the text.
            	if(edtContent.length()>499){
            		ToastUtil.showToast(SysPositionActivity.this, "字数须在500字以内");
            	}
            }
        });
	}
	
	private void initControl(){
		cusTitle.setOnBtnLeft(this);
		cusTitle.setOnBtnRight(this);
	}
	
	private void initData() {
		userDao = new UserDao(this);

		String title=getIntent().getStringExtra("title");
		// A missing extra defaults to 0, which gives the kindergarten hint; the settings screen
		// passes 1.
		type=getIntent().getIntExtra("type", 0);
		cusTitle.setTitle(title);
		user=(User) getIntent().getSerializableExtra("user");
		
		if(type==0)
			edtContent.setHint("请填写您对幼园的宝贵意见.....");
		else
			edtContent.setHint("请填写您对软件的宝贵意见.....");
	}

	

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.pu_top_btn_left){
			finish();
		}else if (v.getId()==R.id.pu_top_btn_right) {
			submitOpinion();
		}
	
	}

	private void submitOpinion() {
		requestData = new DataResult(this);
		// The dialog is shown before validation, so each early exit below must post a code that
		// dismisses it.
		handler.sendEmptyMessage(SHOW);
		final String info = this.edtContent.getText().toString().trim();
		
		if (info.length() < 1) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_LONG).show();
			handler.sendEmptyMessage(DISS);
			return;
		}
		
		if (!ActivityHelper.isNetwork(this)) {
			handler.sendEmptyMessage(-5);
			return;
		}

		// The request runs off the main thread, and its result reaches the UI only through
		// handler, whose queue keeps SHOW ahead of the reply.
		new Thread(new Runnable() {
			@Override
			public void run() {
				BaseResult result = requestData.SubmitOpinion(Constants.SCHOOLID,Constants.USERID,
						Constants.TOKENID, info, type);
				if(result != null){
					message = result.desc;
					// Code 1 is treated as a failure that carries server text: -4 shows message
					// when it is not empty.
					if(result.code == 1){
						handler.sendEmptyMessage(-4);
					}else{
						// Other codes pass straight through. 0 means success, 9 and -9 log out and
						// open login, and -6 is a timeout. Codes with no case below are shown as -4.
						handler.sendEmptyMessage(result.code);
					}
				}else{
					handler.sendEmptyMessage(-4);
				}
			}
		}).start();
	}

	/**
	 * The handler is created during field setup on the main thread, so handleMessage runs there.
	 * Cases that call customProgressDialog.dismiss() rely on SHOW having already created the
	 * dialog earlier in the same queue.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(SysPositionActivity.this, "您长时间未进行任何操作，请重新登录！！", Toast.LENGTH_LONG).show();
				startActivity(new Intent(SysPositionActivity.this, LoginActivity.class));
				break;
			case 9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(SysPositionActivity.this, "您的账号已在其他地方上线，请重新登录！", Toast.LENGTH_LONG).show();
				startActivity(new Intent(SysPositionActivity.this, LoginActivity.class));
				break;
			case -6:
				customProgressDialog.dismiss();
				Toast.makeText(SysPositionActivity.this, "提交超时", Toast.LENGTH_LONG).show();
				break;
			case -5:
				customProgressDialog.dismiss();
				Toast.makeText(SysPositionActivity.this, "没有网络", Toast.LENGTH_LONG).show();
				break;
			default:
			case -4:
				customProgressDialog.dismiss();
				if(TextUtils.isEmpty(message)){
					Toast.makeText(SysPositionActivity.this, "提交错误", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(SysPositionActivity.this, message, Toast.LENGTH_LONG).show();
				}
				break;
			case 0:
				customProgressDialog.dismiss();
				Toast.makeText(SysPositionActivity.this, "提交成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			case SUCCESS:
				Toast.makeText(SysPositionActivity.this, "提交成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			case SHOW:
				customProgressDialog = CustomProgressDialog.createDialog(SysPositionActivity.this);
				customProgressDialog.show();
				break;
			case DISS:
				customProgressDialog.dismiss();
				break;
			}
		};
	};
}
