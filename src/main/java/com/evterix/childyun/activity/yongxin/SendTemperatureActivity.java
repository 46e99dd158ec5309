/*
 * Lets the user choose one of three temperature states for a child and send a message about it.
 * Each state button sets a category code on a fresh SendApproval, highlights itself while
 * resetting the other two backgrounds, and replaces the editable text with a preset message. The
 * right title button validates the text, stores it on the SendApproval and opens
 * SendSigninSureActivity with type 3 to pick recipients and submit. When that screen returns
 * RESULT_OK, this one finishes as well. The left button asks for confirmation before finishing.
 */
package com.evterix.childyun.activity.yongxin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.entity.model.SendApproval;
import com.evterix.childyun.view.CustomTitlebar;

/**
 * 
 * 类功能说明：体温界面发送
 * 包：package com.evterix.childyun.activity.yongxin;
 */
public class SendTemperatureActivity extends Activity implements
		View.OnClickListener {
	private CustomTitlebar cusTitle;

	private Button btnNormal; // 体温正常
	private Button btnLow; // 体温偏低
	private Button btnHigh; // 体温偏高

	private EditText edtContent; // 体温偏高正常内容

	private SendApproval sendApproval;
	/**
	 * Appended to the content on submit; it starts empty.
	 */
	private String aitNames = "";

	public static final int LOCATIONMAP = 100;
	public static final int SURE = 160;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_temperature);
		MyApplication.getInstance().addActivity(this);
		initView();
		initControl();
		initData();

	}

	private void initView() {
		cusTitle = (CustomTitlebar) findViewById(R.id.work_temper_title);
		edtContent = (EditText) findViewById(R.id.temper_edt_content);
		btnNormal = (Button) findViewById(R.id.temper_normal_btn);
		btnLow = (Button) findViewById(R.id.temper_low_btn);
		btnHigh = (Button) findViewById(R.id.temper_high_btn);
	}

	private void initControl() {
		cusTitle.setOnBtnLeft(this);
		cusTitle.setOnBtnRight(this);
		btnNormal.setOnClickListener(this);
		btnLow.setOnClickListener(this);
		btnHigh.setOnClickListener(this);
	}

	private void initData() {
		// Starts in the normal state, matching category 31 and its preset text, so sending without
		// tapping a state button sends the normal message.
		sendApproval = new SendApproval();
		sendApproval.setCategory("31");
		edtContent.setText("您的宝宝体温正常哦！");

	}

	@Override
	public void onClick(View v) {
		// Category codes per button: normal 31, high 32, low 33.
		if (v.getId() == R.id.temper_normal_btn) { // 体温正常
			sendApproval.setCategory("31");
			btnNormal.setBackgroundResource(R.drawable.temperature_normal_select);
			btnLow.setBackgroundResource(R.drawable.temperature_low_usually);
			btnHigh.setBackgroundResource(R.drawable.temperature_high_usually);
			// Overwrites whatever the user typed, so switching state discards edits.
			edtContent.setText("您的宝宝体温正常哦！");
		} else if (v.getId() == R.id.temper_low_btn) { // 体温偏低
			sendApproval.setCategory("33");
			btnNormal.setBackgroundResource(R.drawable.temperature_normal_usually);
			btnLow.setBackgroundResource(R.drawable.temperature_low_select);
			btnHigh.setBackgroundResource(R.drawable.temperature_high_usually);
			edtContent.setText("您的宝宝体温有点偏低哦！");
		} else if (v.getId() == R.id.temper_high_btn) { // 体温偏高
			sendApproval.setCategory("32");
			btnNormal.setBackgroundResource(R.drawable.temperature_normal_usually);
			btnLow.setBackgroundResource(R.drawable.temperature_low_usually);
			btnHigh.setBackgroundResource(R.drawable.temperature_high_select);
			edtContent.setText("您的宝宝体温有点发烧哦！");
		} else if (v.getId() == R.id.pu_top_btn_right) {
			String content = edtContent.getText().toString().trim();
			// Length is checked after trimming, and blank text or more than 200 characters shows a
			// toast and sends nothing; for example, 201 characters is rejected and 200 is
			// accepted.
			if (content.length() < 1) {
				Toast.makeText(SendTemperatureActivity.this, "内容不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (content.length() > 200) {
				Toast.makeText(SendTemperatureActivity.this, "内容不能超过200个字符",
						Toast.LENGTH_SHORT).show();
			} else {
				sendApproval.setContent(content + aitNames); // 设置内容关键字
				Intent intent = new Intent(this,
						SendSigninSureActivity.class);
				intent.putExtra("sendApproval", sendApproval);
				// The confirm screen forwards type 3 to the server as the submission type.
				intent.putExtra("type", 3);
				intent.putExtra("title", getResources().getString(R.string.Temperature));
				// Started for a result so that onActivityResult can close this screen after a
				// successful send.
				startActivityForResult(intent, SURE);
				overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
			}
		} else if (v.getId() == R.id.pu_top_btn_left) {
			// Back asks first because finishing discards the chosen state and text; choosing
			// cancel keeps the screen.
			new AlertDialog.Builder(SendTemperatureActivity.this)
					.setTitle("提示").setMessage("亲，你确认后退么，此操作会清空所填数据？")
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case SURE:
			// Only a successful send closes this screen; a cancelled confirm screen returns here
			// with the SendApproval and text kept.
			if (RESULT_OK == resultCode) {
				finish();

			}

		}

	}

}
