/*
 * Shows one school introduction. onCreate binds the views and calls initData, which hides the
 * title bar's right button, makes the left one finish the screen, and calls loadData. loadData
 * queues SHOW to open a progress dialog. A worker thread then checks the network, fetches the
 * description and posts the status code, or TIMEOUT or WEBERROR, to the handler. The handler runs
 * on the main thread and dismisses the dialog; it then fills the views through setData, shows a
 * toast, or on code 9 logs out and opens LoginActivity. The result and message fields carry data
 * from the worker to the handler.
 */
package com.evterix.childyun.activity.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.entity.SchoolIntroduceResult;
import com.evterix.childyun.entity.model.SchoolIntroduce;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.ActivityHelper;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;
import com.evterix.childyun.view.RemoteImageView;

/**
 * 幼儿园介绍
 */
public class SchoolIntroduceActivity extends Activity implements
		View.OnClickListener {
	private CustomTitlebar titleBar;
	private RemoteImageView remoteImage;
	private EditText contentText;
	private TextView imageName;
	private int type = 0;
	private Intent intent;
	private DataResult dataResult;
	private SchoolIntroduceResult result;
	private CustomProgressDialog customProgressDialog = null;
	/**
	 * Equals the server's success status code 0, so the handler can switch directly on the codes
	 * the worker posts.
	 */
	private final static int LOAD = 0;
	/**
	 * The negative values are local outcomes that the worker posts in place of a server code.
	 */
	private final static int FAILURE = -4;
	private final static int WEBERROR = -5;
	private final static int TIMEOUT = -6;

	public final static int SHOW = 3;

	/**
	 * Set by the worker from the status description just before it posts a non-zero code, and read
	 * by the FAILURE and default cases.
	 */
	private String message;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case LOAD:
				customProgressDialog.dismiss();
				setData();

				break;
			// Status code 9 clears the login through MyApplication.logout and sends the user to
			// LoginActivity.
			case 9:
				MyApplication.logout();
				Toast.makeText(SchoolIntroduceActivity.this,
						"您的账号已在其他地方上线，请重新登录！", Toast.LENGTH_LONG).show();
				startActivity(new Intent(SchoolIntroduceActivity.this,
						LoginActivity.class));
				break;
			case WEBERROR:
				customProgressDialog.dismiss();
				Toast.makeText(SchoolIntroduceActivity.this, "没有网络",
						Toast.LENGTH_LONG).show();
				break;

			case FAILURE:
				customProgressDialog.dismiss();
				// A null or empty description falls back to a generic request-error text.
				if (null != message && !"".equals(message)) {
					Toast.makeText(SchoolIntroduceActivity.this, message,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(SchoolIntroduceActivity.this, "请求错误",
							Toast.LENGTH_LONG).show();
				}

				break;
			case TIMEOUT:
				customProgressDialog.dismiss();
				Toast.makeText(SchoolIntroduceActivity.this, "连接超时",
						Toast.LENGTH_LONG).show();
				break;
			case SHOW:
				customProgressDialog = CustomProgressDialog
						.createDialog(SchoolIntroduceActivity.this);
				customProgressDialog.show();
				break;
			default:
				customProgressDialog.dismiss();
				if (null != message && !"".equals(message)) {
					Toast.makeText(SchoolIntroduceActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.school_intro);
		MyApplication.getInstance().addActivity(this);
		findView();
		initData();
	}

	// 注册控件

	private void findView() {
		titleBar = (CustomTitlebar) findViewById(R.id.school_intro_title);
		remoteImage = (RemoteImageView) this
				.findViewById(R.id.school_galley_image);
		imageName = (TextView) this.findViewById(R.id.school_galley_name);
		contentText = (EditText) this.findViewById(R.id.school_intro_text);
	}

	// 初始化数据

	private void initData() {
		titleBar.getBtnRight().setVisibility(View.GONE);
		titleBar.getBtnLeft().setOnClickListener(this);

		intent = this.getIntent();
		titleBar.setTitle("幼儿园介绍");

		dataResult = new DataResult(this);

		loadData();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.pu_top_btn_left:

			finish();
			break;
		}
	}

	// 载入数据

	private void setData() {
		// Only the first entry of the result list is shown. A null result and an empty list both
		// give the same no-introduction toast.
		if (null != result) {
			if (null != result.getResult() && result.getResult().size() > 0) {
				SchoolIntroduce intreoduce = result.getResult().get(0);
				contentText.setText(intreoduce.getContent());
				// The picture path is appended as the photoURL query parameter of a fixed image
				// endpoint.
				remoteImage.setImageUrl("http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL="
						+ intreoduce.getPicPath());
				imageName.setText(intreoduce.getTitle());
			} else {
				Toast.makeText(this, "暂无介绍", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "暂无介绍", Toast.LENGTH_SHORT).show();
		}
	}

	// 从服务器获取数据

	private void loadData() {

		// SHOW is queued before the thread starts, so the dialog is created before the handler
		// processes any result message and tries to dismiss it.
		handler.sendEmptyMessage(SHOW);
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (ActivityHelper.isNetwork(SchoolIntroduceActivity.this)) {

					result = dataResult.getSchoolDescription(
							Constants.SCHOOLID, Constants.USERID,
							Constants.TOKENID);
					// A null result is reported as TIMEOUT. Having no network at all is reported
					// as WEBERROR, and no request is made.
					if (null != result) {
						if (result.getStatus().getCode() == 0) {

							handler.sendEmptyMessage(result.getStatus()
									.getCode());

						} else {
							message = result.getStatus().getDesc();
							handler.sendEmptyMessage(result.getStatus()
									.getCode());
						}
					} else {
						handler.sendEmptyMessage(TIMEOUT);
					}
				} else {
					handler.sendEmptyMessage(WEBERROR);
				}
			}
		}).start();
	}

}
