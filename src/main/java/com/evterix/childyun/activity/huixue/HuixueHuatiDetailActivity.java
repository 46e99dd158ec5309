/*
 * Shows one topic in a header above a list of its replies: the poster, title, text, optional
 * photos and voice clip, post time, client type and reply count. The topic arrives as a serialized
 * extra and is drawn at once. Reloads and deletes run their network call on a new thread and
 * report back through the handler by status code, after first queuing a progress dialog. Replying
 * opens a reply screen whose return triggers a reload. Leaving copies the refreshed state into the
 * caller's list item and returns it with its position.
 */
package com.evterix.childyun.activity.huixue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.childyun.CRecDialogActivity;
import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.PhotoActivity;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.activity.chat.ContactDetailActivity;
import com.evterix.childyun.activity.yongxin.EventReplyActivity;
import com.evterix.childyun.adapter.HuixueHuatiResponseAdapter;
import com.evterix.childyun.entity.model.EventDetail;
import com.evterix.childyun.entity.model.EventVO;
import com.evterix.childyun.entity.model.ResponseVO;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.AsyncImageLoader;
import com.evterix.childyun.util.DateTimeUtil;
import com.evterix.childyun.util.DownloadResult;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;
import com.evterix.childyun.view.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

public class HuixueHuatiDetailActivity extends Activity implements
		View.OnClickListener {
	private LinearLayout event_detail_head;
	private TextView txtName; // 姓名
	private TextView txtTitle; // 主题
	private TextView txtContent; // 内容
	private RemoteImageView imgAvatar;
	private ImageView ImgPhoto; // 图片
	private ImageButton btnRecord; // 录音
	private TextView txtPubTime; // 发布时间
	private TextView txtPubFrom; // 发布终端
	private TextView txtReplaycount; // 回复数量
	private TextView txtImageNum;
	/**
	 * Replies for the adapter; it is replaced, not cleared, on every load, so the adapter must be
	 * handed the new list each time.
	 */
	private List<ResponseVO> listData;
	private ListView mListView;
	private ScrollView scrollView;
	private HuixueHuatiResponseAdapter responseAdapter;
	private LayoutInflater inflater;
	/**
	 * The intent that launched this screen; eventID, eventVO, position and listFlag are read from
	 * it later.
	 */
	private Intent intent;
	private LinearLayout huifuBtn;
	private LinearLayout sanchuBtn;
	private EventDetail eventDetail;
	private DataResult requestData;
	/**
	 * Message codes this class sends to its own handler; the other cases come from request status
	 * codes.
	 */
	public final static int SUCCESS2 = 2;
	public final static int SHOW = 3;
	private CustomProgressDialog customProgressDialog;
	private ProgressBar bar;
	/**
	 * Request code for the reply screen; onActivityResult reloads whatever code comes back.
	 */
	public static final int REPLY = 100;
	private CustomTitlebar cusTitle;

	/**
	 * Runs on the main thread, so every view update after a background request happens here. Every
	 * case except SHOW dismisses customProgressDialog, which relies on SHOW being queued before
	 * the worker thread starts so that SHOW is handled first.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The worker has already replaced eventDetail and listData; this redraws the
				// header and hands the new replies to the adapter.
				setData();
				responseAdapter.setList(listData);
				customProgressDialog.dismiss();
				break;
			case -5:
				customProgressDialog.dismiss();
				Toast.makeText(HuixueHuatiDetailActivity.this, "没有网络",
						Toast.LENGTH_LONG).show();
				break;
			case -6:
				customProgressDialog.dismiss();
				Toast.makeText(HuixueHuatiDetailActivity.this, "请求超时",
						Toast.LENGTH_LONG).show();
				break;
			case -4:
				customProgressDialog.dismiss();
				Toast.makeText(HuixueHuatiDetailActivity.this, "请求出错了",
						Toast.LENGTH_LONG).show();

				break;

			// Cases -9 and 9 log out and open the login screen, but they leave this activity open.
			case -9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(HuixueHuatiDetailActivity.this,
						"您长时间未进行任何操作，请重新登录！！", Toast.LENGTH_LONG).show();
				Intent intent3 = new Intent(HuixueHuatiDetailActivity.this,
						LoginActivity.class);
				startActivity(intent3);
				break;
			case 9:
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(HuixueHuatiDetailActivity.this,
						"您的账号已在其他地方上线，请重新登录！", Toast.LENGTH_LONG).show();
				Intent intent2 = new Intent(HuixueHuatiDetailActivity.this,
						LoginActivity.class);
				startActivity(intent2);
				break;
			// After a successful delete the screen closes without setting a result.
			case SUCCESS2:
				customProgressDialog.dismiss();
				finish();
				break;
			case SHOW: // 显示进度条
				customProgressDialog = CustomProgressDialog
						.createDialog(HuixueHuatiDetailActivity.this);
				customProgressDialog.show();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huixue_huati_detail);

		MyApplication.getInstance().addActivity(this);
		inflater = LayoutInflater.from(this);
		initView();
		initControl();
		initData();
	}

	/**
	 * set layout
	 */
	private void initView() {
		// Inflated with no parent and added as a list header so it scrolls with the replies; its
		// child views must be looked up on the header, not on the activity layout.
		event_detail_head = (LinearLayout) inflater.inflate(
				R.layout.huixue_huati_detail_head, null);
		cusTitle = (CustomTitlebar) findViewById(R.id.event_detail_title);
		bar = (ProgressBar) findViewById(R.id.pd);
		mListView = (ListView) findViewById(R.id.event_detail_list);

		imgAvatar = (RemoteImageView) event_detail_head
				.findViewById(R.id.iconImg);
		txtName = (TextView) event_detail_head.findViewById(R.id.userNameText);
		txtTitle = (TextView) event_detail_head.findViewById(R.id.huatiTitle);
		txtContent = (TextView) event_detail_head
				.findViewById(R.id.contentText);
		ImgPhoto = (ImageView) event_detail_head
				.findViewById(R.id.event_list_item_img_photo);
		btnRecord = (ImageButton) event_detail_head
				.findViewById(R.id.event_list_item_btn_record);
		txtPubTime = (TextView) event_detail_head.findViewById(R.id.timeText);
		txtPubFrom = (TextView) event_detail_head.findViewById(R.id.fromText);
		txtReplaycount = (TextView) event_detail_head
				.findViewById(R.id.numText);

		txtImageNum = (TextView) event_detail_head
				.findViewById(R.id.event_list_item_txt_imagenum);
		// An alpha of 100 out of 255 makes the image-count badge's background partly see-through.
		txtImageNum.getBackground().setAlpha(100);

		mListView.addHeaderView(event_detail_head);
		
		huifuBtn = (LinearLayout) findViewById(R.id.event_btn_huifu);
		sanchuBtn = (LinearLayout) findViewById(R.id.event_btn_shanchu);

	}

	/**
	 * add control
	 */
	private void initControl() {
		cusTitle.getBtnLeft().setOnClickListener(this);
		cusTitle.getBtnRight().setVisibility(View.GONE);
		imgAvatar.setOnClickListener(this);
		huifuBtn.setOnClickListener(this);
		sanchuBtn.setOnClickListener(this);
		

	}

	/**
	 * add init data
	 */
	private void initData() {
		requestData = new DataResult(this);
		intent = getIntent();
		listData = new ArrayList<ResponseVO>();
		responseAdapter = new HuixueHuatiResponseAdapter(this, mListView);
		mListView.setAdapter(responseAdapter);
		mListView.setDividerHeight(0);
		responseAdapter.setList(listData);
		eventDetail = (EventDetail) getIntent().getSerializableExtra(
				"eventDetail");
		// eventDetail must come from the extra first, because setData reads only that field.
		setData();
		listData = eventDetail.getResult();
		loadresponseAdapter();
		// The avatar path joins Constants.SCHOOLID with the poster's user ID.
		imgAvatar.setResizeRoundCornerImageUrl(
				"http://203.0.113.10:8080/YAWebChat/"
						+ "getphoto.json?photoURL=" + Constants.SCHOOLID
						+ "/photo/" + eventDetail.getReleaseUserID() + ".jpg",
				40, 10);

		// A missing listFlag defaults to 0 and gives the zuixin title; any other value gives
		// zuire.
		int listType = intent.getIntExtra("listFlag", 0);
		if (listType == 0) {
			cusTitle.setTitle(getResources().getString(R.string.zuixin));
		} else {
			cusTitle.setTitle(getResources().getString(R.string.zuire));
		}
		
		// The delete button is made visible only when the poster is the logged-in user; otherwise
		// it keeps the layout's own visibility.
		if (eventDetail.getReleaseUserID().equals(Constants.USERID)) {
			sanchuBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载adapter
	 */
	private void loadresponseAdapter() {
		// This Handler is created on the main thread. After 100 ms it hands the replies to the
		// adapter and hides the progress bar.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				responseAdapter.setList(listData);
				bar.setVisibility(View.GONE);
			}
		}, 100);
	}

	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pu_top_btn_left) {
			toBack();

		} else if (v.getId() == R.id.pu_top_btn_right) {
			onLoadData();
		}
		else if (v.getId() == R.id.event_btn_huifu) {
			// The reply screen gets the topic ID, responseType "1" and the whole detail. Its
			// return, under REPLY, reloads this topic.
			Intent intenthui = new Intent(this, EventReplyActivity.class);
			intenthui.putExtra("eventID", eventDetail.getEventID());
			intenthui.putExtra("responseType", "1");
			intenthui.putExtra("eventDetail", eventDetail);
			startActivityForResult(intenthui, REPLY);
		}
		else if (v.getId() == R.id.event_btn_shanchu) {
			// Deletion runs only after the user confirms; the cancel button just closes the
			// dialog.
			new AlertDialog.Builder(HuixueHuatiDetailActivity.this)
			.setTitle("提示")
			.setMessage("你确定要删除吗？")
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int whichButton) {
							
							onDeleteEvent();
						}
					})
			.setNegativeButton("取消", null).show();

		} else if (v.getId() == R.id.iconImg) {
			// Tapping the avatar opens the poster's contact detail with type 0.
			Intent intent = new Intent(HuixueHuatiDetailActivity.this,
					ContactDetailActivity.class);
			intent.putExtra("id", eventDetail.getReleaseUserID());
			intent.putExtra("type", 0);
			startActivity(intent);

		}

	}

	/**
	 * Copies the latest state back into the eventVO the caller passed in and marks it read with
	 * "1". It returns that eventVO with the list position (default 0) and RESULT_OK. The result
	 * must be set before finish so the caller receives it.
	 */
	private void toBack() {
		// 执行标记为已读
		EventVO eventVO = (EventVO) intent.getSerializableExtra("eventVO");
		if (eventVO != null) {
			eventVO.setEventResultType(eventDetail.getEventResultType());
			eventVO.setResponsesCnt(eventDetail.getResponsesCnt());
			eventVO.setExecuteStute(eventDetail.getExecuteStute());
			eventVO.setActionUserID(eventDetail.getActionUserID());
			eventVO.setActionUserNm(eventDetail.getActionUserNm());
			eventVO.setExUserInfo(eventDetail.getExUserInfo());
			eventVO.setNoReadFlg("1");
		}
		Intent intentex = new Intent();
		// 将点击的位置和事件传递回去
		intentex.putExtra("position", intent.getIntExtra("position", 0));
		intentex.putExtra("eventVO", eventVO);
		setResult(RESULT_OK, intentex);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// toBack sets the result and calls finish, and the key event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void onLoadData() {

		// The ID comes from the launching intent, not from eventDetail, so a reload always asks
		// for the topic this screen was opened with.
		final String eventID = intent.getStringExtra("eventID");
		// SHOW is queued before the thread starts, so the dialog exists before the result message
		// is handled.
		handler.sendEmptyMessage(SHOW);

		new Thread(new Runnable() {
			@Override
			public void run() {
				EventDetail result = requestData.getHuatiDateil(Constants.TOKENID,
						Constants.SCHOOLID, eventID);
				// A non-zero status is forwarded as the message code, so the handler's case values
				// follow the server's codes; the topic shown stays until a reload succeeds.
				if (result.getStatus().code == 0) {
					// These fields are written on the worker thread and read on the main thread
					// once the handler receives 0.
					eventDetail = result;
					listData = eventDetail.getResult();
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(result.getStatus().code);
				}
			}
		}).start();

	}


	private void onDeleteEvent() {

		final String eventID = intent.getStringExtra("eventID");
		handler.sendEmptyMessage(SHOW);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The delete call passes the event type of the topic currently shown, together
				// with the launching eventID.
				DownloadResult result = requestData.Deleteevent(Constants.SCHOOLID, eventDetail.getEventType(), eventID, Constants.TOKENID);
				
				if (result.status == 0) {
					
					handler.sendEmptyMessage(SUCCESS2);
				} else {
					handler.sendEmptyMessage(result.status);
				}
			}
		}).start();
		

	
	}
	/**
	 * Redraws the whole header from eventDetail alone. Each optional part is hidden when its value
	 * is null or empty.
	 */
	private void setData() {
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		txtName.setText(eventDetail.getReleaseUserNm());
		txtTitle.setText(eventDetail.getEventContent1());
		txtContent.setText(eventDetail.getEventContent2());
		if (eventDetail.getSmallphotoURL() != null
				&& !eventDetail.getSmallphotoURL().equals("")) {
			ImgPhoto.setVisibility(View.VISIBLE);
			String photourl = "http://203.0.113.10:8080/YAWebChat/"
					+ "getphoto.json?photoURL="
					+ eventDetail.getSmallphotoURL();
			// A photo tap passes all three full-size URLs, empty ones included, to the photo
			// viewer.
			ImgPhoto.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(
							HuixueHuatiDetailActivity.this,
							PhotoActivity.class);
					intent.putExtra("photoURL1",
							eventDetail.getPhotoURL1());
					intent.putExtra("photoURL2",
							eventDetail.getPhotoURL2());
					intent.putExtra("photoURL3",
							eventDetail.getPhotoURL3());
					startActivity(intent);
				}
			});
			// Counts the non-empty full-size URLs. For example, with URL1 and URL3 set, size is 2
			// and the badge reads "2张". A thumbnail with no full-size URLs hides the badge.
			int size = 0;
			if (eventDetail.getPhotoURL1() != null
					&& !eventDetail.getPhotoURL1().equals("")) {
				size += 1;
			}
			if (eventDetail.getPhotoURL2() != null
					&& !eventDetail.getPhotoURL2().equals("")) {
				size += 1;
			}
			if (eventDetail.getPhotoURL3() != null
					&& !eventDetail.getPhotoURL3().equals("")) {
				size += 1;
			}
			if (size > 0) {
				txtImageNum.setText(size + "张");
			} else {
				txtImageNum.setVisibility(View.GONE);
			}

			// If loadDrawable returns null, the launcher icon stands in until the callback sets
			// the loaded drawable; a non-null return is shown at once.
			Drawable cachedImage = asyncImageLoader.loadDrawable(photourl,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (ImgPhoto != null)
								ImgPhoto.setImageDrawable(imageDrawable);
						}
					});
			if (cachedImage == null) {
				ImgPhoto.setImageResource(R.drawable.ic_launcher);
			} else
				ImgPhoto.setImageDrawable(cachedImage);
		} else {
			ImgPhoto.setVisibility(View.GONE);
			txtImageNum.setVisibility(View.GONE);
		}

		if (eventDetail.getVoiceURL() != null
				&& !eventDetail.getVoiceURL().equals("")) {

			btnRecord.setVisibility(View.VISIBLE);
			btnRecord.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(HuixueHuatiDetailActivity.this,
							CRecDialogActivity.class);
					intent.putExtra("isPlay", "is");
					intent.putExtra("url", eventDetail.getVoiceURL());
					startActivity(intent);
				}
			});

		} else {
			btnRecord.setVisibility(View.GONE);
		}
		if (eventDetail.getReleaseTime() != null
				&& !eventDetail.getReleaseTime().equals("")) {
			txtPubTime.setText(DateTimeUtil.beforeDate(
					eventDetail.getReleaseTime()));
		} else {
			// With no release time, a fixed "10:00" is shown instead of a relative time.
			txtPubTime.setText("10:00");
		}
		// The picture row is hidden only when both the photo and the voice button are hidden, so
		// this must run after both have been set above.
		if (ImgPhoto.getVisibility() == View.GONE
				&& btnRecord.getVisibility() == View.GONE) {
			event_detail_head.findViewById(R.id.rl_pic)
					.setVisibility(View.GONE);
		} else {
			event_detail_head.findViewById(R.id.rl_pic).setVisibility(
					View.VISIBLE);
		}
		String clientType;
		// "1" maps to PC, "2" to Android, and any other value to iPhone.
		if (eventDetail.getClientType().equals("1")) {
			clientType = "PC";
		} else if (eventDetail.getClientType().equals("2")) {
			clientType = "Android";
		} else {
			clientType = "iPhone";
		}
		txtPubFrom.setText("来自" + clientType);
		txtReplaycount.setText("回复(" + eventDetail.getResponsesCnt()
				+ ")");
	}

	/**
	 * Every return from a started activity reloads the topic, whatever the request or result code,
	 * including a cancelled reply.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			onLoadData();
	}

	
}
