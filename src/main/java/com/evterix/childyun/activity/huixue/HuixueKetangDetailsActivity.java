/*
 * Shows the details of one entry passed in the launching intent, in one of two modes chosen by
 * "fromFlag". Mode 1 reads a HuixueKetangBean and shows a record button that starts
 * CRecDialogActivity to play the entry's file. Any other value reads a HuixueWenZhangBean and
 * shows a thumbnail and an image count, both of which open PhotoActivity with up to three image
 * URLs. After the views are filled, OnTypeLoad fetches the entry again on a worker thread, calling
 * getKeTangShow or getWenzhangShow by mode, into `result`. The handler turns message codes into
 * showing or dismissing the progress dialog, toasts, and a return to login.
 */
package com.evterix.childyun.activity.huixue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.childyun.CRecDialogActivity;
import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.PhotoActivity;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.activity.yongxin.YongxinActivity;
import com.evterix.childyun.entity.BaseResult;
import com.evterix.childyun.entity.model.HuixueKetangBean;
import com.evterix.childyun.entity.model.HuixueWenZhangBean;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;
import com.evterix.childyun.view.RemoteImageView;

/**
 * 回学课堂条目详细信息
 */
public class HuixueKetangDetailsActivity extends Activity implements
		View.OnClickListener {

	private DataResult dataResult;
	/**
	 * Written by the worker thread started in OnTypeLoad.
	 */
	private BaseResult result;

	public static final int SHOW = 3;

	/** 控件引入 */
	private CustomTitlebar titleBar;
	private TextView titleText;
	private TextView timeText;
	private TextView fromText;
	private TextView contentText;
	private ImageView imgFlag;
	private TextView imagenumText;
	private ImageButton recordBtn;
	private RemoteImageView photoBtn;

	/** 自定义进度条 */
	private CustomProgressDialog customProgressDialog;

	/**
	 * The cId of whichever bean was passed. It stays null if that bean is missing, and it is still
	 * used as the id in OnTypeLoad.
	 */
	private String ketangId;

	/** 1-回学课堂，其他-回学文章 */
	private int flag;

	/** 回学课堂bean */
	private HuixueKetangBean bean;
	/**
	 * Set only when flag is not 1. The photo click listeners read it later.
	 */
	private HuixueWenZhangBean wenzhangBean;

	/** 界面 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huixue_details);
		MyApplication.getInstance().addActivity(this);
		dataResult = new DataResult(this);
		findView();
		initData();
	}

	/** 控件查找 */
	private void findView() {
		titleBar = (CustomTitlebar) findViewById(R.id.huati_details_title);
		titleText = (TextView) findViewById(R.id.keTangTitle);
		contentText = (TextView) findViewById(R.id.contentText);
		timeText = (TextView) findViewById(R.id.timeText);
		fromText = (TextView) findViewById(R.id.fromText);
		recordBtn = (ImageButton) findViewById(R.id.recordBtn);
		imgFlag = (ImageView) findViewById(R.id.imgFlag);
		photoBtn = (RemoteImageView) findViewById(R.id.remoteImageView);
		imagenumText = (TextView) findViewById(R.id.imagenumText);
	}

	/**
	 * 初始化
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			titleBar.getBtnLeft().setOnClickListener(this);
			titleBar.getBtnRight().setVisibility(View.GONE);
			recordBtn.setOnClickListener(this);
			// A missing extra defaults to 1, so such an intent opens in lecture mode.
			flag = intent.getIntExtra("fromFlag", 1);
			if (flag == 1) {
				bean = (HuixueKetangBean) intent
						.getSerializableExtra("HuixueKetangBean");
				recordBtn.setVisibility(View.VISIBLE);
				titleBar.setTitle(getResources().getString(R.string.HuixueKetang));
				imgFlag.setImageResource(R.drawable.huixue_ketang_img1);
				fromText.setVisibility(View.GONE);
				photoBtn.setVisibility(View.GONE);
				imagenumText.setVisibility(View.GONE);
				// A missing bean leaves the text views unchanged but does not close the screen,
				// unlike the article branch.
				if (bean != null) {
					ketangId = bean.getcId();
					titleText.setText(bean.getTitle());
					contentText.setText(bean.getDes());
					timeText.setText(bean.getCreateTime());
				}
			} else {
				recordBtn.setVisibility(View.GONE);
				titleBar.setTitle(getResources().getString(R.string.HuixueWenzhang));
				imgFlag.setImageResource(R.drawable.huixue_wenzhang_img);
				fromText.setVisibility(View.GONE);
				photoBtn.setVisibility(View.VISIBLE);
				imagenumText.setVisibility(View.VISIBLE);
				wenzhangBean = (HuixueWenZhangBean) intent
						.getSerializableExtra("HuixueWenzhangBean");
				if (wenzhangBean != null) {
					ketangId = wenzhangBean.getcId();
					titleText.setText(wenzhangBean.getTitle());
					contentText.setText(wenzhangBean.getContent());
					timeText.setText(wenzhangBean.getCreateTime());
					// The thumbnail and count are shown only when smallPic is non-null and
					// non-empty; otherwise both views are hidden.
					if (wenzhangBean.getSmallPic() != null
							&& !wenzhangBean.getSmallPic().equals("")) {
						String photourl = "http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL="
								+ wenzhangBean.getSmallPic();
						photoBtn.setTag(photourl);
						// Counts the non-empty fields among img1 to img3. For example, img1 and
						// img3 set gives i = 2 and the label "2张", while 0 hides the label.
						int i = 0;
						if (wenzhangBean.getImg1() != null
								&& !wenzhangBean.getImg1().equals("")) {
							i++;
						}
						if (wenzhangBean.getImg2() != null
								&& !wenzhangBean.getImg2().equals("")) {
							i++;
						}
						if (wenzhangBean.getImg3() != null
								&& !wenzhangBean.getImg3().equals("")) {
							i++;
						}
						if (i > 0) {
							imagenumText.setText(i + "张");
						} else {
							imagenumText.setVisibility(View.GONE);
						}
						// An alpha of 100 out of 255 makes the label background partly
						// transparent.
						imagenumText.getBackground().setAlpha(100);
						photoBtn.setResizeRoundCornerImageUrl(photourl, 50, 3);
						// The thumbnail and the count label launch the same PhotoActivity intent
						// with all three URLs, including empty ones.
						photoBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										HuixueKetangDetailsActivity.this,
										PhotoActivity.class);
								intent.putExtra("photoURL1",
										wenzhangBean.getImg1());
								intent.putExtra("photoURL2",
										wenzhangBean.getImg2());
								intent.putExtra("photoURL3",
										wenzhangBean.getImg3());
								startActivity(intent);
							}
						});
						imagenumText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										HuixueKetangDetailsActivity.this,
										PhotoActivity.class);
								intent.putExtra("photoURL1",
										wenzhangBean.getImg1());
								intent.putExtra("photoURL2",
										wenzhangBean.getImg2());
								intent.putExtra("photoURL3",
										wenzhangBean.getImg3());
								startActivity(intent);
							}
						});
					} else {
						photoBtn.setVisibility(View.GONE);
						imagenumText.setVisibility(View.GONE);
					}
				} else {
					// finish only schedules closing, so execution still continues to OnTypeLoad
					// below with a null ketangId.
					finish();
				}
			}
			OnTypeLoad();
		} else {
			finish();
		}
	}

	/** 监听器 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pu_top_btn_left:
			finish();
			break;
		case R.id.recordBtn:
			Intent intent = new Intent();
			intent.setClass(this, CRecDialogActivity.class);
			intent.putExtra("isPlay", "is");
			// The record button is visible only in mode 1, the branch where bean was read from the
			// intent.
			intent.putExtra("url", bean.getFileDir());
			intent.putExtra("from", "Ketang");
			// Clears this static flag on YongxinActivity before starting the player.
			YongxinActivity.RELOAD = false;
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Used by the -4 case; when it is null or empty, the default failure text is shown instead.
	 */
	String message = "";

	/**
	 * Mirrors the list screen's handler, except that message 0 only dismisses the dialog and the
	 * error cases do not touch any list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW:
				if (customProgressDialog == null) {
					customProgressDialog = CustomProgressDialog
							.createDialog(context);
				}
				customProgressDialog.show();
				break;
			// Only dismisses when the dialog was created and is showing, so a 0 arriving before
			// SHOW is harmless.
			case 0:
				if (customProgressDialog != null
						&& customProgressDialog.isShowing()) {
					customProgressDialog.dismiss();
				}
				break;
			case -4:
				customProgressDialog.dismiss();
				if (TextUtils.isEmpty(message)) {
					Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
				break;
			case -5:
				customProgressDialog.dismiss();
				Toast.makeText(context, "没有网络", Toast.LENGTH_LONG).show();
				break;
			case -6:
				customProgressDialog.dismiss();
				Toast.makeText(context, "请求超时", Toast.LENGTH_LONG).show();
				break;

			// The only error case that does not dismiss the dialog before leaving for login.
			case 9:
				MyApplication.logout();
				Toast.makeText(context, "您的账号已在其他地方上线，请重新登录！",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(context, LoginActivity.class));
				break;
			case -9:
				customProgressDialog.dismiss();
				Toast.makeText(context, "您长时间未进行任何操作，请重新登录！！",
						Toast.LENGTH_LONG).show();
				MyApplication.logout();
				startActivity(new Intent(context, LoginActivity.class));
				break;
			}
		};
	};

	/**
	 * 数据加载
	 */
	public void OnTypeLoad() {
		// The mode decides the endpoint: flag 1 calls getKeTangShow and any other value calls
		// getWenzhangShow, both with ketangId.
		new Thread(new Runnable() {
			public void run() {
				if (flag == 1) {
					result = dataResult.getKeTangShow(Constants.TOKENID,
							ketangId);
				} else {
					result = dataResult.getWenzhangShow(Constants.TOKENID,
							ketangId);
				}
			}
		}).start();
	}
}
