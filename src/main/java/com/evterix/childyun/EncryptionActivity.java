/*
 * Screen that takes a password and hands it back to the caller as the "password" result extra. The
 * left title button leaves without a result; the right one returns RESULT_OK.
 */
package com.evterix.childyun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evterix.childyun.view.CustomTitlebar;

/**
 * 加密：输入查看密码，确定后以 password 返回给发布页
 */
public class EncryptionActivity extends Activity implements View.OnClickListener {
	private CustomTitlebar cusTitle;
	private EditText edtPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.encryption);
		MyApplication.getInstance().addActivity(this);
		cusTitle = (CustomTitlebar) findViewById(R.id.encryption_title);
		edtPwd = (EditText) findViewById(R.id.encryption_edt_pwd);
		cusTitle.setTitle(getResources().getString(R.string.yx_password_title));
		// The right button is relabelled as the confirm action. Both title buttons route to
		// onClick, which tells them apart by view id.
		cusTitle.getBtnRight().setText(R.string.yx_ok);
		cusTitle.setOnBtnLeft(this);
		cusTitle.setOnBtnRight(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pu_top_btn_left) {
			finish();
		} else if (v.getId() == R.id.pu_top_btn_right) {
			// Leading and trailing spaces are trimmed, so a blank entry returns an empty string,
			// not null.
			String password = edtPwd.getText().toString().trim();
			Intent intent = new Intent();
			intent.putExtra("password", password);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
