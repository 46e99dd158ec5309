/*
 * Screen for composing a growth entry: a "today" and a "tomorrow" study text plus an optional
 * location, photos, a voice recording, a password and a list of @-mentioned users. All of this
 * collects in one SendApproval draft, which is the only state kept across recreation and the only
 * object handed to the confirmation screen. onCreate restores the draft, looks up the views, wires
 * the listeners and then syncs the bottom bar with the draft. onClick opens helper screens under
 * fixed request codes, and onActivityResult copies each result back into the draft and flips the
 * matching bottom-bar indicator. A successful confirmation closes this screen too.
 */
package com.evterix.childyun.activity.yongxin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendGrowUpActivity extends Activity implements View.OnClickListener {
	private Button btnTitleLeft, btnTitleRight;

	private CustomBottombar cusBottom;
	private CustomTitlebar cusTitle;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them, so each
	 * of these and the four codes declared further down must stay distinct.
	 */
	public final static int AITPERSON = 150;
	public final static int SURE = 160;
	private EditText edtContent, edtContent2;
	private TextView txtAddress;

	/**
	 * Draft being built; every result handler writes into it, onSaveInstanceState stores it, and
	 * submit sends it to the confirmation screen.
	 */
	private SendApproval sendApproval;

	private TextView txtAif;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.send_growup);

		MyApplication.getInstance().addActivity(this);

		// The draft is restored before initData runs, so the bottom-bar indicators match the
		// attachments the draft already holds.
		if (savedInstanceState != null) {
			if (savedInstanceState.getSerializable("sendApproval") != null) {
				sendApproval = (SendApproval) savedInstanceState.getSerializable("sendApproval");
			}
		}

		// initView must come first because initControl and initData both use the fields it fills.
		initView();

		initControl();

		initData();
	}

	private void initView() {
		cusBottom = (CustomBottombar) findViewById(R.id.send_reports_bottom);
		cusTitle = (CustomTitlebar) findViewById(R.id.send_reports_title);
		edtContent = (EditText) findViewById(R.id.send_reports_edt_content);
		edtContent2 = (EditText) findViewById(R.id.send_reports_edt_content2);
		txtAddress = (TextView) findViewById(R.id.send_reports_txt_address);

		btnTitleLeft = (Button) findViewById(R.id.send_reports_btn_left);
		btnTitleRight = (Button) findViewById(R.id.send_reports_btn_right);

		txtAif = (TextView) findViewById(R.id.send_reports_txt_afi);
	}

	private void initControl() {
		cusBottom.setTxtlocation(this);
		cusBottom.setTxtcamera(this);
		cusBottom.setTxtrecord(this);
		cusBottom.setTxtencryption(this);

		cusTitle.setOnBtnLeft(this);
		cusTitle.setOnBtnRight(this);

		cusTitle.setOnBtnType(this);
		cusTitle.setOnTxtTitle(this);

		txtAddress.setOnClickListener(this);

		btnTitleLeft.setOnClickListener(this);
		btnTitleRight.setOnClickListener(this);
	}

	private void initData() {
		// A new draft is created only when none was restored, so the restored category and
		// attachments are never overwritten.
		if (sendApproval == null) {
			sendApproval = new SendApproval();
			sendApproval.setCategory("51");
		} else {
			String address = sendApproval.getAddress();
			if (address != null && !address.equals("")) {
				txtAddress.setText(" 位置:" + sendApproval.getAddress());
				// For each indicator, false means something is attached and true means nothing is,
				// and onActivityResult follows the same rule.
				cusBottom.setTxtlocationBg(false);
			}
			String password = sendApproval.getPwd();
			if (!TextUtils.isEmpty(password)) {
				cusBottom.setTxtencryption(false);
			}
			ArrayList<String> phPath = sendApproval.getPhoto();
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

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.send_reports_txt_address) {
			Intent intent = new Intent(SendGrowUpActivity.this, LocationDemo.class);
			intent.putExtra("longitude", sendApproval.getLongitude());
			intent.putExtra("latitude", sendApproval.getLatitude());
			intent.putExtra("address", sendApproval.getAddress());
			startActivityForResult(intent, LOCATIONMAP);
			overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
		} else if (v.getId() == R.id.send_reports_btn_left) {
			// The active tab gets the yellow text and the other gets white, and only the matching
			// text field stays visible.
			ColorStateList colorLeft = getResources().getColorStateList(R.color.YellowTextColor);
			ColorStateList colorRight = getResources().getColorStateList(R.color.white);

			btnTitleLeft.setTextColor(colorLeft);
			btnTitleRight.setTextColor(colorRight);

			edtContent.setVisibility(View.VISIBLE);
			edtContent.requestFocus();
			edtContent2.setVisibility(View.GONE);
		} else if (v.getId() == R.id.send_reports_btn_right) {

			ColorStateList colorLeft = getResources().getColorStateList(R.color.YellowTextColor);
			ColorStateList colorRight = getResources().getColorStateList(R.color.white);

			btnTitleLeft.setTextColor(colorRight);
			btnTitleRight.setTextColor(colorLeft);

			edtContent.setVisibility(View.GONE);
			edtContent2.setVisibility(View.VISIBLE);
			// Making the field focusable first lets requestFocus succeed after the field has been
			// switched back from GONE.
			edtContent2.setFocusable(true);
			edtContent2.setFocusableInTouchMode(true);
			edtContent2.requestFocus();

		} else if (v.getId() == R.id.pu_bottom_txt_tab1) {
			// A location counts as set only when both coordinates are above zero, and then this
			// tab offers to delete it; otherwise the picker opens with no prior values.
			if (sendApproval.getLatitude() > 0 && sendApproval.getLongitude() > 0) {
				new AlertDialog.Builder(this).setTitle("提示").setMessage("你确定要删除位置信息吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// Deleting clears the address and both coordinates, so the next tap on
						// this tab opens the picker again.
						sendApproval.setAddress("");
						sendApproval.setLatitude(0);
						sendApproval.setLongitude(0);
						txtAddress.setText("");
						cusBottom.setTxtlocationBg(true);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
			} else {
				Intent intent = new Intent(SendGrowUpActivity.this, LocationDemo.class);
				startActivityForResult(intent, LOCATIONMAP);
				overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
			}
		} else if (v.getId() == R.id.pu_bottom_txt_tab2) {
			Intent intent = new Intent(SendGrowUpActivity.this, PhotoDialogActivity.class);
			// Existing photo paths are passed on only when present, so the picker starts with the
			// current selection.
			if (sendApproval.getPhoto() != null)
				intent.putStringArrayListExtra("phPath", sendApproval.getPhoto());
			startActivityForResult(intent, PHOTO);
			overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);

		} else if (v.getId() == R.id.pu_bottom_txt_tab3) {
			Intent intent = new Intent(SendGrowUpActivity.this, CRecDialogActivity.class);
			intent.putExtra("mFilePathOutput", sendApproval.getRecord());
			startActivityForResult(intent, RECROD);
			overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
		} else if (v.getId() == R.id.pu_bottom_txt_tab5) {

			// Having a non-empty password switches this tab to asking to remove it, and removing
			// it sets the password to "" so the else branch runs next time.
			if (sendApproval.getPwd() != null && !sendApproval.getPwd().equals("")) {
				new AlertDialog.Builder(this).setTitle("提示").setMessage("你确定要删除加密？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						sendApproval.setPwd("");
						cusBottom.setTxtencryption(true);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
			} else {
				Intent intent = new Intent(SendGrowUpActivity.this, EncryptionActivity.class);
				startActivityForResult(intent, ENCRYPTION);
				overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
			}

		} else if (v.getId() == R.id.pu_top_btn_left) {
			// Leaving discards the whole draft, so the user must confirm first; the null negative
			// listener just dismisses the dialog.
			new AlertDialog.Builder(this).setTitle("提示").setMessage("亲，你确认后退么，此操作会清空所填数据？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			}).setNegativeButton("取消", null).show();
		} else if (v.getId() == R.id.pu_top_btn_right) {
			String content = edtContent.getText().toString().trim();
			String content2 = edtContent2.getText().toString().trim();
			// Checks run in this order and only the first failing rule is shown: both texts must
			// be non-empty after trimming, then each may hold at most 800 chars.
			if (content.length() < 1) {
				Toast.makeText(this, "今日学习不能为空", Toast.LENGTH_SHORT).show();
			} else if (content2.length() < 1) {
				Toast.makeText(this, "明日学习不能为空", Toast.LENGTH_SHORT).show();
			} else if (content.length() > 800) {
				Toast.makeText(this, "今日学习内容不能超过800个字符", Toast.LENGTH_LONG).show();
			} else if (content2.length() > 800) {
				Toast.makeText(this, "明日学习内容不能超过800个字符", Toast.LENGTH_LONG).show();
			} else {
				sendApproval.setContent(content);
				// The mention string is appended directly to the second text, e.g. "read" plus
				// "@A,@B" gives "read@A,@B".
				sendApproval.setContent2(content2 + aitNames);
				Intent intent = new Intent(SendGrowUpActivity.this, SendSigninSureActivity.class);
				intent.putExtra("sendApproval", sendApproval);
				// The confirmation screen gets the full draft plus a type and title; its OK result
				// comes back under SURE.
				intent.putExtra("type", 4);
				intent.putExtra("title", getResources().getString(R.string.GrowUp));
				startActivityForResult(intent, SURE);
				overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
			}
		}
	}

	public final static int LOCATIONMAP = 100;

	public final static int PHOTO = 110;

	public final static int RECROD = 120;

	public final static int ENCRYPTION = 140;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case LOCATIONMAP:
			if (Activity.RESULT_OK == resultCode) {
				// Coordinates are always stored, but the label and indicator change only when the
				// returned address is non-empty.
				String address = data.getStringExtra("address");
				sendApproval.setAddress(address);
				sendApproval.setLatitude(data.getDoubleExtra("latitude", 0));
				sendApproval.setLongitude(data.getDoubleExtra("longitude", 0));
				if (address != null && !address.equals("")) {
					txtAddress.setText(" 位置:" + sendApproval.getAddress());
					cusBottom.setTxtlocationBg(false);
				}

			}
			break;
		case PHOTO:
			if (Activity.RESULT_OK == resultCode) {
				ArrayList<String> phPath = data.getStringArrayListExtra("phPath");
				sendApproval.setPhoto(phPath);
				// An empty returned list resets the camera indicator to its empty state, so
				// removing every photo in the picker is reflected here.
				if (phPath.size() > 0) {
					cusBottom.setTxtcameraBg(false);
				} else {
					cusBottom.setTxtcameraBg(true);
				}
			}
			break;
		case RECROD:
			if (Activity.RESULT_OK == resultCode) {
				String mFilePathOutput = data.getStringExtra("mFilePathOutput");
				sendApproval.setRecord(mFilePathOutput);
				// An empty or missing path counts as no recording and resets the indicator.
				if (mFilePathOutput != null && mFilePathOutput.length() > 0) {
					cusBottom.setTxtrecordBg(false);
				} else {
					cusBottom.setTxtrecordBg(true);
				}
			}
			break;
		case ENCRYPTION:
			if (Activity.RESULT_OK == resultCode) {
				String password = data.getStringExtra("password");
				sendApproval.setPwd(password);
				// Any OK result marks encryption as set, whatever password value came back.
				cusBottom.setTxtencryption(false);
			}
			break;
		case AITPERSON:
			if (Activity.RESULT_OK == resultCode) {
				String userjson = data.getStringExtra("userjson");
				try {
					// The names are rebuilt from scratch on each result, so earlier selections are
					// replaced, not added to.
					aitNames = "";
					JSONArray array = new JSONArray(userjson);
					for (int i = 0; i < array.length(); i++) {
						JSONArray userJson = array.getJSONObject(i).getJSONArray("User");
						for (int j = 0; j < userJson.length(); j++) {
							JSONObject unjson = userJson.getJSONObject(j);
							// The result is an array of groups, each with a "User" array; e.g. one
							// group with users A and B gives "@A,@B,".
							aitNames += "@" + unjson.getString("UserName") + ",";
						}
					}
					// drop the trailing separator
					if (aitNames.length() > 1) {
						// Removing the final comma turns "@A,@B," into "@A,@B".
						aitNames = aitNames.substring(0, aitNames.length() - 1);
					}

				} catch (JSONException e) {
				}
				txtAif.setText(aitNames);
				// The raw JSON is kept in the draft, while the formatted names are shown and later
				// appended to the second text.
				sendApproval.setAitPerson(userjson);
			}
			break;
		case SURE:
			if (Activity.RESULT_OK == resultCode) {
				// A successful confirmation ends this composer as well, so the user does not come
				// back to a draft that has already been sent.
				finish();
			}
			break;
		}
	}

	private boolean flag = true;

	/**
	 * Comma-joined @ names built from the mention result; this is not part of the saved bundle, so
	 * it starts empty again after recreation.
	 */
	private String aitNames = "";

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the draft goes into the bundle under the key onCreate reads back.
		outState.putSerializable("sendApproval", sendApproval);
	}

	public void closeInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when some view has focus, since its window token is needed.
		if (imm != null && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void openInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggling shows the keyboard if hidden and hides it if shown, so calling this when it is
		// already open closes it.
		imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
