/*
 * Shows the signed-in user's profile, parsed with Gson from the "LoginInfoJsonStr" shared
 * preference, and chooses labels and field meanings by Constants.IS_TEACHER (teacher or parent).
 * An edit button toggles the fields between read-only and editable; the second press copies them
 * into the parsed LoginResult and submits it on a background thread. The avatar can come from the
 * gallery or the camera, goes through the system crop activity, is saved as a JPEG and is
 * uploaded. Worker threads report through the Handler by message code: SHOW opens the progress
 * dialog and the result codes close it and show a toast. The userInfo, filepath and message fields
 * are shared between the UI thread and these workers.
 */
package com.evterix.childyun.activity.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.MySharedPreferences;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.entity.BaseResult;
import com.evterix.childyun.entity.LoginResult;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.ActivityHelper;
import com.evterix.childyun.util.BitmapUtil;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;
import com.evterix.childyun.view.RemoteImageView;
import com.garbenor.im.IMFilePathManager;
import com.garbenor.im.VCardProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/*
 * 个人信息
 */
public class SysPersonActivity extends Activity implements View.OnClickListener {
	private CustomTitlebar cusTitle;// 标题栏
	private DataResult requestData;// 访问网络部分
	private RemoteImageView faceImage;// 头像
	/**
	 * Label views; initControl rewrites them with teacher wording, while for parents they keep the
	 * text set in the layout.
	 */
	private TextView txtName, txtSex, txtGuanxi, txtSchool, txtPhone,
			txtBabyName, txtBabySex, txtBirthday, txtAge, txtGrades;
	/**
	 * Local avatar path of the form <head dir>/<userID>.jpg, set in initData and getImageToView
	 * and read by the upload thread.
	 */
	private String filepath = "";
	protected Map<String, SoftReference<Bitmap>> mMapIMUserToAvatar = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Each field carries different data by role, e.g. editBabySex shows the baby's sex for a
	 * parent but the contact phone for a teacher, and editBirthday shows the QQ number for a
	 * teacher.
	 */
	private EditText editName, editSex, editGuanxi, editPhone, editBabyName,
			editBabySex, editBirthday, editAge, editGrades;
	/**
	 * A plain TextView, so the company name is display-only and never copied back into userInfo.
	 */
	private TextView editSchool;
	private Button btnPWD, btn_face, btnEdit;
	private Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_person);
		MyApplication.getInstance().addActivity(this);
		// context must be assigned before DataResult is built from it, and initView must run
		// before initControl and initData because both use the views it finds.
		context = this;
		requestData = new DataResult(context);
		initView();
		initControl();
		initData();
	}

	private void initView() {
		cusTitle = (CustomTitlebar) findViewById(R.id.sys_person_title);
		faceImage = (RemoteImageView) findViewById(R.id.sys_person_face_image);
		txtName = (TextView) findViewById(R.id.sys_person_txt_name);
		txtSex = (TextView) findViewById(R.id.sys_person_txt_sex);
		txtGuanxi = (TextView) findViewById(R.id.sys_person_txt_class);

		editName = (EditText) findViewById(R.id.sys_person_name);
		editSex = (EditText) findViewById(R.id.sys_person_sex);
		editGuanxi = (EditText) findViewById(R.id.sys_person_class);

		txtSchool = (TextView) findViewById(R.id.company);
		txtPhone = (TextView) findViewById(R.id.count);
		txtBabyName = (TextView) findViewById(R.id.babyName);
		txtBabySex = (TextView) findViewById(R.id.sex);
		txtBirthday = (TextView) findViewById(R.id.birthday);
		txtAge = (TextView) findViewById(R.id.age);
		txtGrades = (TextView) findViewById(R.id.grades);

		editSchool = (TextView) findViewById(R.id.sys_person_school);
		editPhone = (EditText) findViewById(R.id.sys_person_phone);
		editBabyName = (EditText) findViewById(R.id.sys_person_babyName);
		editBabySex = (EditText) findViewById(R.id.sys_person_sex2);
		editBirthday = (EditText) findViewById(R.id.sys_person_birthday);
		editAge = (EditText) findViewById(R.id.sys_person_age);
		editGrades = (EditText) findViewById(R.id.sys_person_grades);
		btnPWD = (Button) findViewById(R.id.sys_person_btn_password);
		btn_face = (Button) findViewById(R.id.sys_person_face_btn);
		btnEdit = (Button) findViewById(R.id.sys_person_editBtn);
	}

	private void initControl() {
		cusTitle.getBtnLeft().setOnClickListener(this);
		faceImage.setOnClickListener(this);
		btnPWD.setOnClickListener(this);
		btn_face.setOnClickListener(this);
		btnEdit.setOnClickListener(this);

		// Teachers reuse the parent layout, so every label whose field holds teacher data is
		// relabelled.
		if (Constants.IS_TEACHER) {// 老师
			txtName.setText(getResources().getString(R.string.TextTeacherName));
			txtGuanxi.setText(getResources().getString(R.string.TextGrades));
			txtBabyName
					.setText(getResources().getString(R.string.TextZhiwei));
			txtBabySex.setText(getResources().getString(R.string.TextPhone));
			txtBirthday.setText(getResources().getString(R.string.TextQQ));
			txtAge.setText(getResources().getString(R.string.TextEmail));
			txtGrades.setText(getResources().getString(R.string.TextJianjie));

		} else {// 家长
			// A parent's birthday is set only through the date dialog; edit mode makes it
			// clickable and registers the click listener.
			editBirthday.setFocusable(false);// 不可编辑
			editBirthday.setClickable(false);// 点击失效
		}
	}

	/**
	 * Stays null until initData parses the stored JSON; onClick ignores edit and avatar presses
	 * while it is null.
	 */
	private LoginResult userInfo;// 用户信息

	private void initData() {
		cusTitle.getBtnRight().setVisibility(View.GONE);// 删除右按钮
		String loginUserInfoStr = com.evterix.childyun.MySharedPreferences
				.getString(this, "LoginInfoJsonStr");
		gson = new Gson();
		// Without stored login JSON, the fields stay blank and userInfo stays null; onClick then
		// ignores edit and avatar presses.
		if (TextUtils.isEmpty(loginUserInfoStr)) {
			Toast.makeText(this, "用户信息有误", Toast.LENGTH_SHORT).show();
		} else {
			userInfo = gson.fromJson(loginUserInfoStr, LoginResult.class);

			editName.setText(userInfo.getUserName());
			editSex.setText(userInfo.getSex());
			editSchool.setText(userInfo.getCompanyName());
			editPhone.setText(userInfo.getMobile());
			if (Constants.IS_TEACHER) {// 老师
				editGuanxi.setText(userInfo.getDepartmentName());
				editBabyName.setText(userInfo.getPosition());
				editBabySex.setText(userInfo.getUserPhone());
				editBirthday.setText(userInfo.getUserQQ());
				editAge.setText(userInfo.getUserMail());
				editGrades.setText(userInfo.getSummary());

			} else {// 家长
				editGuanxi.setText(userInfo.getRelation());
				editBabyName.setText(userInfo.getBabyName());
				editBabySex.setText(userInfo.getBabySex());
				editBirthday.setText(userInfo.getBabyBirthday());
				editAge.setText(userInfo.getBabyAge());
				editGrades.setText(userInfo.getDepartmentName());
			}

			// For a head directory D and user ID 42 this gives D/42.jpg, the same name
			// getImageToView writes.
			filepath = BitmapUtil.getHeadPath(this) + "/" + userInfo.getUserID()
					+ ".jpg";
			// decodeFile returns null when the file is missing or is not a decodable image, so the
			// remote picture is requested only then.
			if (BitmapFactory.decodeFile(filepath) != null) {
				faceImage.setLocalResizeRoundCornerImage(filepath);
			} else {
				if (userInfo.getUserPicPath() != null
						&& !userInfo.getUserPicPath().equals("")) {
					if (faceImage != null) {
						faceImage
								.setResizeRoundCornerImageUrl(
										"http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL="
												+ userInfo.getUserPicPath(), 100, 20);
					}
				}
			}
		}
		if (userInfo == null) {
		}

	}

	@Override
	public void onClick(View v) {
		// Title-bar back button takes the same path as the hardware back key.
		if (v.getId() == R.id.pu_top_btn_left) {
			backDialog();
		} else if (v.getId() == R.id.sys_person_btn_password) {
			// 修改密码
			Intent intent1 = new Intent(this, SysPasswordActivity.class);
			startActivity(intent1);
		} else if (v.getId() == R.id.sys_person_face_image && userInfo != null) {
			// 更换头像
			showDialog();

		} else if (v.getId() == R.id.sys_person_face_btn && userInfo != null) {
			showDialog();
		} else if (v.getId() == R.id.sys_person_editBtn && userInfo != null) {
			// editFlag 0 means read-only and 1 means editing; the first press unlocks the fields
			// and the second writes them back and submits.
			if (editFlag == 0) {
				editFlag = 1;
				btnEdit.setText("提交修改");
				editSex.setFocusable(true);
				editSex.setFocusableInTouchMode(true);
				editPhone.setFocusable(true);
				editPhone.setFocusableInTouchMode(true);
				editBabyName.setFocusable(true);
				editBabyName.setFocusableInTouchMode(true);
				editBabySex.setFocusable(true);
				editBabySex.setFocusableInTouchMode(true);
				// A teacher types the QQ number directly into editBirthday, while a parent may
				// type the relation and picks the birthday through the date dialog.
				if (Constants.IS_TEACHER) {// 老师
					editBirthday.setFocusable(true);
					editBirthday.setFocusableInTouchMode(true);
					editGrades.setFocusable(true);
					editGrades.setFocusableInTouchMode(true);
					editGrades.setBackgroundResource(R.drawable.corners);
					editAge.setFocusable(true);
					editAge.setFocusableInTouchMode(true);
					editAge.setBackgroundResource(R.drawable.corners);
				} else {// 家长
					editGuanxi.setFocusable(true);
					editGuanxi.setFocusableInTouchMode(true);
					editGuanxi.setBackgroundResource(R.drawable.corners);
					editBirthday.setClickable(true);// 可以点击
					editBirthday.setOnClickListener(this);
				}
				editSex.setBackgroundResource(R.drawable.corners);
				editPhone.setBackgroundResource(R.drawable.corners);
				editBabyName.setBackgroundResource(R.drawable.corners);
				editBabySex.setBackgroundResource(R.drawable.corners);
				editBirthday.setBackgroundResource(R.drawable.corners);

			} else {
				editFlag = 0;
				btnEdit.setText("编辑资料");

				// Values are written into userInfo before submitEdit starts the worker that reads
				// it.
				userInfo.setMobile(editPhone.getText().toString());

				if (Constants.IS_TEACHER) {// 老师
					userInfo.setSex(editSex.getText().toString());
					userInfo.setPosition(editBabyName.getText().toString());
					userInfo.setUserPhone(editBabySex.getText().toString());
					userInfo.setUserQQ(editBirthday.getText().toString());
					userInfo.setUserMail(editAge.getText().toString());
					userInfo.setSummary(editGrades.getText().toString());
				} else {// 家长
					userInfo.setSex(editSex.getText().toString());
					userInfo.setRelation(editGuanxi.getText().toString());
					userInfo.setBabyName(editBabyName.getText().toString());
					userInfo.setBabySex(editBabySex.getText().toString());
					userInfo.setBabyBirthday(editBirthday.getText().toString());
					userInfo.setBabyAge(editAge.getText().toString());
				}
				// The fields are locked straight after the request starts, without waiting for its
				// result.
				submitEdit();
				editName.setFocusable(false);
				editName.setFocusableInTouchMode(false);
				editSex.setFocusable(false);
				editSex.setFocusableInTouchMode(false);
				editGuanxi.setFocusable(false);
				editGuanxi.setFocusableInTouchMode(false);
				editBabyName.setFocusable(false);
				editBabyName.setFocusableInTouchMode(false);
				editPhone.setFocusable(false);
				editPhone.setFocusableInTouchMode(false);
				editBabySex.setFocusable(false);
				editBabySex.setFocusableInTouchMode(false);
				editAge.setFocusable(false);
				editAge.setFocusableInTouchMode(false);
				editGrades.setFocusable(false);
				editGrades.setFocusableInTouchMode(false);
				if (Constants.IS_TEACHER) {// 老师
					editBirthday.setFocusable(false);
					editBirthday.setFocusableInTouchMode(false);
				} else {// 家长
					// Removing the listener stops birthday taps from opening the date dialog after
					// editing ends.
					editBirthday.setClickable(false);// 不可点击
					editBirthday.setOnClickListener(null);
				}

				// Clearing the background removes the rounded edit frame so the fields look like
				// plain text again.
				editSex.setBackgroundDrawable(null);
				editPhone.setBackgroundDrawable(null);
				editBabyName.setBackgroundDrawable(null);
				editBabySex.setBackgroundDrawable(null);
				editAge.setBackgroundDrawable(null);
				editGrades.setBackgroundDrawable(null);
				editBirthday.setBackgroundDrawable(null);
				editGuanxi.setBackgroundDrawable(null);
			}
		} else if (v.getId() == R.id.sys_person_birthday) {
			// 选择日期
			MyDatePickerDialog datePickerDialog = new MyDatePickerDialog(this,
					listener, 2010, cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.setTitle("请选择生日");
			datePickerDialog.show();
		}
	}

	private String message = "";

	private void submitEdit() {
		// SHOW is queued before the thread starts, so the main looper creates the progress dialog
		// before any result message tries to dismiss it.
		handler.sendEmptyMessage(SHOW);
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Sends the whole userInfo with update type "Other" and empty file arguments.
				BaseResult bResult = requestData.UpdateUserInfo(
						Constants.TOKENID, Constants.USERID, "Other", "", "",
						userInfo);

				message = "";
				message = bResult.desc;
				// Code 1 is remapped to -4 so the handler shows the server's desc text; other
				// codes pass through, e.g. 0 success, -5 no network, -6 timeout, 9 and -9 forced
				// logout.
				if (bResult.code == 1) {
					handler.sendEmptyMessage(-4);

				} else {
					handler.sendEmptyMessage(bResult.code);

				}
				// Only on success is the edited profile written back to preferences, so a later
				// initData shows the new values.
				if (bResult.code == 0) {
					String newUserInfo = gson.toJson(userInfo);
					MySharedPreferences.saveString(context, "LoginInfoJsonStr",
							newUserInfo);
				}
			}
		}.start();

	}

	// 选择相片对话框
	private void showDialog() {
		new AlertDialog.Builder(this)
				.setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item index 0 is the gallery and 1 is the camera, matching the order in
						// items.
						switch (which) {
						case 0:
							Intent intentFromGallery = new Intent();
							intentFromGallery.setType("image/*"); // 设置文件类型
							intentFromGallery
									.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intentFromGallery,
									IMAGE_REQUEST_CODE);
							break;
						case 1:
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断存储卡是否可用，存储照片文件
							if (ActivityHelper.hasSdcard()) {
								intentFromCapture.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(Environment
												.getExternalStorageDirectory(),
												IMAGE_FILE_NAME)));
							}
							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);
							break;
						default:
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	/**
	 * Request codes route results in onActivityResult: gallery and camera go to crop, and crop
	 * goes to getImageToView.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private String[] items = new String[] { "选择本地图片", "拍照" };
	public final static int USERINFO = 100;
	private int editFlag = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		// 如果是直接从相册获取
		case IMAGE_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				try {
					// The gallery returns a content Uri in data; if data is null the exception is
					// caught and printed.
					startPhotoZoom(data.getData());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		// 如果是调用相机拍照时
		case CAMERA_REQUEST_CODE:
			if (ActivityHelper.hasSdcard()) {
				// The camera wrote its picture to faceImage.jpg in external storage, set through
				// EXTRA_OUTPUT in showDialog.
				File tempFile = new File(Environment
						.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
				if (resultCode == Activity.RESULT_OK) {
					startPhotoZoom(Uri.fromFile(tempFile));
				}
			} else {
				Toast.makeText(SysPersonActivity.this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_LONG).show();
			}
			break;
		// 取得裁剪后的图片
		case RESULT_REQUEST_CODE:
			// A cancelled crop returns no Intent, which leaves the current avatar untouched.
			if (data != null) {
				getImageToView(data);
			}
			break;
		case USERINFO:
			// The screen reloads from stored preferences.
			if (RESULT_OK == resultCode) {
				// Re-running initData refills every field and the avatar from the stored JSON.
				initData();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片方法实现
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the crop activity for a square 1:1 image of 320x320 pixels and, through
		// return-data, for the Bitmap itself in the "data" extra rather than a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 保存裁剪之后的图片并上传
	 */
	private void getImageToView(Intent data) {
		// No extras means no bitmap was returned, so nothing is shown, saved or uploaded.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			// The cropped bitmap is shown at once, before the upload finishes.
			Drawable drawable = new BitmapDrawable(photo);
			faceImage.setImageDrawable(drawable);
			try {

				filepath = BitmapUtil.getHeadPath(this) + "/"
						+ userInfo.getUserID() + ".jpg";

				// Overwrites the previous avatar file for this user at full JPEG quality; an
				// exception while writing is caught and the upload still starts.
				FileOutputStream out = new FileOutputStream(filepath);
				photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();

			} catch (Exception e) {
			}

			handler.sendEmptyMessage(SHOW);
			new Thread(new Runnable() {
				@Override
				public void run() {
					Gson gson2 = new Gson();
					// This local userInfo hides the field and is re-read from preferences, so
					// unsubmitted edits in the form are not sent with the picture.
					LoginResult userInfo = gson2.fromJson(MySharedPreferences.getString(
							SysPersonActivity.this, "LoginInfoJsonStr"),
							LoginResult.class);

					// Update type "UserPicName" sends the saved JPEG path as the file argument.
					BaseResult bResult = requestData.UpdateUserInfo(
							Constants.TOKENID, Constants.USERID, "UserPicName",
							"", filepath, userInfo);

					message = "";
					message = bResult.desc;
					if (bResult.code == 1) {
						// On code 1 the local JPEG is deleted before the error message is shown.
						new File(filepath).delete(); // 删除临时文件
						handler.sendEmptyMessage(-4);

					} else {
						handler.sendEmptyMessage(bResult.code);

					}
				}
			}).start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backDialog();
			// 返回键由 backDialog 处理，避免未确认就关闭页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void backDialog() {
		// While editing, a confirmation dialog appears; otherwise the screen returns RESULT_OK and
		// closes immediately.
		if (editFlag == 1) {
			AlertDialog.Builder d = new AlertDialog.Builder(this);
			d.setTitle("提示");
			d.setMessage("亲，你没有提交修改哦，你确认后退么?");
			d.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// RESULT_OK is set before finish so the caller receives it.
							SysPersonActivity.this.setResult(RESULT_OK);
							finish();
						}
					});
			d.setNegativeButton("取消", null);
			d.show();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	private Context context;

	public final static int PASSWORD = 100;

	/**
	 * Message code that creates and shows the progress dialog; the result cases dismiss it.
	 */
	public static final int SHOW = 3;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Both -9 (session idle too long) and 9 (account signed in elsewhere) log out and open
			// the login screen.
			case -9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(SysPersonActivity.this,
						"您长时间未进行任何操作，请重新登录！！", Toast.LENGTH_LONG).show();
				startActivity(new Intent(SysPersonActivity.this,
						LoginActivity.class));

				break;
			case 9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(SysPersonActivity.this, "您的账号已在其他地方上线，请重新登录！",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(SysPersonActivity.this,
						LoginActivity.class));
				break;
			case -6:// 超时
				customProgressDialog.dismiss();
				Toast.makeText(SysPersonActivity.this, "提交超时", Toast.LENGTH_LONG)
						.show();
				break;
			case -5:// 网络
				customProgressDialog.dismiss();
				Toast.makeText(SysPersonActivity.this, "没有网络",
						Toast.LENGTH_LONG).show();
				break;
			// Shows the server's desc, or a generic error text when desc is empty.
			case -4:
				customProgressDialog.dismiss();
				if (TextUtils.isEmpty(message)) {
					Toast.makeText(SysPersonActivity.this, "提交错误",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(SysPersonActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
				break;
			// On success the file at the IM avatar path is decoded again and put into the VCard
			// cache.
			case 0:// 成功
				Bitmap bmp = BitmapFactory
						.decodeFile(IMFilePathManager.getInstance()
								.getAvatarSavePath(userInfo.getUserID()));
				VCardProvider.getInstance().addAvatarToCache(
						userInfo.getUserID(), bmp);
				customProgressDialog.dismiss();
				Toast.makeText(SysPersonActivity.this, "修改成功",
						Toast.LENGTH_LONG).show();
				break;
			case SHOW:
				// A new dialog is created on each SHOW and kept in the field that the result cases
				// dismiss.
				customProgressDialog = CustomProgressDialog
						.createDialog(SysPersonActivity.this);
				customProgressDialog.show();
				break;
			default:
				break;
			}
		};

	};
	private CustomProgressDialog customProgressDialog;
	/**
	 * Holds the birthday chosen in the date dialog; it is also the start position for the next
	 * dialog.
	 */
	private Calendar cal = Calendar.getInstance();
	private android.app.DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// cal is updated before the check, so a rejected future date still becomes the
			// dialog's start date next time.
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// 选择的日期晚于当前时间则无效
			Calendar c = Calendar.getInstance();
			// A date later than now only shows a toast, and the birthday and age fields keep their
			// old text.
			if ((cal.getTimeInMillis() > c.getTimeInMillis())) {
				Toast.makeText(context, "请填写正确的生日", Toast.LENGTH_SHORT).show();
			} else {
				updateDate();
			}

		}
	};

	private void updateDate() {
		// Formats as year-month-day, e.g. 7 March 2012 becomes 2012-03-07.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		editBirthday.setText(sdf.format(cal.getTime()));
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Age counts the birth year as 1: born 2012, viewed in 2016, gives 2016 - 2012 + 1 = 5.
		editAge.setText(String.valueOf(year - cal.get(Calendar.YEAR) + 1));
	}

	/**
	 * Date dialog whose second constructor relabels the buttons; the first only passes the theme
	 * through.
	 */
	public class MyDatePickerDialog extends DatePickerDialog {

		public MyDatePickerDialog(Context context, int theme,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, theme, callBack, year, monthOfYear, dayOfMonth);
		}

		public MyDatePickerDialog(Context context, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
			// The dialog itself is the positive-button listener, so the DatePickerDialog's own
			// click handling reports the date to callBack.
			this.setButton("确定", this);
			// The negative button's empty listener only lets the dialog close, so no date is
			// reported.
			this.setButton2("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
		}
	}

}
