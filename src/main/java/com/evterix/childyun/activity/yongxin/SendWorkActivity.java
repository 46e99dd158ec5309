/*
 * Builds a task post whose category is set to "31" for a fresh draft. Optional location, photos,
 * voice recording and password are collected into one SendApproval draft, which is then handed to
 * a confirmation screen. onCreate restores the draft from saved state, then initView, initControl
 * and initData run in that order, because the later two use the view fields the first one fills.
 * Taps open sub-screens with request codes, and onActivityResult copies their returned extras into
 * the draft and updates the bottom bar. onSaveInstanceState writes the draft back under the same
 * key that onCreate reads.
 */
package com.evterix.childyun.activity.yongxin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.childyun.CRecDialogActivity;
import com.evterix.childyun.EncryptionActivity;
import com.evterix.childyun.LocationDemo;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.PhotoDialogActivity;
import com.evterix.childyun.R;
import com.evterix.childyun.entity.model.SendApproval;
import com.evterix.childyun.view.CustomBottombar;
import com.evterix.childyun.view.CustomTitlebar;

import java.util.ArrayList;

public class SendWorkActivity extends Activity implements View.OnClickListener {

	/**
	 * Request codes that tell onActivityResult which sub-screen returned; each launch in onClick
	 * uses exactly one of them.
	 */
	public static final int LOCATIONMAP = 100;
	public static final int PHOTO = 110;
	public static final int RECROD = 120;
	public static final int ENCRYPTION = 140;
	public static final int SURE = 160;

	private EditText edtContent;
	private TextView txtAddress;
	private CustomBottombar cusBottom;
	private CustomTitlebar cusTitle;

	/**
	 * Suffix appended to the trimmed text when the post is submitted; it is initialized so the
	 * concatenation never produces the text null.
	 */
	private String aitNames = "";
	/**
	 * The single draft that every handler reads and writes; it is what gets saved on recreation
	 * and passed to the confirmation screen.
	 */
	private SendApproval sendApproval;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_work);
		MyApplication.getInstance().addActivity(this);

		// 恢复之前保存的数据
		if (savedInstanceState != null
				&& savedInstanceState.getSerializable("sendApproval") != null) {
			// Restoring here, before initData, matters: initData creates a fresh draft only when
			// sendApproval is still null, and otherwise re-derives the bar states from the
			// restored fields.
			sendApproval = (SendApproval) savedInstanceState
					.getSerializable("sendApproval");
		}
		initView();
		initControl();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		cusBottom = (CustomBottombar) findViewById(R.id.send_work_bottom);
		cusTitle = (CustomTitlebar) findViewById(R.id.send_work_title);
		edtContent = (EditText) findViewById(R.id.send_work_edt_content);
		txtAddress = (TextView) findViewById(R.id.send_work_txt_address);
	}

	/**
	 * 初始化控件事件
	 */
	private void initControl() {
		// All clicks go to this activity's onClick, which dispatches on view id, so the bar's tabs
		// are matched there by their pu_bottom and pu_top ids.
		cusBottom.setTxtlocation(this);
		cusBottom.setTxtcamera(this);
		cusBottom.setTxtrecord(this);
		cusBottom.setTxtencryption(this);
		cusTitle.setOnBtnLeft(this);
		cusTitle.setOnBtnRight(this);
		cusTitle.setOnBtnType(this);
		cusTitle.setOnTxtTitle(this);
		edtContent.setOnClickListener(this);
		txtAddress.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// A restored draft skips this branch, so its category is whatever was saved.
		if (sendApproval == null) {
			sendApproval = new SendApproval();
			sendApproval.setCategory("31");
		} else {
			String address = sendApproval.getAddress();
			// Example: a restored address "Park" sets the label to " 位置:Park" and passes false to
			// the location tab.
			if (address != null && !address.equals("")) {
				txtAddress.setText(" 位置:" + sendApproval.getAddress());
				cusBottom.setTxtlocationBg(false);
			}

			String password = sendApproval.getPwd();
			// TextUtils.isEmpty treats both null and "" as no password, leaving the tab as it was.
			if (!TextUtils.isEmpty(password)) {
				cusBottom.setTxtencryption(false);
			}

			ArrayList<String> phPath = sendApproval.getPhoto();
			// Both outcomes are set explicitly, so an empty restored photo list passes true to the
			// camera tab.
			if (phPath != null && phPath.size() > 0) {
				cusBottom.setTxtcameraBg(false);
			} else {
				cusBottom.setTxtcameraBg(true);
			}

			String mFilePathOutput = sendApproval.getRecord();
			if (mFilePathOutput != null && mFilePathOutput.length() > 0) {
				cusBottom.setTxtrecordBg(false);
			} else {
				cusBottom.setTxtrecordBg(true);
			}
		}
	}

	public void onClick(View v) {
		// Tapping the address label reopens the picker, seeded with the draft's current
		// coordinates and address.
		if (v.getId() == R.id.send_work_txt_address) {
			// 修改位置
			Intent locationMap = new Intent(SendWorkActivity.this,
					LocationDemo.class);
			locationMap.putExtra("longitude", sendApproval.getLongitude());
			locationMap.putExtra("latitude", sendApproval.getLatitude());
			locationMap.putExtra("address", sendApproval.getAddress());
			startActivityForResult(locationMap, LOCATIONMAP);
			overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
		} else if (v.getId() == R.id.pu_bottom_txt_tab1) {
			// 添加位置
			if (sendApproval.getLatitude() > 0
					&& sendApproval.getLongitude() > 0) {
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("你确定要删除位置信息吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Resetting to 0.0 makes the check above treat the
										// location as absent on the next tap.
										sendApproval.setAddress("");
										sendApproval.setLatitude(0.0);
										sendApproval.setLongitude(0.0);
										txtAddress.setText("");
										cusBottom.setTxtlocationBg(true);
									}
								}).setNegativeButton("取消", null).show();
			} else {
				// 不存在
				Intent locationMap = new Intent(SendWorkActivity.this,
						LocationDemo.class);
				startActivityForResult(locationMap, LOCATIONMAP);
				overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
			}
		} else if (v.getId() == R.id.pu_bottom_txt_tab2) {
			// 添加照片
			Intent sendCamera = new Intent(SendWorkActivity.this,
					PhotoDialogActivity.class);
			// Existing paths are passed only when the list is non-null, so the picker can start
			// from the current selection.
			if (sendApproval.getPhoto() != null) {
				sendCamera.putStringArrayListExtra("phPath",
						sendApproval.getPhoto());
			}
			startActivityForResult(sendCamera, PHOTO);
			overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
		} else if (v.getId() == R.id.pu_bottom_txt_tab3) {
			// 录音
			Intent sendRecord = new Intent(SendWorkActivity.this,
					CRecDialogActivity.class);
			// The current record path is passed even when it is null, so the recorder can receive
			// no path at all.
			sendRecord.putExtra("mFilePathOutput", sendApproval.getRecord());
			startActivityForResult(sendRecord, RECROD);
			overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
		} else if (v.getId() == R.id.pu_bottom_txt_tab5) {
			// 添加加密
			if (sendApproval.getPwd() != null && !sendApproval.getPwd().equals("")) {
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("你确定要删除加密？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										sendApproval.setPwd("");
										cusBottom.setTxtencryption(true);
									}
								}).setNegativeButton("取消", null).show();
			} else {
				// 不存在
				Intent encryption = new Intent(SendWorkActivity.this,
						EncryptionActivity.class);
				startActivityForResult(encryption, ENCRYPTION);
				overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
			}
		} else if (v.getId() == R.id.pu_top_btn_left) {
			// 返回
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("亲，你确认后退么，此操作会清空所填数据？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									finish();
								}
							}).setNegativeButton("取消", null).show();
		} else if (v.getId() == R.id.pu_top_btn_right) {
			// Length is checked after trimming: "   " gives 0 and shows the empty toast, 201
			// characters are rejected, and 1 to 200 are accepted. Length counts UTF-16 chars.
			String content = edtContent.getText().toString().trim();
			if (content.length() < 1) {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			} else if (content.length() > 200) {
				Toast.makeText(this, "内容不能超过200个字符", Toast.LENGTH_SHORT).show();
			} else {
				// 完成操作,跳转确认界面
				sendApproval.setContent(content + aitNames);
				Intent intentm = new Intent(SendWorkActivity.this,
						SendSigninSureActivity.class);
				intentm.putExtra("sendApproval", sendApproval);
				// The type and title extras tell the shared confirmation screen which kind of post
				// it is showing.
				intentm.putExtra("type", 5);
				intentm.putExtra("title", getResources().getString(R.string.Task));
				startActivityForResult(intentm, SURE);
				overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every case acts only on RESULT_OK, so a cancelled sub-screen leaves the draft unchanged.
		switch (requestCode) {
		case LOCATIONMAP:
			if (RESULT_OK == resultCode) {
				String address = data.getStringExtra("address");
				sendApproval.setAddress(address);
				// Missing extras default to 0.0, which the tab check in onClick treats as no
				// location.
				sendApproval.setLatitude(data.getDoubleExtra("latitude", 0.0));
				sendApproval
						.setLongitude(data.getDoubleExtra("longitude", 0.0));
				// The address is stored even when empty, but the label and tab change only for a
				// non-empty one, so they can keep showing an earlier location.
				if (address != null && !address.equals("")) {
					txtAddress.setText(" 位置:" + sendApproval.getAddress());
					cusBottom.setTxtlocationBg(false);
				}
			}
			break;
		case PHOTO:
			if (RESULT_OK == resultCode) {
				ArrayList<String> phPath = data
						.getStringArrayListExtra("phPath");
				sendApproval.setPhoto(phPath);
				// The returned list replaces the old one, and its size alone decides the camera
				// tab state.
				if (phPath.size() > 0) {
					cusBottom.setTxtcameraBg(false);
				} else {
					cusBottom.setTxtcameraBg(true);
				}
			}
			break;
		case RECROD:
			if (RESULT_OK == resultCode) {
				String mFilePathOutput = data
						.getStringExtra("mFilePathOutput");
				sendApproval.setRecord(mFilePathOutput);

				if (mFilePathOutput != null && mFilePathOutput.length() > 0) {
					cusBottom.setTxtrecordBg(false);
				} else {
					cusBottom.setTxtrecordBg(true);
				}
			}
			break;
		case ENCRYPTION:
			if (RESULT_OK == resultCode) {
				String password = data.getStringExtra("password");
				sendApproval.setPwd(password);
				// Unlike initData, the tab is updated here without checking whether the returned
				// password is empty.
				cusBottom.setTxtencryption(false);
			}
			break;
		case SURE:
			if (RESULT_OK == resultCode) {
				// 确认完成后关闭界面
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 保存数据
		outState.putSerializable("sendApproval", sendApproval);
	}

	public void closeInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus returns null when no view has focus; in that case there is no window
		// token, so nothing is hidden.
		if (imm != null && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void openInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips visibility rather than forcing it, so calling this while the
		// keyboard is showing may hide it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
