/*
 * Shows a read-only profile of one user whose ID comes in the "id" intent extra. onCreate finds
 * the views, relabels the field captions and hides the edit controls, then getReleaseUserInfo
 * fetches the user on a background thread through DataResult.getUserInfo. The worker reports only
 * by posting to handler. SHOW creates the progress dialog, 37 fills the fields, and the negative
 * codes and 9 dismiss it with a toast, the last two also logging out. The worker stores message
 * before posting -4, so the handler can show the server's text.
 */
package com.evterix.childyun.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.entity.model.User;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.DownloadResult;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;
import com.evterix.childyun.view.RemoteImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ContactDetailActivity extends Activity  implements View.OnClickListener{

	// 待查看详情的好友
	private User userInfo;

	public static final int USERINFO = 100;

	public static final int PASSWORD = 100;

	/**
	 * Message code that creates and shows the progress dialog; it shares the switch in handler
	 * with the status codes.
	 */
	public static final int SHOW = 3;

	private Button btnEdit;

	private Button btnPWD;

	private Button btn_face;

	private RemoteImageView faceImage;

	private String filepath = "";

	private TextView txtName;

	private TextView txtSex;

	private TextView txtGuanxi;


	private TextView txtBabyName;

	private TextView txtBabySex;

	private TextView txtSchool;

	private TextView txtPhone;

	private TextView txtBirthday;

	private TextView txtAge;

	private TextView txtGrades;

	private TextView editSchool;

	private EditText editName;

	private EditText editSex;

	private EditText editGuanxi;

	private EditText editPhone;

	private EditText editBabyName;

	private EditText editBabySex;

	private EditText editBirthday;

	private EditText editAge;

	private EditText editGrades;

	private CustomTitlebar cusTitle;

	protected Map<String, SoftReference<Bitmap>> mMapIMUserToAvatar = new HashMap<String, SoftReference<Bitmap>>();

	private String[] items = new String[] { "选择本地图片", "拍照" };

	private DataResult requestData;

	private Context context;
	
	private int editFlag = 0;
	/**
	 * Written by the worker thread before it posts -4 and read by handler; when it is empty a
	 * generic error toast is shown instead.
	 */
	String message = null;

	private CustomProgressDialog customProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_person);
		MyApplication.getInstance().addActivity(this);
		context = this;
		requestData = new DataResult(context);
		// 添加初始化
		initView();
		initControl();
		initData();

	}

	private void initView() {
		this.cusTitle = (CustomTitlebar) findViewById(R.id.sys_person_title);
		this.faceImage = (RemoteImageView) findViewById(R.id.sys_person_face_image);
		this.txtName = (TextView) findViewById(R.id.sys_person_txt_name);
		this.txtSex = (TextView) findViewById(R.id.sys_person_txt_sex);
		this.txtGuanxi = (TextView) findViewById(R.id.sys_person_txt_class);

		this.editName = (EditText) findViewById(R.id.sys_person_name);
		this.editSex = (EditText) findViewById(R.id.sys_person_sex);
		this.editGuanxi = (EditText) findViewById(R.id.sys_person_class);
		
		this.txtSchool = (TextView) findViewById(R.id.company);
		this.txtPhone = (TextView) findViewById(R.id.count);
		this.txtBabyName = (TextView) findViewById(R.id.babyName);
		this.txtBabySex = (TextView) findViewById(R.id.sex);
		this.txtBirthday = (TextView) findViewById(R.id.birthday);
		this.txtAge = (TextView) findViewById(R.id.age);
		this.txtGrades = (TextView) findViewById(R.id.grades);

		this.editSchool = (TextView) findViewById(R.id.sys_person_school);
		this.editPhone = (EditText) findViewById(R.id.sys_person_phone);
		this.editBabyName = (EditText) findViewById(R.id.sys_person_babyName);
		this.editBabySex = (EditText) findViewById(R.id.sys_person_sex2);
		this.editBirthday = (EditText) findViewById(R.id.sys_person_birthday);
		this.editAge = (EditText) findViewById(R.id.sys_person_age);
		this.editGrades = (EditText) findViewById(R.id.sys_person_grades);

		this.btnPWD = (Button) findViewById(R.id.sys_person_btn_password);
		this.btn_face = (Button) findViewById(R.id.sys_person_face_btn);
		this.btnEdit = (Button) findViewById(R.id.sys_person_editBtn);


	}

	private void initControl() {
		this.cusTitle.getBtnLeft().setOnClickListener(this);
		this.cusTitle.setTitle("详情");

		this.faceImage.setOnClickListener(this);
		// Captions are replaced so the layout's rows show other fields; case 37 fills the edit
		// fields to match, such as the TextPhone caption above editBabySex, which gets the
		// cellphone.
		this.txtName.setText(getResources().getString(R.string.TextTeacherName));
		this.txtGuanxi.setText(getResources().getString(R.string.TextGrades));
		this.txtBabyName.setText(getResources().getString(R.string.TextZhiwei));
		this.txtBabySex.setText(getResources().getString(R.string.TextPhone));
		this.txtBirthday.setText(getResources().getString(R.string.TextQQ));
		this.txtAge.setText(getResources().getString(R.string.TextEmail));
		this.txtGrades.setText(getResources().getString(R.string.TextJianjie));
		
		// This field receives the QQ value in case 37 and cannot be focused or clicked.
		editBirthday.setFocusable(false);
		editBirthday.setClickable(false);

	}

	/***
	 * 初始化数据
	 */
	private void initData() {
		// Title-bar right button, password, avatar and edit buttons are hidden because this screen
		// only displays another user.
		this.cusTitle.getBtnRight().setVisibility(View.GONE);
		this.btnPWD.setVisibility(View.GONE);
		this.btn_face.setVisibility(View.GONE);
		this.btnEdit.setVisibility(View.GONE);
		String userID = getIntent().getStringExtra("id");
		// Without an ID the screen shows a toast and closes; the return keeps the fetch from
		// starting.
		if(TextUtils.isEmpty(userID)){
			Toast.makeText(ContactDetailActivity.this, "用户信息有误", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		getReleaseUserInfo(userID);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pu_top_btn_left:
			finish();
			break;
		}
	}

	
	/**
	 * 根据id 获取用户信息
	 * @param userID
	 */
	private void getReleaseUserInfo(final String userID){
		// SHOW is queued before the thread starts, so the progress dialog exists before handler
		// processes any result that dismisses it.
		handler.sendEmptyMessage(SHOW);
		new Thread(new Runnable() {
			@Override
			public void run() {
				DownloadResult downLoadResult = requestData.getUserInfo(userID,
						Constants.TOKENID);
				if (downLoadResult != null) {
					// Status 0 with a user posts 37 carrying it; status 0 with no user posts -4
					// with the server message; any other status is posted as its own code; a null
					// result posts -4.
					if (downLoadResult.status == 0) {
						User user = (User) downLoadResult.objData;
						if(user == null){
							message = downLoadResult.message;
							handler.sendEmptyMessage(-4);
							
						}else{
							Message msg = new Message();
							msg.what = 37;
							msg.obj = user;
							handler.sendMessage(msg);
						}
						
					} else {
						handler.sendEmptyMessage(downLoadResult.status);
					}

				} else {
					handler.sendEmptyMessage(-4);
				}
			}
		}).start();
	}
	/**
	 * Created on the main thread during construction, so handleMessage runs on the main thread and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// -9 and 9 both end the session through MyApplication.logout and open LoginActivity,
			// differing only in the toast text.
			case -9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(context, "您长时间未进行任何操作，请重新登录！！", Toast.LENGTH_LONG)
						.show();
				startActivity(new Intent(context, LoginActivity.class));
				break;
			case -6:
				customProgressDialog.dismiss();
				Toast.makeText(context, "请求超时", Toast.LENGTH_LONG).show();
				break;
			case -5:
				customProgressDialog.dismiss();
				Toast.makeText(context, "没有网络", Toast.LENGTH_LONG).show();
				break;
			case -4:
				customProgressDialog.dismiss();
				if (TextUtils.isEmpty(message)) {
					Toast.makeText(context, "请求出错了", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
				break;
			case 0:
				customProgressDialog.dismiss();
				break;
			case 9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(context, "您的账号已在其他地方上线，请重新登录！", Toast.LENGTH_LONG).show();
				startActivity(new Intent(context, LoginActivity.class));
				break;
			case SHOW:
				customProgressDialog = CustomProgressDialog
						.createDialog(context);
				customProgressDialog.show();
				break;

			case 37: // 根据id 获取用户信息
				customProgressDialog.dismiss();
				userInfo = (User) msg.obj;
				// The worker never posts 37 with a null user, so this branch is only a guard.
				if(userInfo == null){
					Toast.makeText(context, "用户信息有误", Toast.LENGTH_SHORT).show();
				}else{
					// Type 0 gets the family-name caption; any other type keeps the teacher-name
					// caption.
					if (userInfo.getUserPerType() == 0) {
						txtName.setText(getResources().getString(
								R.string.TextFamilyName));
					} else {
						txtName.setText(getResources().getString(
								R.string.TextTeacherName));
					}
					editGuanxi.setText(userInfo.getDepartmentName());
					editName.setText(userInfo.getUserName());
					editSex.setText(userInfo.getSex());
					editSchool.setText(userInfo.getCompanyName());
					editPhone.setText(userInfo.getUserPhone());
					editBabyName.setText(userInfo.getPositionID());
					editBabySex.setText(userInfo.getCellphone());
					editBirthday.setText(userInfo.getUserQQ());
					editAge.setText(userInfo.getUserMail());
					editGrades.setText(userInfo.getSummary());
					// The picture path is appended as the photoURL query value, and the avatar
					// loads only when that path is non-empty.
					if(userInfo.getUserPicURL()!=null && !userInfo.getUserPicURL().equals("") && faceImage!=null ){
						faceImage.setResizeRoundCornerImageUrl("http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL="+userInfo.getUserPicURL(), 100, 20);
					}
				}
				
				break;
			}
		}
	};

}
