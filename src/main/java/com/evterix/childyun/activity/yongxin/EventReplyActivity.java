/*
 * Lets the user write a text reply to an event, optionally attach photos and a voice recording
 * picked in separate dialog activities, and submit it on a background thread. onClick opens the
 * pickers or starts the submit. onActivityResult stores the returned paths in photo and record and
 * swaps the button icons. onEventRespose reads those fields and the intent extras loaded by
 * initData, so initData must run first. The worker thread reports back only through handler
 * messages, whose codes drive the progress dialog, the error toasts, logout, or finishing with
 * RESULT_OK.
 */
package com.evterix.childyun.activity.yongxin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.evterix.childyun.CRecDialogActivity;
import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.PhotoDialogActivity;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.db.UserDao;
import com.evterix.childyun.entity.BaseResult;
import com.evterix.childyun.entity.model.EventDetail;
import com.evterix.childyun.entity.model.ResponseVO;
import com.evterix.childyun.entity.model.User;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;

import java.util.ArrayList;

public class EventReplyActivity extends Activity implements OnClickListener {
	private CustomTitlebar cusTitle;
	private String aitPerson = "";
	/**
	 * PHOTO and RECROD are request codes matched in onActivityResult.
	 */
	public static final int PHOTO = 110;
	public static final int RECROD = 120;
	/**
	 * SHOW shares the handler's what values with the server result codes, so it must not equal 0,
	 * -4, -5, -6, -9 or 9.
	 */
	public static final int SHOW = 3;
	public static final int AITPERSON = 150;
	private ImageButton btnPhoto;
	private ImageButton btnRecrod;
	private ArrayList<String> photo;
	private String record = "";
	private String aitNames = "";
	private String content;
	private EditText edtContent;
	private String responseType;
	private ResponseVO responseVO;
	private EventDetail event;
	private Intent intent;
	private UserDao userDao;
	private User user;
	private DataResult requestData;
	/**
	 * When false, the submit sends the user's account and isNote "1"; otherwise it sends an empty
	 * account and "0".
	 */
	private boolean flag = true;
	private String eventID = "";
	private String userID = "";
	private Handler mHandler;
	private CustomProgressDialog customProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_reply);
		MyApplication.getInstance().addActivity(this);
		// Views must be looked up before initControl attaches listeners to them.
		initView();
		initControl();
		initData();
	}

	private void initView() {
		cusTitle = (CustomTitlebar) findViewById(R.id.event_reply2_title);
		btnPhoto = (ImageButton) findViewById(R.id.event_reply2_btn_camera);
		btnRecrod = (ImageButton) findViewById(R.id.event_reply2_btn_record);
		edtContent = (EditText) findViewById(R.id.event_reply2_edt_content);
	}

	private void initControl() {
		cusTitle.getBtnLeft().setOnClickListener(this);
		cusTitle.getBtnRight().setOnClickListener(this);
		btnPhoto.setOnClickListener(this);
		btnRecrod.setOnClickListener(this);
	}

	private void initData() {
		mHandler = new Handler();
		requestData = new DataResult(this);
		intent = this.getIntent();
		userDao = new UserDao(this);
		responseType = intent.getStringExtra("responseType");
		eventID = intent.getStringExtra("eventID");
		event = (EventDetail) intent.getSerializableExtra("eventDetail");
		// The submit thread dereferences user and event without null checks, so both must resolve
		// here.
		user = userDao.getbyId(Constants.USERID);

	}

	@Override
	public void onClick(View v) {
		// The left title button leaves without submitting but still returns RESULT_OK.
		if (v.getId() == R.id.pu_top_btn_left) {
			Intent intentex = new Intent();
			setResult(RESULT_OK, intentex);
			EventReplyActivity.this.finish();
		} else if (v.getId() == R.id.pu_top_btn_right) {
			onEventRespose();
		} else if (v.getId() == R.id.event_reply2_btn_camera) {
			Intent intent = new Intent(EventReplyActivity.this,
					PhotoDialogActivity.class);
			// Passes the current selection to the photo picker.
			if (null != photo && !photo.equals("")) {
				intent.putStringArrayListExtra("phPath", photo);

			}
			startActivityForResult(intent, PHOTO);
			overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
		} else if (v.getId() == R.id.event_reply2_btn_record) {
			Intent intent = new Intent(EventReplyActivity.this,
					CRecDialogActivity.class);
			// record is an empty string until a recording has been returned.
			intent.putExtra("mFilePathOutput", record);
			startActivityForResult(intent, RECROD);
			overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
		}
	}

	/**
	 * 事件反馈
	 */
	private void onEventRespose() {
		// The text is trimmed before the length checks, so "   " is rejected as empty, and
		// anything over 200 characters is rejected.
		final String content = edtContent.getText().toString().trim();
		if (content.length() < 1) {
			Toast.makeText(EventReplyActivity.this, "回复内容不能为空",
					Toast.LENGTH_LONG).show();
			return;
		}
		if (content.length() > 200) {
			Toast.makeText(EventReplyActivity.this, "回复内容不能超过200个字符",
					Toast.LENGTH_LONG).show();
			return;
		}
		// Queued before the thread starts, so the dialog exists before any result message reaches
		// the same queue.
		handler.sendEmptyMessage(SHOW);

		new Thread(new Runnable() {
			@Override
			public void run() {
				String account = "";
				String isNote = "0";
				// Builds a one-element array, for example
				// [{"AF":"0","DepartmentName":"A","DepartmentID":"3","User":[{"UserName":"B","UserID":"7"}]}].
				// Values are inserted as they are.
				StringBuffer jsonString = new StringBuffer("");
				jsonString.append("[{");
				jsonString.append("\"AF\":").append("\"0\"").append(",");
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
				if (!flag) {
					account = user.getUserAccount();
					isNote = "1";
				}

				// The addressee is the action user when the current user released the event and an
				// action user is set. For example, USERID "7", release "7" and action "9" gives
				// "9". Otherwise it is the release user. aitNames is appended to the reply text.
				BaseResult result = requestData.SubmitReply(
						Constants.SCHOOLID,
						Constants.USERID,
						responseType,
						"1",
						eventID,
						"",
						Constants.USERID
								.equals(event.getReleaseUserID())
								&& !TextUtils
										.isEmpty(event.getActionUserID()) ? event
								.getActionUserID() : event.getReleaseUserID(),
						content + aitNames, "", jsonString.toString(),
						aitPerson, "", photo, record, "", "", "", account,
						isNote, "", "", Constants.TOKENID);
				// message is set before the code is posted, so the handler reads this reply's
				// desc.
				message = result.desc;
				// Code 1 is routed to -4, which toasts desc. Other codes are forwarded unchanged,
				// and codes without a case fall to default, which does nothing.
				if(result.code == 1){
					handler.sendEmptyMessage(-4);
				}else{
					handler.sendEmptyMessage(result.code);
				}
			}

		}).start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTO:
			// The button icon shows whether any photos are attached.
			if (RESULT_OK == resultCode) {
				// Replaces any earlier selection. The icon switches to tab12 when at least one
				// path came back and to tab02 when none did.
				photo = data.getStringArrayListExtra("phPath");
				if (photo.size() > 0) {
					btnPhoto.setImageResource(R.drawable.tab12);
				} else {
					btnPhoto.setImageResource(R.drawable.tab02);
				}
			}
			break;
		case RECROD:
			if (RESULT_OK == resultCode) {
				// The tab13 icon marks a non-empty recording path, and tab03 marks none.
				record = data.getStringExtra("mFilePathOutput");
				if (null != record && record.length() > 0) {
					btnRecrod.setImageResource(R.drawable.tab13);
				} else {
					btnRecrod.setImageResource(R.drawable.tab03);
				}
			}
			break;
		default:

			break;
		}
	}

	/**
	 * Written by the worker thread and read by the handler on the main thread.
	 */
	private String message = "";
	/**
	 * Runs on the main thread, so the UI work for each result code happens here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success: closes the dialog and returns RESULT_OK to the caller.
			case 0:
				customProgressDialog.dismiss();
				setResult(RESULT_OK);
				EventReplyActivity.this.finish();
				break;
			case SHOW:
				customProgressDialog = CustomProgressDialog
						.createDialog(EventReplyActivity.this);
				customProgressDialog.show();
				break;
			case -4:
				customProgressDialog.dismiss();
				if (TextUtils.isEmpty(message))
					Toast.makeText(EventReplyActivity.this, "提交错误",
							Toast.LENGTH_LONG).show();
				else
					Toast.makeText(EventReplyActivity.this, message,
							Toast.LENGTH_LONG).show();
				break;
			case -5:
				customProgressDialog.dismiss();
				Toast.makeText(EventReplyActivity.this, "没有网络",
						Toast.LENGTH_LONG).show();
				break;
			case -6:
				customProgressDialog.dismiss();
				Toast.makeText(EventReplyActivity.this, "请求超时",
						Toast.LENGTH_LONG).show();
				break;
			// -9 and 9 both clear the session via logout and open the login screen; only the toast
			// text differs.
			case -9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				
				Toast.makeText(EventReplyActivity.this, "您长时间未进行任何操作，请重新登录！！",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(EventReplyActivity.this, LoginActivity.class));
				break;
			case 9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(EventReplyActivity.this, "您的账号已在其他地方上线，请重新登录！",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(EventReplyActivity.this, LoginActivity.class));
				break;
			default:
				break;
			}
		}
	};

	
}
