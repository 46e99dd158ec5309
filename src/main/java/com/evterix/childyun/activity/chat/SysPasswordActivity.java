/*
 * Changes the signed-in user's password. save checks the three inputs on the UI thread. It then
 * sends the user-update request on a worker thread, with MD5 hashes of the old and new passwords
 * and the login info parsed from the stored JSON. The worker posts the result code to the handler,
 * which dismisses the progress dialog and shows an error, or on success logs out and opens the
 * login screen. SHOW is queued before the thread starts, so the dialog exists before any branch
 * dismisses it.
 */
package com.evterix.childyun.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.MySharedPreferences;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.db.UserDao;
import com.evterix.childyun.entity.BaseResult;
import com.evterix.childyun.entity.LoginResult;
import com.evterix.childyun.entity.model.User;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.CommonUtility;
import com.evterix.childyun.util.ToastUtil;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;

/*
 * 描述：修改密码
 */
public class SysPasswordActivity extends Activity implements View.OnClickListener{

	private CustomTitlebar cusTitle;
	private EditText edtPwd;
	private EditText edtNewPwd;
	private EditText edtNewPwd2;
	/**
	 * Preferences named "babySchool", read here only for the stored hash of the current password
	 * under "PWD".
	 */
	private SharedPreferences settings;
	private UserDao userDao;
	private CustomProgressDialog customProgressDialog;
	private DataResult requestData;
	public static final int SHOW = 3;
	private User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_password);
        MyApplication.getInstance().addActivity(this);
        initView();
        initControl();
    }
    private void initView() {
    	cusTitle = (CustomTitlebar) findViewById(R.id.sys_password_title);
    	settings = getSharedPreferences("babySchool", MODE_PRIVATE);
        edtPwd = (EditText)findViewById(R.id.sys_password_edt_pwd);
    	edtNewPwd = (EditText)findViewById(R.id.sys_password_edt_newpwd);
    	edtNewPwd2 = (EditText)findViewById(R.id.sys_password_edt_newpwd2);
    }
    private void initData() {
    }
    private void initControl() {
    	cusTitle.setOnBtnLeft(this);
    	cusTitle.setOnBtnRight(this);
    }
    
    /**
     * Holds the server description from the last reply. It is written on the worker thread before
     * the result is posted, and the -4 branch shows it when it is non-empty.
     */
    private String message = "";
	 @Override
	    public void onClick(View v) {
			switch(v.getId()){
				case R.id.pu_top_btn_left:finish();break;
				case R.id.pu_top_btn_right:save();break;
			}
		}
     /**
      * Every field check runs, so each bad field gets its own error. The match check between the
      * two new passwords runs only when all field checks pass.
      */
     private void save(){
    	final String pwd = edtPwd.getText().toString().trim();
    	final String newpwd = edtNewPwd.getText().toString().trim();
    	final String newpwd2 = edtNewPwd2.getText().toString().trim();
    	boolean hasError = false;
    	String oldpwd = settings.getString("PWD", "");
    	// The typed old password is hashed and compared with the stored hash. When this check and
    	// the length check below both fail, the field shows the length message, because setError
    	// keeps only the last text.
    	if(!CommonUtility.md5(pwd).equals(oldpwd)){
    		hasError = true;
    		edtPwd.setError("原密码错误，请重新输入！");
    	}
    	// Lengths are measured after trim: " abc12 " counts as 5 characters and fails, while any
    	// input of 6 to 15 characters passes.
    	if(pwd.length()<6||pwd.length()>15){
    		hasError = true;
			edtPwd.setError("原密码不能为空,并且长度 6-15位");
    	}
    	if(newpwd.length()<6||newpwd.length()>15){
    		hasError = true;
			edtNewPwd.setError("新密码不能为空,并且长度 6-15");
    	}
    	if(newpwd2.length()<6||newpwd2.length()>15){
    		hasError = true;
			edtNewPwd2.setError("重复密码不能为空,并且长度 6-15 ");
    	}
    	if(!hasError){
    		if(!newpwd.equals(newpwd2)){
    			Toast.makeText(SysPasswordActivity.this, "两次密码不一致", Toast.LENGTH_LONG).show();
    			return;
    		}
    		requestData = new DataResult(this);
    		handler.sendEmptyMessage(SysPasswordActivity.SHOW);
			new Thread(new Runnable() {
				@Override
				public void run() {
					Gson gson = new Gson();
					LoginResult userInfo = gson.fromJson(
							MySharedPreferences.getString(SysPasswordActivity.this, "LoginInfoJsonStr"),
							LoginResult.class);

					// Both passwords are sent as MD5 hashes, the same form compared against "PWD"
					// above.
					BaseResult result = requestData.UpdateUserInfo(
							Constants.TOKENID, Constants.USERID, "PSW", CommonUtility.md5(pwd),
							CommonUtility.md5(newpwd), userInfo);
					message = result.desc;
					// On code 0 the new hash is saved under "PWD" through MySharedPreferences
					// before the handler is notified.
					if (result.code == 0) {
						MySharedPreferences.saveString(SysPasswordActivity.this, "PWD", CommonUtility.md5(newpwd));
					}
					// Code 1 is mapped to -4 so the handler shows the server's description; every
					// other code, including 0, -9 and 9, is posted as received.
					if (result.code == 1) {
						handler.sendEmptyMessage(-4);
					} else {
						handler.sendEmptyMessage(result.code);
					}
				}
			}).start();
    	}
     }

	
    private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Success ends the session: the user is logged out, the login screen opens and this
			// activity finishes, so the next sign-in uses the new password.
			case 0:// 修改成功
				customProgressDialog.dismiss();
				MyApplication.logout();
				ToastUtil.showToast(SysPasswordActivity.this, "修改密码成功，请重新登录！");
                startActivity(new Intent(SysPasswordActivity.this, LoginActivity.class));
                finish();
				break;
			case -4:// 提交错误
				customProgressDialog.dismiss();
				if(TextUtils.isEmpty(message)){
					Toast.makeText(SysPasswordActivity.this, "提交错误", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(SysPasswordActivity.this, message, Toast.LENGTH_LONG).show();
				}
				break;
			case -5:// 未连接网络
				customProgressDialog.dismiss();
				Toast.makeText(SysPasswordActivity.this, "没有网络", Toast.LENGTH_LONG).show();
				break;
			case -6:// 提交超时
				customProgressDialog.dismiss();
				Toast.makeText(SysPasswordActivity.this, "提交超时", Toast.LENGTH_LONG).show();
				break;
			case SysPasswordActivity.SHOW:// 显示dialog
				customProgressDialog = CustomProgressDialog.createDialog(SysPasswordActivity.this);
				customProgressDialog.show();
				break;
			// The -9 and 9 branches both log out and open LoginActivity but leave this activity
			// open.
			case -9:// 过期
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(SysPasswordActivity.this, "您长时间未进行任何操作，请重新登录！！", Toast.LENGTH_LONG).show();
                startActivity(new Intent(SysPasswordActivity.this, LoginActivity.class));
				break;
			case 9:// 账号已在其他地方上线
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(SysPasswordActivity.this, "您的账号已在其他地方上线，请重新登录！", Toast.LENGTH_LONG).show();
                startActivity(new Intent(SysPasswordActivity.this, LoginActivity.class));
				break;
			}
		};
	};
}
