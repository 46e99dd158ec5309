/*
 * Binds a child's phone or watch account to the current user, and switches between two tabs that
 * set editFlag to 1 or 2. Each tab moves an underline cursor with a translate animation, swaps the
 * picture and text, and pre-fills the saved credentials only when the saved binding is of that
 * tab's type. The bind button checks that both fields are non-empty. If a binding of the other
 * type already exists, it asks for confirmation first. bangding then logs in to the chosen device
 * type on a worker thread and, on success, saves the binding through DataResult. The main-thread
 * handler turns each result code into a toast; on code 0 it stores the credentials in preferences
 * and in Constants, then closes the screen.
 */
package com.evterix.childyun.activity.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.MySharedPreferences;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.entity.BaseResult;
import com.evterix.childyun.net.ChildPhoneResult;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.ActivityHelper;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;

public class SysChildPhoneActivity extends Activity implements View.OnClickListener {
	private CustomTitlebar cusTitle;
	private EditText accountEdit, pswEdit;
	private Context context;
	private Button bangdingBtn, btnMobile, btnWatch;
	private DataResult dataResult;
	private ChildPhoneResult childPhoneResult;
	private String childAccount, childPsw;
	private BaseResult childLoginResult;
	private CustomProgressDialog customProgressDialog;
	/**
	 * The number of tabs; both the cursor width and its travel distance are the screen width
	 * divided by this value.
	 */
	private int tabN = 2;
	private ImageView imagercursor;
	/**
	 * Also the type value sent to the server and copied into Constants.ChildMobileTypeFlag after a
	 * successful bind.
	 */
	private int editFlag = 1;// 1为手机，2为手表
	/**
	 * The screen width in pixels, and the width of one tab, for example 1080 and 540.
	 */
	private int weightpix, bmpweight;
	private TranslateAnimation animation1;
	private TranslateAnimation animation2;
	private ImageView childPhoneImg;
	private TextView introText;
	/**
	 * Posted when a device login returns code 1; its value 110 keeps it apart from the server
	 * codes the handler also receives.
	 */
	private static final int BangDingError = 110;
	/**
	 * Every case except 3 dismisses the dialog created by case 3, which bangding queues before its
	 * thread starts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				customProgressDialog.dismiss();
				Toast.makeText(context, "绑定成功", Toast.LENGTH_LONG).show();
				MySharedPreferences.getInstance(context);
				MySharedPreferences.saveString(context, "ChildMobileAccount",
						childAccount);
				MySharedPreferences.saveString(context, "ChildMobilePSW",
						childPsw);
				// Updating Constants in memory lets later reads of Constants, such as the
				// cross-type check in onClick, see the new binding.
				Constants.CHILD_MOBILE_ACCOUNT = childAccount;
				Constants.CHILD_MOBILE_PSW = childPsw;
				Constants.ChildMobileTypeFlag = editFlag;
				finish();
				break;
			case BangDingError:
				customProgressDialog.dismiss();
				Toast.makeText(context, "绑定失败，请确认账号密码是否正确",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				customProgressDialog = CustomProgressDialog
						.createDialog(SysChildPhoneActivity.this);
				customProgressDialog.show();
				break;
			case -4:
				customProgressDialog.dismiss();
				Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
				break;
			case -6:
				customProgressDialog.dismiss();
				Toast.makeText(context, "提交超时", Toast.LENGTH_LONG).show();
				break;
			case -5:
				customProgressDialog.dismiss();
				Toast.makeText(context, "没有网络", Toast.LENGTH_LONG).show();
				break;
			case 9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(SysChildPhoneActivity.this, "您的账号已在其他地方上线，请重新登录！",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(SysChildPhoneActivity.this,
						LoginActivity.class));
				break;
			case -9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(SysChildPhoneActivity.this, "您长时间未进行任何操作，请重新登录！！",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(SysChildPhoneActivity.this,
						LoginActivity.class));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_child_phone);
		MyApplication.getInstance().addActivity(this);
		context = this;
		dataResult = new DataResult(context);
		childPhoneResult = new ChildPhoneResult(context);
		// 移动动画
		DisplayMetrics dMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		weightpix = dMetrics.widthPixels;
		// On a screen 1080 pixels wide, bmpweight is 540.
		bmpweight = weightpix / tabN;

		// animation1 slides the cursor from x = 540 back to 0, under the phone tab. animation2
		// slides it from 0 to 540, under the watch tab. setFillAfter keeps the cursor where it
		// stops.
		animation1 = new TranslateAnimation(weightpix / tabN, 0, 0, 0);
		animation1.setFillAfter(true);
		animation1.setDuration(300);

		animation2 = new TranslateAnimation(0, weightpix / tabN, 0, 0);
		animation2.setFillAfter(true);
		animation2.setDuration(300);
		initView();
		initControl();
		initData();
	}

	private void initView() {
		cusTitle = (CustomTitlebar) findViewById(R.id.sys_child_title);
		bangdingBtn = (Button) findViewById(R.id.btn_bangding);
		accountEdit = (EditText) findViewById(R.id.child_user_account);
		pswEdit = (EditText) findViewById(R.id.child_user_psw);
		btnMobile = (Button) findViewById(R.id.tab_mobile);
		btnWatch = (Button) findViewById(R.id.tab_watch);
		imagercursor = (ImageView) findViewById(R.id.imagecursor);
		// The cursor is one tab wide and 3 pixels high; animation1 places it under the phone tab
		// to match the starting editFlag of 1.
		imagercursor.setLayoutParams(new LinearLayout.LayoutParams(Constants.WIDTH / tabN, 3));
		imagercursor.startAnimation(animation1);
		childPhoneImg = (ImageView) findViewById(R.id.childPhoneImg);
		introText = (TextView) findViewById(R.id.introText);
	}

	private void initControl() {
		cusTitle.setOnBtnLeft(this);
		cusTitle.getBtnRight().setVisibility(View.GONE);
		bangdingBtn.setOnClickListener(this);
		btnMobile.setOnClickListener(this);
		btnWatch.setOnClickListener(this);
		btnWatch.setTextColor(getResources().getColor(R.color.gray));
		btnMobile.setTextColor(getResources()
				.getColor(R.color.YellowTextColor));

	}

	private void initData() {
		MySharedPreferences.getInstance(context);
		// The screen opens on the phone tab, so saved credentials are filled in only when the
		// saved binding is a phone.
		if (Constants.ChildMobileTypeFlag == 1) {
			accountEdit.setText(MySharedPreferences.getChildMobileAccount());
			pswEdit.setText(MySharedPreferences.getChildMobilePSW());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pu_top_btn_left) {
			finish();
		} else if (v.getId() == R.id.btn_bangding) {
			childAccount = accountEdit.getText().toString().trim();
			childPsw = pswEdit.getText().toString().trim();
			// The values are trimmed, so an input of only spaces counts as empty; the
			// empty-account message names the device of the current tab.
			if (TextUtils.isEmpty(childAccount)) {
				if (editFlag == 1) {
					Toast.makeText(context, "儿童手机账号不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "儿童手表账号不能为空",
							Toast.LENGTH_SHORT).show();
				}

			} else if (TextUtils.isEmpty(childPsw)) {
				Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// Confirmation is needed only when a binding exists and is of the other type. For
				// example, with a saved flag of 2 and editFlag of 1, the dialog warns that the
				// watch binding will be cleared. Choosing Cancel does nothing.
				if (!TextUtils.isEmpty(Constants.CHILD_MOBILE_ACCOUNT)
						&& !TextUtils.isEmpty(Constants.CHILD_MOBILE_PSW)
						&& Constants.ChildMobileTypeFlag != editFlag) {
					String messageStr;
					if (editFlag == 1) {
						messageStr = "绑定儿童手机后，原先绑定的儿童手表将被清除，您确定绑定吗？";
					} else {
						messageStr = "绑定儿童手表后，原先绑定的儿童手机将被清除，您确定绑定吗？";
					}

					new AlertDialog.Builder(this)
							.setTitle("提示")
							.setMessage(messageStr)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											bangding();
										}
									}).setNegativeButton("取消", null).show();
				} else {
					bangding();
				}
			}
		} else if (v.getId() == R.id.tab_mobile) {
			btnWatch.setTextColor(getResources().getColor(R.color.gray));
			btnMobile.setTextColor(getResources().getColor(
					R.color.YellowTextColor));
			// Resetting the layout params and restarting animation1 puts the cursor back under the
			// phone tab.
			imagercursor.setLayoutParams(new LinearLayout.LayoutParams(Constants.WIDTH
					/ tabN, 3));
			imagercursor.startAnimation(animation1);
			editFlag = 1;
			bangdingBtn.setText("绑定儿童手机");
			childPhoneImg.setImageResource(R.drawable.q5n);
			introText.setText(R.string.introductionStr);
			// The fields are cleared when the saved binding is of the other type, so credentials
			// saved for one device type are not shown on the other tab.
			if (Constants.ChildMobileTypeFlag == 1) {
				accountEdit.setText(MySharedPreferences.getChildMobileAccount());
				pswEdit.setText(MySharedPreferences.getChildMobilePSW());
			} else {
				accountEdit.setText("");
				pswEdit.setText("");
			}
		} else if (v.getId() == R.id.tab_watch) {
			btnMobile.setTextColor(getResources().getColor(R.color.gray));
			btnWatch.setTextColor(getResources().getColor(
					R.color.YellowTextColor));
			imagercursor.setLayoutParams(new LinearLayout.LayoutParams(Constants.WIDTH
					/ tabN, 3));
			imagercursor.startAnimation(animation2);
			editFlag = 2;
			bangdingBtn.setText("绑定儿童手表");
			childPhoneImg.setImageResource(R.drawable.q6n);
			// The watch tab has no introduction text.
			introText.setText("");
			if (Constants.ChildMobileTypeFlag == 2) {
				accountEdit.setText(MySharedPreferences.getChildMobileAccount());
				pswEdit.setText(MySharedPreferences.getChildMobilePSW());
			} else {
				accountEdit.setText("");
				pswEdit.setText("");
			}

		}
	}

	private void bangding() {
		handler.sendEmptyMessage(3);
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Without a network connection, no request is made and -5 is posted.
				if (ActivityHelper.isNetwork(context)) {
					// The phone login takes only the credentials; the watch login is also passed
					// the activity.
					if (editFlag == 1) {
						childLoginResult = childPhoneResult.chlidLogin(
								childAccount, childPsw);
					} else {
						childLoginResult = childPhoneResult.watchLogin(
								SysChildPhoneActivity.this, childAccount,
								childPsw);
					}

					// Code 0 means the device login succeeded, and the binding is then saved to
					// the server. The handler receives the save call's code, so case 0 runs only
					// if the save also returns 0.
					if (childLoginResult.code == 0) {
						childLoginResult = dataResult.saveChildPhoneInfo(
								Constants.TOKENID, Constants.USERID,
								childAccount, childPsw, editFlag);
						handler.sendEmptyMessage(childLoginResult.code);
					} else if (childLoginResult.code == 1) {
						handler.sendEmptyMessage(BangDingError);
					} else {
						// Any other login code, such as -4, -6, 9 or -9, is passed to the handler
						// unchanged.
						handler.sendEmptyMessage(childLoginResult.code);
					}

				} else {
					handler.sendEmptyMessage(-5);
				}
			}
		}.start();
	}
}
