/*
 * Confirms and sends a record that an earlier screen prepared. The SendApproval, title and type
 * arrive in the intent. The user picks which parents get a copy through UserSelectionActivity, and
 * the right title button submits. onActivityResult stores the picked users' JSON on the shared
 * SendApproval and shows their count and names, and OnSubmitApproval refuses to send until that
 * scope is set. Submission runs on a worker thread that calls DataResult.WorkSignin and passes the
 * result code to the handler. The handler owns the progress dialog and either finishes with
 * RESULT_OK, shows a toast, or sends the user back to login.
 */
package com.evterix.childyun.activity.yongxin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.db.UserDao;
import com.evterix.childyun.entity.BaseResult;
import com.evterix.childyun.entity.model.SendApproval;
import com.evterix.childyun.entity.model.User;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类功能说明：选择抄送家长范围后确认发送
 * 包：package com.evterix.childyun.activity.yongxin;
 */
public class SendSigninSureActivity extends Activity implements View.OnClickListener {
	private CustomTitlebar cusTitle;
	private RelativeLayout rl_scope1; // 选择第一类：范围人员
	private LinearLayout lay_select1; // 选择第一类：范围人员
	private TextView txtNams1; // 选择第一类：名字
	private LinearLayout lay_select2; // 选择第二类：名字
	private TextView txtNams2; // 选择第二类：名字
	private CustomProgressDialog customProgressDialog;
	private UserDao userDao;
	private DataResult requestData;// 请求数据
	private SendApproval sendApproval;
	/**
	 * Sent to the server as a string; it defaults to 1 when the caller passes no "type" extra, and
	 * the temperature screen passes 3.
	 */
	private int type = 1;
	private String title;
	/**
	 * Written by the worker thread with the server's description, then read by the handler's
	 * failure case to choose the toast text.
	 */
	private String message = "";

	public static final int SENDAPPROVALPERSON = 100;
	public static final int SENDSCOPE = 110;

	public static final int SHOW = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_signin_sure);
		MyApplication.getInstance().addActivity(this);
		initView();
		initControl();
		initData();

	}

	private void initView() {
		cusTitle = (CustomTitlebar) findViewById(R.id.work_signin_sure_title);
		rl_scope1 = (RelativeLayout) findViewById(R.id.work_signin_sure_rl_scope1);
		lay_select1 = (LinearLayout) findViewById(R.id.work_signin_sure_lay_select1);
		txtNams1 = (TextView) findViewById(R.id.work_signin_sure_txt_names1);

		lay_select2 = (LinearLayout) findViewById(R.id.work_signin_sure_lay_select2);
		txtNams2 = (TextView) findViewById(R.id.work_signin_sure_txt_names2);
	}

	private void initControl() {
		cusTitle.setOnBtnLeft(this);
		cusTitle.setOnBtnRight(this);
		rl_scope1.setOnClickListener(this);

	}

	private void initData() {
		requestData = new DataResult(this);
		userDao = new UserDao(this);

		Intent it = getIntent();
		// sendApproval must be present, because onActivityResult and OnSubmitApproval call its
		// methods without a null check.
		sendApproval = (SendApproval) it.getSerializableExtra("sendApproval");
		type = it.getIntExtra("type", 1);
		title = it.getStringExtra("title");
		cusTitle.setTitle(title);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pu_top_btn_left) {
			finish();
		} else if (v.getId() == R.id.pu_top_btn_right) {
			OnSubmitApproval();
		} else if (v.getId() == R.id.work_signin_sure_rl_scope1) { // 选择家长

			Intent intent = new Intent(this,
					UserSelectionActivity.class);
			intent.putExtra("title", getResources().getString(R.string.SelectFamily));
			startActivityForResult(intent, SENDSCOPE);
			overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case SENDSCOPE:
			// A cancelled picker leaves the previous scope and label untouched.
			if (RESULT_OK == resultCode) {
				String userjson = data.getStringExtra("userjson");
				// The raw JSON is stored before parsing, so if parsing fails the scope is still
				// set for submission but the label is not updated.
				sendApproval.setScopPerson(userjson);
				try {
					// The {0} placeholder is filled with the user count after the loop; for
					// example, two users A and B give 家长(2):A,B.
					String scopePerson = "家长({0}):"; // 字符格式化
					int personNumber = 0;
					// The JSON is an array of groups, each with a User array whose entries carry
					// UserName; every user in every group is counted and appended with a trailing
					// comma.
					JSONArray jsonArray = new JSONArray(userjson);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject temp = jsonArray.getJSONObject(i);
						JSONArray userJson = temp.getJSONArray("User");
						for (int j = 0; j < userJson.length(); j++) {
							JSONObject unjson = userJson.getJSONObject(j);
							scopePerson += unjson.getString("UserName") + ",";
							personNumber++;
						}

					}

					// Drops the last character, which is the trailing comma once at least one user
					// has been appended.
					if (scopePerson.length() > 2) {
						scopePerson = scopePerson.substring(0,
								scopePerson.length() - 1);
					}

					scopePerson = scopePerson.replaceFirst("\\{0\\}", String.valueOf(personNumber));
					txtNams1.setText(scopePerson);
					lay_select1.setVisibility(View.VISIBLE);
				} catch (JSONException e) {

				}

			}

			break;

		}

	}

	/**
	 * @see 提交审批
	 */
	private void OnSubmitApproval() {
		// A null or empty scope stops submission with a toast, and nothing is sent.
		if (sendApproval.getScopPerson() == null
				|| sendApproval.getScopPerson().equals("")) {
			Toast.makeText(SendSigninSureActivity.this, "请选择抄送范围", Toast.LENGTH_LONG).show();
			return;
		}
		// Queued before the thread starts, so the handler creates the dialog before any result
		// message that later dismisses it.
		handler.sendEmptyMessage(SHOW);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Builds a one-element JSON array for the current user's department, with that
				// user as its only member and AF fixed to "0", in the same group/User shape the
				// scope picker returns.
				User user = userDao.getbyId(Constants.USERID);
				StringBuffer jsonString = new StringBuffer("[");
				jsonString.append("{");
				jsonString.append("\"AF\":").append("\"" + 0 + "\"")
						.append(",");
				jsonString.append("\"DepartmentName\":")
						.append("\"" + user.getDepartmentName()).append("\",");
				jsonString.append("\"DepartmentID\":")
						.append("\"" + user.getDepartmentID()).append("\",");
				jsonString.append("\"User\":").append("[");
				jsonString.append("{");
				jsonString.append("\"UserName\":")
						.append("\"" + user.getUserName()).append("\",");
				jsonString.append("\"UserID\":")
						.append("\"" + user.getUserID()).append("\"");
				jsonString.append("}");
				jsonString.append("]}");
				jsonString.append("]");

				String longitude = "";
				String latitude = "";
				// Coordinates are sent only when positive, and zero or negative values go as empty
				// strings; for example, a latitude of 0.0 is not sent as a number.
				if (sendApproval.getLongitude() > 0.0) {
					longitude = new StringBuilder().append(
							sendApproval.getLongitude()).toString();
				}
				if (sendApproval.getLatitude() > 0.0) {
					latitude = new StringBuilder().append(
							sendApproval.getLatitude()).toString();
				}

				// Blocking network call on this worker thread; its code and desc drive the handler
				// below.
				BaseResult result = requestData.WorkSignin(Constants.SCHOOLID,
						Constants.USERID, sendApproval.getCategory(),
						sendApproval.getContent(), sendApproval.getContent2(),
						sendApproval.getPwd(), sendApproval.getPhoto(),
						sendApproval.getRecord(), longitude, latitude,
						sendApproval.getAddress(), jsonString.toString(),
						sendApproval.getApprovalPerson(),
						sendApproval.getAitPerson(),
						sendApproval.getScopPerson(),
						sendApproval.getNoteUserInfo(), type + "");

				message = result.desc;
				
				// Code 1 is shown as a failure with the server's text; other codes go to the
				// handler unchanged, and codes it has no case for are shown as a failure too.
				if(result.code==1)
				{
					handler.sendEmptyMessage(-4);
				}else {
					handler.sendEmptyMessage(result.code);
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Codes -9 and 9 both log the user out and open LoginActivity, differing only in the
			// toast text.
			case -9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(SendSigninSureActivity.this, "您长时间未进行任何操作，请重新登录！！",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(SendSigninSureActivity.this,
						LoginActivity.class));
				break;
			case -6:
				customProgressDialog.dismiss();
				Toast.makeText(SendSigninSureActivity.this, "提交超时",
						Toast.LENGTH_LONG).show();
				break;
			case -5:

				customProgressDialog.dismiss();
				Toast.makeText(SendSigninSureActivity.this, "没有网络",
						Toast.LENGTH_LONG).show();
				break;
			default:
			case -4: // 审批失败
				customProgressDialog.dismiss();
				// Uses the server description when there is one, and otherwise a generic
				// submit-error toast.
				if (TextUtils.isEmpty(message)) {
					Toast.makeText(SendSigninSureActivity.this, "提交错误",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(SendSigninSureActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
				break;
			// On success, RESULT_OK lets the caller, which started this screen for a result, close
			// itself too.
			case 0:
				customProgressDialog.dismiss();
				setResult(RESULT_OK);
				finish();
				break;
			// Only this case creates the dialog and every other case dismisses it, so they rely on
			// SHOW having been handled first.
			case SHOW:
				customProgressDialog = CustomProgressDialog
						.createDialog(SendSigninSureActivity.this);
				customProgressDialog.show();
				break;
			case 9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(SendSigninSureActivity.this, "您的账号已在其他地方上线，请重新登录！",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(SendSigninSureActivity.this,
						LoginActivity.class));
				break;
			}
		}
	};

}
