/*
 * Drives the login screen: it restores saved credentials, checks for an app update, and on login
 * runs a background thread that authenticates, signs into the IM service and syncs the contact
 * tree into local storage. The background thread and the UI meet only through `handler`. The
 * thread posts the server's status code as a message, and the handler then saves the session to
 * `MySharedPreferences` and opens `MainActivity`, or shows an error. `login()` must post `SHOW`
 * before the thread starts, because every other handler branch dismisses the dialog that `SHOW`
 * creates.
 */
package com.evterix.childyun.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.MySharedPreferences;
import com.evterix.childyun.R;
import com.evterix.childyun.db.DepartmentDao;
import com.evterix.childyun.db.UserDao;
import com.evterix.childyun.entity.ChildPhoneAccountInfo;
import com.evterix.childyun.entity.ChildPhoneAccountResult;
import com.evterix.childyun.entity.ConstantsFrameResult;
import com.evterix.childyun.entity.LoginResult;
import com.evterix.childyun.entity.VerCheckResult;
import com.evterix.childyun.entity.VerResult;
import com.evterix.childyun.entity.model.Department;
import com.evterix.childyun.entity.model.User;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.ActivityHelper;
import com.evterix.childyun.util.BitmapUtil;
import com.evterix.childyun.util.CommonUtility;
import com.evterix.childyun.util.MyApkUpdate;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.RemoteImageView;
import com.garbenor.im.IMKernel;
import com.garbenor.im.IMLoginInfo;

import java.util.List;

public class LoginActivity extends Activity implements View.OnClickListener {
	public static final int PHOTOGRAPH = 100;
	public static final int PHOTOPATH = 101;
	private Button btnLogin;
	private DataResult dataResult;
	private EditText edtUserAccounty;
	private EditText edtPWD;
	private CheckBox chbRemember;
	private CheckBox chbAuto;
	private CheckBox chbTypet;
	private RemoteImageView userIcon;
	private CheckBox chbTypef;
	private String message = "";
	// 1 = teacher, 0 = parent
	private int userType = 1;
	private Context context;
	private LoginResult loginResult;
	private ProgressDialog progressBar;
	private long mExitTime;
	public static final int SHOW = 3;
	private CustomProgressDialog customProgressDialog;
	String verCode = "2014052700";
	private ChildPhoneAccountResult childPhoneInfoRresult;
	/**
	 * Runs on the UI thread. `msg.what` is the login status code from the server, or one of the
	 * local codes -5 (no network) and 3 (`SHOW`). Any code without its own case falls to the
	 * default branch, which toasts the server's `message` if it is non-empty.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					customProgressDialog.dismiss();
					// Saves the session values that `Constants` holds once the background login
					// has run. `pwd` is stored already MD5-hashed.
					MySharedPreferences.getInstance(LoginActivity.this);
					MySharedPreferences.saveString(LoginActivity.this, "SchoolID", Constants.SCHOOLID);
					MySharedPreferences.saveString(LoginActivity.this, "UserID", Constants.USERID);
					MySharedPreferences.saveString(LoginActivity.this, "UserAccount", Constants.USERACCOUNT);
					MySharedPreferences.saveString(LoginActivity.this, "SchoolName", Constants.SCHOOLNAME);
					MySharedPreferences.saveString(LoginActivity.this, "TokenID", Constants.TOKENID);
					MySharedPreferences.saveString(LoginActivity.this, "ClassID", Constants.CLASSID);
					MySharedPreferences.saveString(LoginActivity.this, "UserPicPath", Constants.USERPICURL);
					MySharedPreferences.saveString(context, "ChildMobileAccount",Constants.CHILD_MOBILE_ACCOUNT);
					MySharedPreferences.saveString(context, "ChildMobilePSW",Constants.CHILD_MOBILE_PSW);
					MySharedPreferences.saveString(context, "PWD", pwd);
					// The user type is saved only when the user asked to be remembered. Without
					// that, both flags are cleared, so the next launch neither fills in the fields
					// nor logs in automatically.
					if (chbRemember.isChecked()) {
						MySharedPreferences.saveBoolean(context, "isSave", true);
						MySharedPreferences.saveBoolean(context, "isLogin", chbAuto.isChecked());
						MySharedPreferences.saveInt(context, "UserType", userType);
					} else {
						MySharedPreferences.saveBoolean(context, "isSave", false);
						MySharedPreferences.saveBoolean(context, "isLogin", false);
					}
					Constants.USERTYPE = userType;
					Constants.IS_TEACHER = userType == 1;
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, MainActivity.class);
					LoginActivity.this.startActivity(intent);
					LoginActivity.this.finish();
					break;
				case -4:
				default:
					customProgressDialog.dismiss();
					if (message != null && !"".equals(message)) {
						Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
					}
					break;
				case -6:
					customProgressDialog.dismiss();
					Toast.makeText(LoginActivity.this, "登录超时", Toast.LENGTH_LONG).show();
					break;
				case -5:
					customProgressDialog.dismiss();
					Toast.makeText(LoginActivity.this, "没有网络", Toast.LENGTH_LONG).show();
					break;
				// Creates a fresh dialog on every login attempt, so each later `dismiss()` acts on
				// the dialog of the current attempt.
				case SHOW:
					customProgressDialog = CustomProgressDialog.createDialog(LoginActivity.this);
					customProgressDialog.show();
					break;
				case 10:
					customProgressDialog.dismiss();
					Toast.makeText(LoginActivity.this, "您的账号已过期，请进行续费", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	String username = "";
	String pwd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		MyApplication.getInstance().addActivity(this);
		context = this;
		initView();
		initControl();
		initData();
		checkVer();
	}

	private void initView() {
		this.btnLogin = (Button) this.findViewById(R.id.login_btn_confirm);
		this.edtUserAccounty = (EditText) this.findViewById(R.id.user_account);
		this.edtPWD = (EditText) this.findViewById(R.id.user_psw);
		this.chbRemember = (CheckBox) this.findViewById(R.id.login_cb_remember_pwd);
		this.chbAuto = (CheckBox) this.findViewById(R.id.login_cb_auto);
		this.chbTypet = (CheckBox) this.findViewById(R.id.checkbox_t);
		this.chbTypef = (CheckBox) this.findViewById(R.id.checkbox_f);
		this.userIcon = (RemoteImageView) this.findViewById(R.id.user_icon);
	}

	private void initControl() {
		dataResult = new DataResult(this);
		btnLogin.setOnClickListener(this);
		// Keeps the two boxes mutually exclusive. Each listener sets the other box, which fires
		// the other listener. That one sets `userType` to the same value and stops there, because
		// `setChecked` does not notify when the state is unchanged. Example: checking `chbTypef`
		// gives `userType` 0 and unchecks `chbTypet`, whose listener also yields 0.
		chbTypet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					userType = 1;
					chbTypef.setChecked(false);
					Constants.IS_TEACHER = true;
				} else {
					userType = 0;
					Constants.IS_TEACHER = false;
					chbTypef.setChecked(true);
				}
			}
		});

		chbTypef.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					userType = 0;
					chbTypet.setChecked(false);
					Constants.IS_TEACHER = false;
				} else {
					userType = 1;
					chbTypet.setChecked(true);
					Constants.IS_TEACHER = true;
				}
			}
		});

	}

	private void initData() {
		MySharedPreferences.getInstance(this);
		boolean isave = MySharedPreferences.getBoolean(context, "isSave", false);
		boolean isLogin = MySharedPreferences.getBoolean(context, "isLogin", false);
		// Read even when nothing was saved, so `userType` starts from the last stored type, or 1
		// by default.
		userType = MySharedPreferences.getInt(context, "UserType", 1);
		String userPicUrl = MySharedPreferences.getString(context, "UserPicPath");
		if (isave) {
			this.edtUserAccounty.setText(MySharedPreferences.getString(context, "UserAccount"));
			this.edtPWD.setText(MySharedPreferences.getString(context, "PWD"));
			this.chbRemember.setChecked(true);
			if (isLogin) {
				this.chbAuto.setChecked(true);
			}
			// Auto-login starts before the checkboxes below are synced. This is harmless because
			// the thread reads the `userType` loaded above, and the listeners later set the same
			// value.
			if (isLogin) {
				this.login();
			}
			if (userType == 0) {
				chbTypef.setChecked(true);
				chbTypet.setChecked(false);
				Constants.IS_TEACHER = false;
			} else {
				chbTypef.setChecked(false);
				chbTypet.setChecked(true);
				Constants.IS_TEACHER = true;
			}
		}
		if (!TextUtils.isEmpty(userPicUrl)) {
			// Rebuilds the avatar URL from the saved picture path. `PHOTOGRAPH` is passed through
			// to the image view.
			userIcon.setCircleImageUrl("http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL="+userPicUrl, LoginActivity.PHOTOGRAPH);
		}
	}

	VerCheckResult verCheckResult;
	VerResult verResult;

	private void checkVer() {
		try {
			// Replaces the default `verCode` with the installed `versionCode`. If the lookup
			// fails, the default string is sent instead.
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			verCode = pi.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 执行检查更新操作
		AsyncTask<String, String, String> checkVerThread = new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {

				// Runs off the UI thread. The result is handed to `onPostExecute` through the
				// `verResult` field rather than through the return value.
				verResult = dataResult.CheckVerUpdate(verCode);
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A null result or a null check result counts as a failed request. Only a check
				// result that reports a newer version leads to `MyApkUpdate`, which is given the
				// activity and that check result.
				if (verResult == null || verResult.getCheckResult() == null) {
					Toast.makeText(LoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (verResult.getCheckResult().isHasNew()) {
					MyApkUpdate mau = new MyApkUpdate(LoginActivity.this, verResult.getCheckResult());
				}
			}
		};
		checkVerThread.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_btn_confirm: {
				login();
				break;
			}
		}
	}

	// 执行登录
	public void login() {
		// Empty fields stop the attempt before any dialog or thread starts, so no `SHOW` message
		// is posted.
		username = edtUserAccounty.getText().toString();
		pwd = edtPWD.getText().toString();
		if (username == null || username.length() < 1) {
			Toast.makeText(this, "个人账号不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if (pwd == null || pwd.length() < 1) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		// PWD 只存密码的md5；记住密码时填回的就是它，不再算一次
		if (!pwd.equals(MySharedPreferences.getString(context, "PWD"))) {
			// Example: typing "abc" sends md5("abc"). After a remembered login, the field is
			// refilled with that hash, which equals the stored PWD, so it is sent unchanged.
			pwd = CommonUtility.md5(pwd);
		}
		handler.sendEmptyMessage(SHOW);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Without a network, -5 is posted and no request is made.
				if (ActivityHelper.isNetwork(context)) {
					loginResult = dataResult.login(username, pwd, userType);

					if (loginResult.getStatus().getCode() == 0) {
						IMKernel kernel = IMKernel.getInstance();
						// The IM service gets the same hashed password as the app login, with the
						// user id now held in `Constants`.
						IMLoginInfo info = new IMLoginInfo(Constants.USERID, pwd, "im.example", "203.0.113.10", 5222);
						kernel.loginUserId(info, true);
						UserDao userDao = new UserDao(LoginActivity.this);
						DepartmentDao departmentDao = new DepartmentDao(LoginActivity.this);
						String departMaxTime = "";
						String userMaxTime = "";
						// The newest local timestamps are sent only when the same account logs in
						// again. For a different account, both stay empty strings, so the local
						// tables are not used as a baseline.
						if (!TextUtils.isEmpty(username) && username.equals(MySharedPreferences.getString(context, "UserAccount"))) {
							// 本地用户账号
							departMaxTime = departmentDao.getNewData();
							userMaxTime = userDao.getNewData();
						}
						ConstantsFrameResult constantsResult = dataResult.GetContactsFrame(Constants.SCHOOLID, Constants.TOKENID,
								String.valueOf(userType), Constants.USERID, departMaxTime, userMaxTime);

						if (constantsResult.getStatus().getCode() == 0) {
							List<Department> departList = constantsResult.getResult();
							if (departList != null && departList.size() > 0) {
								for (Department department : departList) {
									// Each department and user is upserted by id: an existing row
									// is deleted, then the new one is saved. Duplicate ids in the
									// response simply overwrite each other.
									if (departmentDao.getbyid(department.getDepartmentID()) != null) {
										departmentDao.deleteById(department.getDepartmentID());
										departmentDao.save(department);
									} else {
										departmentDao.save(department);
									}
									List<User> userList = department.getUserList();
									if (userList != null && userList.size() > 0) {
										for (User user : userList) {
											if (userDao.getbyId(user.getUserID()) != null) {
												userDao.deleteById(user.getUserID());
												userDao.save(user);
											} else {
												userDao.save(user);
											}
											// Head pictures are fetched only for users with a
											// non-empty picture path.
											if (null != user.getUserPicURL() && !user.getUserPicURL().equals("")) {
												String url = "http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL=" + user.getUserPicURL();
												BitmapUtil.getLoadHeadBitmap(url, LoginActivity.this);
											}
										}
									}
								}
							}
						}
						// 获取孩子手机/手表账号信息
						childPhoneInfoRresult = dataResult.getChildPhoneInfo(Constants.TOKENID,Constants.USERID);
						// The first account entry is used and `ChildMobileTypeFlag` is set to 1.
						// If a second entry exists and the first lacks a user name or password,
						// the second entry replaces it and the flag becomes 2. Example: entries
						// [("", "p"), ("w", "q")] give account "w" and flag 2.
						if(childPhoneInfoRresult.getResult()!=null&&childPhoneInfoRresult.getResult().size()>0){
							ChildPhoneAccountInfo childPhoneAccount = childPhoneInfoRresult.getResult().get(0);
							Constants.CHILD_MOBILE_ACCOUNT=childPhoneAccount.getUserName();
							Constants.CHILD_MOBILE_PSW=childPhoneAccount.getPassword();
							Constants.ChildMobileTypeFlag=1;
							if(childPhoneInfoRresult.getResult().size()>1){
								if(TextUtils.isEmpty(childPhoneAccount.getUserName())||TextUtils.isEmpty(childPhoneAccount.getPassword())){
									ChildPhoneAccountInfo childWatchAccount = childPhoneInfoRresult.getResult().get(1);
									Constants.CHILD_MOBILE_ACCOUNT=childWatchAccount.getUserName();
									Constants.CHILD_MOBILE_PSW=childWatchAccount.getPassword();
									Constants.ChildMobileTypeFlag=2;
								}
							}
						}
					}

					// Set last, after all syncing, so the handler sees the server's description
					// together with the status code it dispatches on. A failed contacts or
					// child-account call does not stop this message.
					message = loginResult.getStatus().desc;
					handler.sendEmptyMessage(loginResult.getStatus().getCode());
				} else {
					handler.sendEmptyMessage(-5);
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not just close this screen: it calls `MyApplication.exit()`, and consuming the
		// event keeps the default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			MyApplication.getInstance().exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
