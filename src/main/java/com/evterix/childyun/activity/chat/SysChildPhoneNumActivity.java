/*
 * Android screen where a parent edits up to four family contacts, each a name and a mobile number,
 * stored on a bound child phone or watch. Constants.ChildMobileTypeFlag picks the mode: 1 uses the
 * stored child account and password, and any other value uses the watch calls. initData sends the
 * user to SysChildPhoneActivity when the credentials or session for that mode are missing. Loading
 * and saving each run on a new thread that posts message codes to handler, which shows and
 * dismisses the progress dialog, fills the fields and toasts the outcome on the main thread. Input
 * and results pass between those threads through instance fields, not through message payloads.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.MySharedPreferences;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.activity.monitoring.MonitoringActivity;
import com.evterix.childyun.entity.BaseResult;
import com.evterix.childyun.entity.ChildFamilyMobile;
import com.evterix.childyun.entity.ChildFamilyMobileResult;
import com.evterix.childyun.net.ChildPhoneResult;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.ActivityHelper;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;

import java.util.List;

/**
 * Handles the title bar's left and right buttons; onClick tells them apart by view id.
 */
public class SysChildPhoneNumActivity extends Activity implements
		View.OnClickListener {

	private CustomTitlebar cusTitle;

	private DataResult dataResult;
	private Context context;
	/**
	 * Created anew by each message 3 and dismissed by the result messages, so every result message
	 * needs a message 3 handled before it.
	 */
	private CustomProgressDialog customProgressDialog;
	/**
	 * Written and read only on the submit thread; after the sequential requests it holds the last
	 * response received.
	 */
	private BaseResult childLoginResult;
	private ChildPhoneResult childPhoneResult;
	/**
	 * Set on the load thread before it posts ShowMobile or -4, and read by the handler when
	 * ShowMobile arrives.
	 */
	private ChildFamilyMobileResult mobileResult;

	private EditText mobileNum1;
	private EditText mobileNum2;
	private EditText mobileNum3;
	private EditText mobileNum4;
	private EditText name1;
	private EditText name2;
	private EditText name3;
	private EditText name4;
	private TextView textToast;

	/**
	 * onClick and toBack copy the field texts here on the main thread, and the submit thread reads
	 * them later, so a save sends what was on screen at the click.
	 */
	private String nameStr1;
	private String nameStr2;
	private String nameStr3;
	private String nameStr4;
	private String mobileNumStr1;
	private String mobileNumStr2;
	private String mobileNumStr3;
	private String mobileNumStr4;
	private String childAccount;
	private String childPsw;

	/**
	 * One per slot; true only when onClick found both a name and a valid number for that slot, and
	 * submitInfo sends only those slots.
	 */
	private Boolean has1 = false;
	private Boolean has2 = false;
	private Boolean has3 = false;
	private Boolean has4 = false;

	/**
	 * Server description of a failed load, set before -4 is posted; when it is empty the handler
	 * shows a generic failure toast instead.
	 */
	private String message = "";

	/**
	 * Message codes for handler, chosen beside the raw result codes that submitInfo forwards
	 * unchanged.
	 */
	private static final int BangDingError = 110;
	private static final int ShowMobile = 113;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_child_phone_num);
		MyApplication.getInstance().addActivity(this);

		context = this;
		dataResult = new DataResult(context);

		// Must exist before initData, which may start getAllInfo on a thread that calls it.
		childPhoneResult = new ChildPhoneResult(context);
		// Views are looked up first because initControl and the handler use them.
		initView();
		initControl();
		initData();
	}

	private void initView() {
		cusTitle = (CustomTitlebar) findViewById(R.id.sys_child_title);
		mobileNum1 = (EditText) findViewById(R.id.mobile_num_1);
		mobileNum2 = (EditText) findViewById(R.id.mobile_num_2);
		mobileNum3 = (EditText) findViewById(R.id.mobile_num_3);
		mobileNum4 = (EditText) findViewById(R.id.mobile_num_4);
		name1 = (EditText) findViewById(R.id.mobile_name_1);
		name2 = (EditText) findViewById(R.id.mobile_name_2);
		name3 = (EditText) findViewById(R.id.mobile_name_3);
		name4 = (EditText) findViewById(R.id.mobile_name_4);
		textToast = (TextView) findViewById(R.id.mobileToastText);
	}

	private void initControl() {
		cusTitle.setOnBtnLeft(this);
		cusTitle.setOnBtnRight(this);

		// In watch mode the hint text is hidden; every other mode keeps it.
		if (Constants.ChildMobileTypeFlag == 2) {
			textToast.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// The watch session is stored per user, under a key made of "PHPSESSID" followed by the
		// user id.
		String PHPSESSID = MySharedPreferences.getString(this, "PHPSESSID"
				+ Constants.USERID);
		// Phone mode needs both account and password; watch mode needs the stored session. For
		// example, flag 1 with an empty password redirects, while a flag other than 1 or 2 never
		// redirects.
		if ((Constants.ChildMobileTypeFlag == 1 && (TextUtils
				.isEmpty(Constants.CHILD_MOBILE_ACCOUNT) || TextUtils
				.isEmpty(Constants.CHILD_MOBILE_PSW)))
				|| (Constants.ChildMobileTypeFlag == 2 && TextUtils
						.isEmpty(PHPSESSID))) {
			Toast.makeText(context, "请先绑定儿童手机或手表", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(SysChildPhoneNumActivity.this,
					SysChildPhoneActivity.class);
			startActivity(intent);
			// Finishing removes this screen, so leaving the binding screen does not return to an
			// empty, unloaded form.
			finish();
		} else {
			getAllInfo();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pu_top_btn_left) {
			toBack();

		} else if (v.getId() == R.id.pu_top_btn_right) {
			// Cleared first so slots sent by an earlier click that are now empty are not sent
			// again.
			has1 = has2 = has3 = has4 = false;
			nameStr1 = name1.getText().toString();
			nameStr2 = name2.getText().toString();
			nameStr3 = name3.getText().toString();
			nameStr4 = name4.getText().toString();

			mobileNumStr1 = mobileNum1.getText().toString();
			mobileNumStr2 = mobileNum2.getText().toString();
			mobileNumStr3 = mobileNum3.getText().toString();
			mobileNumStr4 = mobileNum4.getText().toString();

			// The && operators bind before ||, so this is true when exactly one of name and number
			// is empty; e.g. a name with no number stops the whole save with the slot 1 toast.
			if (TextUtils.isEmpty(nameStr1) && !TextUtils.isEmpty(mobileNumStr1)
					|| !TextUtils.isEmpty(nameStr1)
					&& TextUtils.isEmpty(mobileNumStr1)) {
				Toast.makeText(context, "亲情号码1若保存，姓名手机号必须同时填写",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!TextUtils.isEmpty(nameStr1)
					&& !TextUtils.isEmpty(mobileNumStr1)
					&& !ActivityHelper.isMobileNO(mobileNumStr1)) {
				Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			} else if (!TextUtils.isEmpty(nameStr1)
					&& !TextUtils.isEmpty(mobileNumStr1)) {
				// A slot with both parts empty matches no branch and is simply skipped.
				has1 = true;
			}

			if (TextUtils.isEmpty(nameStr2) && !TextUtils.isEmpty(mobileNumStr2)
					|| !TextUtils.isEmpty(nameStr2)
					&& TextUtils.isEmpty(mobileNumStr2)) {
				Toast.makeText(context, "亲情号码2若保存，姓名手机号必须同时填写",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!TextUtils.isEmpty(nameStr2)
					&& !TextUtils.isEmpty(mobileNumStr2)
					&& !ActivityHelper.isMobileNO(mobileNumStr2)) {
				Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			} else if (!TextUtils.isEmpty(nameStr2)
					&& !TextUtils.isEmpty(mobileNumStr2)) {
				has2 = true;
			}

			if (TextUtils.isEmpty(nameStr3) && !TextUtils.isEmpty(mobileNumStr3)
					|| !TextUtils.isEmpty(nameStr3)
					&& TextUtils.isEmpty(mobileNumStr3)) {
				Toast.makeText(context, "亲情号码3若保存，姓名手机号必须同时填写",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!TextUtils.isEmpty(nameStr3)
					&& !TextUtils.isEmpty(mobileNumStr3)
					&& !ActivityHelper.isMobileNO(mobileNumStr3)) {
				Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			} else if (!TextUtils.isEmpty(nameStr3)
					&& !TextUtils.isEmpty(mobileNumStr3)) {
				has3 = true;
			}

			if (TextUtils.isEmpty(nameStr4) && !TextUtils.isEmpty(mobileNumStr4)
					|| !TextUtils.isEmpty(nameStr4)
					&& TextUtils.isEmpty(mobileNumStr4)) {
				Toast.makeText(context, "亲情号码4若保存，姓名手机号必须同时填写",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!TextUtils.isEmpty(nameStr4)
					&& !TextUtils.isEmpty(mobileNumStr4)
					&& !ActivityHelper.isMobileNO(mobileNumStr4)) {
				Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			} else if (!TextUtils.isEmpty(nameStr4)
					&& !TextUtils.isEmpty(mobileNumStr4)) {
				has4 = true;
			}

			// Each slot has passed the checks above, so all eight empty means no has flag is set
			// and nothing would be sent.
			if (TextUtils.isEmpty(nameStr1) && TextUtils.isEmpty(mobileNumStr1)
					&& TextUtils.isEmpty(nameStr2)
					&& TextUtils.isEmpty(mobileNumStr2)
					&& TextUtils.isEmpty(nameStr3)
					&& TextUtils.isEmpty(mobileNumStr3)
					&& TextUtils.isEmpty(nameStr4)
					&& TextUtils.isEmpty(mobileNumStr4)) {
				Toast.makeText(context, "请填写任意一个亲情号的姓名和手机号",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Every failing check above returns before this, so one bad slot blocks saving the
			// good ones too.
			submitInfo();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// toBack replaces the default back handling: it finishes or asks first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only emptiness is checked, so numbers filled in by the load also count as unsaved data and
	 * bring up the prompt.
	 */
	private void toBack() {
		nameStr1 = name1.getText().toString();
		nameStr2 = name2.getText().toString();
		nameStr3 = name3.getText().toString();
		nameStr4 = name4.getText().toString();

		mobileNumStr1 = mobileNum1.getText().toString();
		mobileNumStr2 = mobileNum2.getText().toString();
		mobileNumStr3 = mobileNum3.getText().toString();
		mobileNumStr4 = mobileNum4.getText().toString();

		if (TextUtils.isEmpty(nameStr1) && TextUtils.isEmpty(mobileNumStr1)
				&& TextUtils.isEmpty(nameStr2)
				&& TextUtils.isEmpty(mobileNumStr2)
				&& TextUtils.isEmpty(nameStr3)
				&& TextUtils.isEmpty(mobileNumStr3)
				&& TextUtils.isEmpty(nameStr4)
				&& TextUtils.isEmpty(mobileNumStr4)) {
			finish();
		} else {
			// Confirming finishes the activity; the negative button has no listener, so it only
			// closes the dialog and the form stays.
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("数据还未保存，您确定退出吗")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									finish();
								}
							}).setNegativeButton("取消", null).show();
		}
	}

	private void submitInfo() {
		// 3: show the loading dialog
		handler.sendEmptyMessage(3);
		// Requests run off the main thread; their results reach the UI only through handler
		// messages.
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Only filled slots are sent, one request each, in order 1 to 4. A failed slot stops
				// the later ones, so the outcome shown is the first failure, or success when all
				// went through.
				if (ActivityHelper.isNetwork(context)) {
					// The validation in onClick returns early on any half-filled slot and on an
					// all-empty form. So at least one has flag is true here, and childLoginResult
					// holds a response when it is read.
					childLoginResult = new BaseResult();
					// Phone mode passes the child account and password with each request; the
					// final argument is the slot number, "1" to "4", so each entry goes to its own
					// slot.
					if (Constants.ChildMobileTypeFlag == 1) {
						if (has1) {
							childLoginResult = childPhoneResult
									.chlidSetFamilyMobile(
											Constants.CHILD_MOBILE_ACCOUNT,
											Constants.CHILD_MOBILE_PSW,
											nameStr1, mobileNumStr1, "1", "1");
						}
						// With slots 1 and 3 filled, slot 2 is skipped and slot 3 is sent only if
						// slot 1 returned code 0.
						if (has2 && childLoginResult.code == 0) {
							childLoginResult = childPhoneResult
									.chlidSetFamilyMobile(
											Constants.CHILD_MOBILE_ACCOUNT,
											Constants.CHILD_MOBILE_PSW,
											nameStr2, mobileNumStr2, "1", "2");
						}
						if (has3 && childLoginResult.code == 0) {
							childLoginResult = childPhoneResult
									.chlidSetFamilyMobile(
											Constants.CHILD_MOBILE_ACCOUNT,
											Constants.CHILD_MOBILE_PSW,
											nameStr3, mobileNumStr3, "1", "3");
						}
						if (has4 && childLoginResult.code == 0) {
							childLoginResult = childPhoneResult
									.chlidSetFamilyMobile(
											Constants.CHILD_MOBILE_ACCOUNT,
											Constants.CHILD_MOBILE_PSW,
											nameStr4, mobileNumStr4, "1", "4");
						}
					} else {
						// Watch mode sends no credentials; the third argument is the slot number.
						if (has1) {
							childLoginResult = childPhoneResult
									.chlidSetFamilyMobileWatch(nameStr1,
											mobileNumStr1, "1");
						}
						if (has2 && childLoginResult.code == 0) {
							childLoginResult = childPhoneResult
									.chlidSetFamilyMobileWatch(nameStr2,
											mobileNumStr2, "2");
						}
						if (has3 && childLoginResult.code == 0) {
							childLoginResult = childPhoneResult
									.chlidSetFamilyMobileWatch(nameStr3,
											mobileNumStr3, "3");
						}
						if (has4 && childLoginResult.code == 0) {
							childLoginResult = childPhoneResult
									.chlidSetFamilyMobileWatch(nameStr4,
											mobileNumStr4, "4");
						}
					}

					// code 1 means the request failed
					if (childLoginResult.code == 1) {
						// A code 1 response whose description matches this text gets its own toast
						// asking to check that the device is switched on; any other code 1 gets
						// the generic setting failure.
						if ("终端GPRS未连接".equals(childLoginResult.getDesc())) {
							handler.sendEmptyMessage(MonitoringActivity.TOAST_STARTINGUP);
						} else {
							handler.sendEmptyMessage(BangDingError);
						}
					} else {
						// Any other code is posted as the message itself: 0 reaches the success
						// case and -9 the session case.
						handler.sendEmptyMessage(childLoginResult.code);
					}
				} else {
					// When no network is found no request is sent, and -5 dismisses the dialog
					// with a no-network toast.
					handler.sendEmptyMessage(-5);
				}
			}
		}.start();
	}

	/**
	 * Loads the four saved contacts for the current mode; unlike submitInfo it sends its request
	 * without checking the network first.
	 */
	private void getAllInfo() {
		handler.sendEmptyMessage(3);
		new Thread() {
			@Override
			public void run() {
				super.run();
				if (Constants.ChildMobileTypeFlag == 1) {
					mobileResult = childPhoneResult.getAllFamilyMobile(
							Constants.CHILD_MOBILE_ACCOUNT,
							Constants.CHILD_MOBILE_PSW);
				} else {
					mobileResult = childPhoneResult.getAllFamilyMobileWatch();
				}
				// Only code 1 counts as failure here; any other status code leads to ShowMobile
				// and the fields being filled.
				if (mobileResult.getStatus().code == 1) {
					message = mobileResult.getStatus().desc;
					handler.sendEmptyMessage(-4);
				} else {
					handler.sendEmptyMessage(ShowMobile);
				}
			};
		}.start();
	}

	/**
	 * Created with the activity on the main thread, so it runs on the main looper; the worker
	 * threads post here and every view change happens in handleMessage.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 3 is queued on the main thread before each worker starts, so it is handled
			// before that worker's result and the dialog exists when a result case dismisses it.
			switch (msg.what) {
			// no network
			case -5:
				customProgressDialog.dismiss();
				Toast.makeText(SysChildPhoneNumActivity.this, "没有网络",
						Toast.LENGTH_LONG).show();
				break;
			// submit timed out
			case -6:
				customProgressDialog.dismiss();
				Toast.makeText(SysChildPhoneNumActivity.this, "提交超时",
						Toast.LENGTH_LONG).show();
				break;
			case BangDingError:
				customProgressDialog.dismiss();
				Toast.makeText(SysChildPhoneNumActivity.this,
						"设置失败，请确认账号密码是否正确，填写的手机号是否正确", Toast.LENGTH_LONG).show();
				break;
			// saved successfully
			case 0:
				customProgressDialog.dismiss();
				Toast.makeText(SysChildPhoneNumActivity.this, "设置成功",
						Toast.LENGTH_LONG).show();
				// Success closes the screen after the toast.
				finish();
				break;
			case ShowMobile:
				customProgressDialog.dismiss();
				// Entries are taken by position, list index 0 to 3 for slots 1 to 4; a null or
				// empty list leaves the fields unchanged.
				List<ChildFamilyMobile> mobileList = mobileResult.getResult();
				if (mobileList != null && mobileList.size() > 0) {
					ChildFamilyMobile mobileInfo1 = mobileList.get(0);
					ChildFamilyMobile mobileInfo2 = mobileList.get(1);
					ChildFamilyMobile mobileInfo3 = mobileList.get(2);
					ChildFamilyMobile mobileInfo4 = mobileList.get(3);

					// The value "0" is shown as a blank field, for numbers and names alike.
					mobileNum1.setText("0".equals(mobileInfo1.getTelNumber()) ? ""
							: mobileInfo1.getTelNumber());
					mobileNum2.setText("0".equals(mobileInfo2.getTelNumber()) ? ""
							: mobileInfo2.getTelNumber());
					mobileNum3.setText("0".equals(mobileInfo3.getTelNumber()) ? ""
							: mobileInfo3.getTelNumber());
					mobileNum4.setText("0".equals(mobileInfo4.getTelNumber()) ? ""
							: mobileInfo4.getTelNumber());
					name1.setText("0".equals(mobileInfo1.getUserName()) ? ""
							: mobileInfo1.getUserName());
					name2.setText("0".equals(mobileInfo2.getUserName()) ? ""
							: mobileInfo2.getUserName());
					name3.setText("0".equals(mobileInfo3.getUserName()) ? ""
							: mobileInfo3.getUserName());
					name4.setText("0".equals(mobileInfo4.getUserName()) ? ""
							: mobileInfo4.getUserName());
				}
				break;
			// loading
			case 3:
				// Each message 3 replaces the field with a new dialog, so later dismiss calls act
				// on the most recent one.
				customProgressDialog = CustomProgressDialog
						.createDialog(SysChildPhoneNumActivity.this);
				customProgressDialog.show();
				break;
			// request failed, with an optional message from the server
			case -4:
				customProgressDialog.dismiss();
				// Falls back to a generic text when the server gave no description.
				if (TextUtils.isEmpty(message)) {
					Toast.makeText(SysChildPhoneNumActivity.this, "请求失败",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(SysChildPhoneNumActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
				break;
			// login session expired
			case -9:
				customProgressDialog.dismiss();
				// Logs out and opens LoginActivity; this screen itself is not finished here.
				MyApplication.logout();
				Toast.makeText(SysChildPhoneNumActivity.this, "您长时间未进行任何操作，请重新登录！！", Toast.LENGTH_LONG)
						.show();
				startActivity(new Intent(SysChildPhoneNumActivity.this,
						LoginActivity.class));
				break;
			// device GPRS not connected
			case MonitoringActivity.TOAST_STARTINGUP:
				customProgressDialog.dismiss();
				Toast.makeText(SysChildPhoneNumActivity.this, "终端GPRS未连接，请确认儿童手机是否已开机",
						Toast.LENGTH_LONG).show();
				break;
			// Codes with no case are ignored.
			default:
				break;
			}
		}
	};
}
