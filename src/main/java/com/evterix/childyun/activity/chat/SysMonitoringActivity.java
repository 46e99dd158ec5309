/*
 * Screen for viewing and editing connection settings kept in a private shared-preferences file: a
 * platform host, a port, a speed value and a buffer value. onCreate loads the layout, registers
 * the activity with the application, binds the views and then fills them from stored or default
 * values. Submitting writes the values back and closes the screen.
 */
package com.evterix.childyun.activity.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evterix.childyun.GCE.MC.Android.Model.CurInfo;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.view.CustomTitlebar;

/*
 * 描述：系统监听
 */
public class SysMonitoringActivity extends Activity implements View.OnClickListener{
	
	private EditText pingtaiEdit;
	private EditText portEdit;
	private EditText speedEdit;
	private EditText bufferEdit;
	private Button submitBtn;
	private CustomTitlebar titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_monitoring);
		MyApplication.getInstance().addActivity(this);
		findView();
		// Must follow findView, because initData uses the bound fields.
		initData();
	}

	private void findView() {
		titleBar = (CustomTitlebar) findViewById(R.id.sys_monitoring_title);
		pingtaiEdit = (EditText) findViewById(R.id.pingtaiEdit);
		portEdit = (EditText) findViewById(R.id.portEdit);
		speedEdit = (EditText) findViewById(R.id.speedEdit);
		bufferEdit = (EditText) findViewById(R.id.bufferEdit);
		submitBtn = (Button) findViewById(R.id.submitBtn);
	}

	private void initData() {
		titleBar.getBtnRight().setVisibility(View.GONE);
		titleBar.setOnBtnLeft(this);
		
		submitBtn.setOnClickListener(this);
		String domain = getSharedPreferences(CurInfo.sp_cfg_key, MODE_PRIVATE).getString("domain", CurInfo.domain_def)
				.replace("http://", "");
		pingtaiEdit.setText(domain.substring(0, domain.lastIndexOf(':')));
		portEdit.setText(domain.substring(domain.lastIndexOf(':') + 1));
		speedEdit.setText(String.valueOf(CurInfo.getCfgInt(this, "speed", CurInfo.speed_def)));
		bufferEdit.setText(String.valueOf(CurInfo.getCfgInt(this, "buffer", CurInfo.buffer_def)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's left button closes the screen without saving.
		case R.id.pu_top_btn_left:
			finish();
			break;
		case R.id.submitBtn:
			getSharedPreferences(CurInfo.sp_cfg_key, MODE_PRIVATE).edit()
					.putString("domain", "http://" + pingtaiEdit.getText() + ":" + portEdit.getText())
					.putString("speed", speedEdit.getText().toString())
					.putString("buffer", bufferEdit.getText().toString()).commit();
			finish();
			break;

		default:
			break;
		}
	}

}
