/*
 * Shows one event, received as a serialized EventDetail in the starting intent, with a header of
 * event fields above a ListView of replies. onCreate builds the views, wires the listeners and
 * binds the data, in that order. A refresh (the right title button, or any returning activity
 * result) and a delete each run a request on a worker thread. Each queues SHOW first, then posts
 * the outcome to the main-thread handler, which rebinds or finishes. eventDetail and listData are
 * the state all of these share, and every load also republishes the page counters into
 * Constants.pageCount. Leaving through the left button or the back key hands an updated EventVO
 * back to the caller.
 */
package com.evterix.childyun.activity.yongxin;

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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.childyun.CRecDialogActivity;
import com.evterix.childyun.Constants;
import com.evterix.childyun.LocationDemo;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.PhotoActivity;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.activity.chat.ContactDetailActivity;
import com.evterix.childyun.adapter.ResponseAdapter;
import com.evterix.childyun.db.UserDao;
import com.evterix.childyun.entity.model.EventDetail;
import com.evterix.childyun.entity.model.EventVO;
import com.evterix.childyun.entity.model.PageCount;
import com.evterix.childyun.entity.model.ResponseVO;
import com.evterix.childyun.entity.model.User;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.AsyncImageLoader;
import com.evterix.childyun.util.DateTimeUtil;
import com.evterix.childyun.util.DownloadResult;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;
import com.evterix.childyun.view.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailActivity extends Activity implements View.OnClickListener {
	private DataResult requestData;
	private Intent intent;
	private UserDao userDao;
	private EventDetail eventDetail;// 事件详情实体类
	private List<ResponseVO> listData;// 用来存放回复列表
	private ListView mListView;// 声明listview视图组件
	private CustomTitlebar cusTitle;
	/**
	 * Never changed in the shown code, so the adapter always receives false.
	 */
	private boolean exUserInfo = false;
	private ResponseAdapter responseAdapter;
	private LayoutInflater inflater;
	private TextView txtName, txtType, txtTitle, txtPubTime, txtPubFrom,
			txtContent, txtReplaycount, txtImageNum;
	private TextView txtLabPerformentor, txtPerformentor, txtLabPerformstatue,
			txtPerformstatue, txtPerformscope, txtLabPerformtime,
			txtPerformtime;
	private ImageButton txtLocation, btnRecord;
	private ImageView ImgPhoto;
	private RemoteImageView imgAvatar;
	private ProgressBar bar;
	/**
	 * Message codes handled by the handler; REPLY is the request code used when opening the reply
	 * screen.
	 */
	public static final int SUCCESS2 = 2;// 删除成功
	public static final int REPLY = 100;// 回复
	public static final int SHOW = 3;
	/**
	 * Created only when the handler processes SHOW. Every result branch except SUCCESS2 dismisses
	 * it.
	 */
	private CustomProgressDialog customProgressDialog;
	
	private ScrollView scrollView;
	/**
	 * Inflated separately in initView and added as the list header; every header view is looked up
	 * inside it rather than in the activity layout.
	 */
	private RelativeLayout event_detail_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_detail);
		MyApplication.getInstance().addActivity(this);
		inflater = LayoutInflater.from(EventDetailActivity.this);
		// Order matters: initControl needs the title bar and avatar from initView, and initData
		// fills header views and sets the adapter on the list initView prepared.
		initView();
		initControl();
		initData();
	}

	private void initView() {
		event_detail_head = (RelativeLayout) inflater.inflate(
				R.layout.event_detail_head, null);
		cusTitle = (CustomTitlebar) findViewById(R.id.event_detail_title);
		bar = (ProgressBar) findViewById(R.id.pd);
		mListView = (ListView) findViewById(R.id.event_detail_list);
		txtType = (TextView) event_detail_head
				.findViewById(R.id.event_detail_tv_type);
		imgAvatar = (RemoteImageView) event_detail_head
				.findViewById(R.id.event_detail_img_avatar);
		txtName = (TextView) event_detail_head
				.findViewById(R.id.event_detail_txt_name);
		txtTitle = (TextView) event_detail_head
				.findViewById(R.id.event_detail_tv_title);
		txtContent = (TextView) event_detail_head
				.findViewById(R.id.event_detail_tv_content);
		txtLocation = (ImageButton) event_detail_head
				.findViewById(R.id.event_detail_btn_location);
		ImgPhoto = (ImageView) event_detail_head
				.findViewById(R.id.event_detail_img_photo);
		btnRecord = (ImageButton) event_detail_head
				.findViewById(R.id.event_detail_btn_record);
		txtLabPerformentor = (TextView) event_detail_head
				.findViewById(R.id.event_detail_lab_performentor);
		txtPerformentor = (TextView) event_detail_head
				.findViewById(R.id.event_detail_tv_performentor);
		txtLabPerformstatue = (TextView) event_detail_head
				.findViewById(R.id.event_detail_lab_performstatue);
		txtPerformstatue = (TextView) event_detail_head
				.findViewById(R.id.event_detail_tv_performstatue);
		txtPerformscope = (TextView) event_detail_head
				.findViewById(R.id.event_detail_lab_performscope);
		txtLabPerformtime = (TextView) event_detail_head
				.findViewById(R.id.event_detail_lab_performtime);
		txtPerformtime = (TextView) event_detail_head
				.findViewById(R.id.event_detail_tv_performtime);
		txtPubTime = (TextView) event_detail_head
				.findViewById(R.id.event_detail_tv_pubtime);
		txtPubFrom = (TextView) event_detail_head
				.findViewById(R.id.event_detail_tv_pubfrom);
		txtReplaycount = (TextView) event_detail_head
				.findViewById(R.id.event_detail_tv_replaycount);
		txtImageNum = (TextView) event_detail_head
				.findViewById(R.id.event_detail_txt_imagenum);
		// Alpha 100 out of 255 leaves the image-count badge background about 39% opaque.
		txtImageNum.getBackground().setAlpha(100);// 0~255透明度值
		// The header is added before initData sets the adapter, the order older ListView versions
		// require.
		mListView.addHeaderView(event_detail_head);
	}

	private void initControl() {
		cusTitle.getBtnLeft().setOnClickListener(this);
		cusTitle.getBtnRight().setOnClickListener(this);
		imgAvatar.setOnClickListener(this);
	}

	private void initData() {
		requestData = new DataResult(EventDetailActivity.this);
		intent = getIntent();
		userDao = new UserDao(EventDetailActivity.this);
		listData = new ArrayList<ResponseVO>();
		responseAdapter = new ResponseAdapter(EventDetailActivity.this,
				userDao, mListView);
		mListView.setAdapter(responseAdapter);// 给listview设置数据源
		mListView.setDividerHeight(0);// 消除list的分割线
		// Binds the still-empty list first; the real replies arrive through loadresponseAdapter
		// once listData is reassigned below.
		responseAdapter.setList(listData, exUserInfo);
		// Everything below depends on this extra; the screen is only usable when started with a
		// serialized EventDetail under "eventDetail".
		eventDetail = (EventDetail) getIntent().getSerializableExtra(
				"eventDetail");
		setPageCoountObj(eventDetail);
		setData();
		showBottom();
		// The reply list comes from the same detail object, so no request is made on first
		// display.
		listData = eventDetail.getResult();
		loadresponseAdapter();

		// The avatar is loaded only when the local UserDao knows the publisher and has a non-empty
		// picture path; otherwise the layout's default image stays.
		User user = userDao.getbyId(eventDetail.getReleaseUserID());
		if (user != null && user.getUserPicURL() != null
				&& !user.getUserPicURL().equals("")) {
			// The picture path is appended unencoded as the photoURL query value of a fixed server
			// endpoint.
			String url = "http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL="
					+ user.getUserPicURL();
			imgAvatar.setResizeRoundCornerImageUrl(url, 40, 10);
		}

	}

	/**
	 * Defers binding by 100 ms on the main thread and then hides the progress bar; the Runnable
	 * reads the listData field when it runs, so it sees the list assigned in initData.
	 */
	private void loadresponseAdapter() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				responseAdapter.setList(listData, exUserInfo);
				bar.setVisibility(View.GONE);
			}
		}, 100);
	}

	@Override
	public void onClick(View v)// 点击事件监听代码
	{
		// Dispatches on view id; the reply and delete layouts register here from showBottom, the
		// avatar from initControl.
		if (v.getId() == R.id.pu_top_btn_left) {
			toBack();
		} else if (v.getId() == R.id.pu_top_btn_right) {
			onLoadData();
		} else if (v.getId() == R.id.event_btn_huifu) {
			Intent intenthui = new Intent(this, EventReplyActivity.class);
			intenthui.putExtra("eventID", eventDetail.getEventID());
			intenthui.putExtra("responseType", "1");
			intenthui.putExtra("eventDetail", eventDetail);
			// The result is not inspected; onActivityResult reloads the event whenever any started
			// activity returns.
			startActivityForResult(intenthui, REPLY);
		} else if (v.getId() == R.id.event_btn_shanchu) {
			AlertDialog.Builder alertdialog = new AlertDialog.Builder(this)
					.setTitle("提示").setMessage("你确定要删除吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							onDeleteEvent();
						}
					}).setNegativeButton("取消", null);
			// Deletion starts only after the user confirms; Cancel just closes the dialog.
			alertdialog.show();
		} else if (v.getId() == R.id.event_detail_img_avatar) {
			Intent intent = new Intent(this, ContactDetailActivity.class);
			intent.putExtra("id", eventDetail.getReleaseUserID());
			intent.putExtra("type", 0);
			startActivity(intent);
		}
	}

	// 将最新的事件状态回传给上级页面并关闭
	private void toBack() {
		// Copies the fields that can change on this screen onto the caller's list item and sets
		// NoReadFlg to "1". When no "eventVO" extra was given, a null extra is returned with the
		// position.
		EventVO vo = (EventVO) intent.getSerializableExtra("eventVO");
		if (vo != null) {
			vo.setEventResultType(eventDetail.getEventResultType());
			vo.setResponsesCnt(eventDetail.getResponsesCnt());
			vo.setExecuteStute(eventDetail.getExecuteStute());
			vo.setActionUserID(eventDetail.getActionUserID());
			vo.setActionUserNm(eventDetail.getActionUserNm());
			vo.setExUserInfo(eventDetail.getExUserInfo());
			vo.setNoReadFlg("1");
		}
		Intent intentex = new Intent();
		// Position defaults to 0 when the caller did not pass one.
		intentex.putExtra("position", intent.getIntExtra("position", 0));
		intentex.putExtra("eventVO", vo);
		setResult(Activity.RESULT_OK, intentex);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also goes through toBack, so the caller receives the refreshed item and
		// position.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void onLoadData() {
		// The ID comes from the intent extra, not from eventDetail.
		final String eventID = intent.getStringExtra("eventID");
		// SHOW is queued before the worker starts. The handler processes messages in order, so the
		// dialog exists before any result branch dismisses it.
		handler.sendEmptyMessage(SHOW);
		new Thread(new Runnable() {
			public void run() {
				// Runs off the main thread. Only a loaded answer replaces eventDetail and listData,
				// on the main thread through the handler, which also updates the views.
				EventDetail detail = requestData.RequestEventDetail(Constants.SCHOOLID,
						Constants.USERID, eventID, "", Constants.TOKENID);
				if (detail.getStatus().code == 0) {
					// Publishes the counters from the worker thread, before the detail reaches the
					// main thread.
					setPageCoountObj(detail);
					handler.obtainMessage(0, detail).sendToTarget();
				} else {
					// A failure passes the status code itself as msg.what, so it lands on the
					// matching handler case: -4, -5, -6, -9 or 9.
					handler.sendEmptyMessage(detail.getStatus().code);
				}
			}
		}).start();
	}

	// 删除事件
	private void onDeleteEvent() {
		final String eventID = intent.getStringExtra("eventID");
		handler.sendEmptyMessage(SHOW);
		new Thread(new Runnable() {
			public void run() {
				// The event type is read from the current eventDetail, while the ID comes from the
				// intent.
				DownloadResult result = requestData.Deleteevent(Constants.SCHOOLID, eventDetail.getEventType(),
						eventID, Constants.TOKENID);
				if (result.status == 0) {
					handler.sendEmptyMessage(SUCCESS2);
				} else {
					handler.sendEmptyMessage(result.status);
				}
			}
		}).start();
	}

	/**
	 * Rebuilds every header view from eventDetail. It runs once from initData and again after each
	 * successful reload.
	 */
	private void setData() {
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();// 调用图片加载类

		String photourl;
		txtName.setText(eventDetail.getReleaseUserNm());
		if (eventDetail.getAddressInfo() != null
				&& !eventDetail.getAddressInfo().equals("")) {
			// The location button appears only when address text exists; the click parses the GPS
			// strings into doubles for the map screen.
			txtLocation.setVisibility(View.VISIBLE);
			txtLocation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(EventDetailActivity.this,
							LocationDemo.class);
					intent.putExtra("longitude",
							Double.parseDouble(eventDetail.getGpslon()));
					intent.putExtra("latitude",
							Double.parseDouble(eventDetail.getGpslat()));
					intent.putExtra("address", eventDetail.getAddressInfo());
					intent.putExtra("title", "签到位置");
					startActivity(intent);
				}
			});
		} else {
			txtLocation.setVisibility(View.GONE);
		}
		// The thumbnail comes from the small photo URL, while the click opens up to three
		// full-size URLs.
		if (eventDetail.getSmallphotoURL() != null
				&& !eventDetail.getSmallphotoURL().equals("")) {
			photourl = "http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL="
					+ eventDetail.getSmallphotoURL();
			ImgPhoto.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(EventDetailActivity.this,
							PhotoActivity.class);
					intent.putExtra("photoURL1", eventDetail.getPhotoURL1());
					intent.putExtra("photoURL2", eventDetail.getPhotoURL2());
					intent.putExtra("photoURL3", eventDetail.getPhotoURL3());
					startActivity(intent);
				}
			});
			// Counts the non-empty full-size URLs for the badge. For example, URL1 and URL3 set
			// gives count 2 and the text "2张"; with none set the badge is hidden though the
			// thumbnail still shows.
			int count = 0;
			if (eventDetail.getPhotoURL1() != null
					&& !eventDetail.getPhotoURL1().equals("")) {
				count++;
			}
			if (eventDetail.getPhotoURL2() != null
					&& !eventDetail.getPhotoURL2().equals("")) {
				count++;
			}
			if (eventDetail.getPhotoURL3() != null
					&& !eventDetail.getPhotoURL3().equals("")) {
				count++;
			}
			if (count > 0) {
				txtImageNum.setText(new StringBuilder().append(count)
						.append("张").toString());
			} else {
				txtImageNum.setVisibility(View.GONE);
			}
			// loadDrawable returns a cached drawable at once, or null and delivers the image later
			// through the callback, so the launcher icon fills in until then.
			Drawable cacheimage = asyncImageLoader.loadDrawable(photourl,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (ImgPhoto != null) {
								ImgPhoto.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cacheimage == null) {
				ImgPhoto.setImageResource(R.drawable.ic_launcher);
			} else {
				ImgPhoto.setImageDrawable(cacheimage);
			}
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
					intent.setClass(EventDetailActivity.this,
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
			txtPubTime.setText(DateTimeUtil.beforeDate(eventDetail
					.getReleaseTime()));
		} else {
			// A missing release time shows the fixed text "10:00" instead of a relative time.
			txtPubTime.setText("10:00");
		}
		// The media row rl_pic is hidden only when all three of location, photo and voice are
		// GONE.
		if (txtLocation.getVisibility() == View.GONE
				&& ImgPhoto.getVisibility() == View.GONE
				&& btnRecord.getVisibility() == View.GONE) {
			event_detail_head.findViewById(R.id.rl_pic).setVisibility(
					View.GONE);
		} else {
			event_detail_head.findViewById(R.id.rl_pic).setVisibility(
					View.VISIBLE);
		}
		String clientType;
		// Client type "1" maps to PC and "2" to Android; any other value, null excepted, shows
		// iPhone.
		if (eventDetail.getClientType().equals("1")) {
			clientType = "PC";
		} else if (eventDetail.getClientType().equals("2")) {
			clientType = "Android";
		} else {
			clientType = "iPhone";
		}
		txtPubFrom.setText("来自" + clientType);
		txtReplaycount.setText("回复(" + eventDetail.getResponsesCnt() + ")");
		JSONArray arrayScope;
		try {
			if (eventDetail.getRaUserInfo() != null
					&& !eventDetail.getRaUserInfo().equals("")) {
				// Expects an array of objects, each holding a "User" array of objects with
				// "UserName". For example, [{"User":[{"UserName":"A"},{"UserName":"B"}]}] builds
				// "A,B," and is trimmed to "A,B".
				arrayScope = new JSONArray(eventDetail.getRaUserInfo());
				String extuserInfos = "";
				for (int i = 0; i < arrayScope.length(); i++) {
					JSONObject object = arrayScope.getJSONObject(i);
					JSONArray extusers = object.getJSONArray("User");
					for (int j = 0; j < extusers.length(); j++) {
						JSONObject extuser = extusers.getJSONObject(j);
						extuserInfos += extuser.getString("UserName") + ",";
					}
				}
				// 去掉最后一个逗号
				if (!extuserInfos.equals("")) {
					extuserInfos = extuserInfos.substring(0,
							extuserInfos.length() - 1);
				}
				txtPerformscope.setText("抄送范围:" + extuserInfos);
			} else {
				txtPerformscope.setVisibility(View.GONE);
			}
		} catch (JSONException e1) {
			// Malformed JSON or a missing key hides the scope line instead of failing the screen.
			txtPerformscope.setVisibility(View.GONE);
		}
		// Each known type ("1" to "5" and "7") sets the title bar, type label and subtitle and
		// hides the performer, status and time rows. Any other type leaves these views as the
		// layout or a previous bind left them.
		if (eventDetail.getEventType().equals("1")) {
			cusTitle.setTitle("分享");
			txtType.setText("分享");
			txtTitle.setText("分享");
			txtLabPerformentor.setVisibility(View.GONE);
			txtPerformentor.setVisibility(View.GONE);
			txtLabPerformstatue.setVisibility(View.GONE);
			txtPerformstatue.setVisibility(View.GONE);
			txtLabPerformtime.setVisibility(View.GONE);
			txtPerformtime.setVisibility(View.GONE);
			txtContent.setText(eventDetail.getEventContent1() + setAit());
		} else if (eventDetail.getEventType().equals("2")) {
			cusTitle.setTitle("签到");
			txtType.setText("签到");
			txtLabPerformstatue.setVisibility(View.GONE);
			txtPerformstatue.setVisibility(View.GONE);
			txtLabPerformtime.setVisibility(View.GONE);
			txtPerformtime.setVisibility(View.GONE);
			txtLabPerformentor.setVisibility(View.GONE);
			txtPerformentor.setVisibility(View.GONE);
			
			String title = "";
			// Category "21" or "22" picks the sign-in or sign-out subtitle; any other category
			// leaves the subtitle empty.
			if (eventDetail.getCategory().equals("21")) {
				title = "入园签到";
			} else if (eventDetail.getCategory().equals("22")) {
				title = "离园签到";
			}
			txtTitle.setText(title);
			txtContent.setText(eventDetail.getEventContent1() + setAit());
		} else if (eventDetail.getEventType().equals("3")) {
			cusTitle.setTitle("体温");
			txtType.setText("体温");
			txtTitle.setText("宝宝体温");
			txtLabPerformstatue.setVisibility(View.GONE);
			txtPerformstatue.setVisibility(View.GONE);
			txtLabPerformtime.setVisibility(View.GONE);
			txtPerformtime.setVisibility(View.GONE);
			txtLabPerformentor.setVisibility(View.GONE);
			txtPerformentor.setVisibility(View.GONE);
			txtContent.setText(eventDetail.getEventContent1() + setAit());
		} else if (eventDetail.getEventType().equals("4")) {
			cusTitle.setTitle("成长");
			txtType.setText("成长");
			txtTitle.setVisibility(View.VISIBLE);
			txtTitle.setText("成长");
			// These two views are looked up from the activity's own view tree, not from
			// event_detail_head.
			TextView txtTitle22 = (TextView) findViewById(R.id.event_list_item_tv_title22);
			TextView txtContent22 = (TextView) findViewById(R.id.event_list_item_tv_content22);
			txtTitle22.setVisibility(View.VISIBLE);
			txtContent22.setVisibility(View.VISIBLE);
			String title;
			String title22;
			title = "今日学习";
			title22 = "明日学习";
			txtLabPerformstatue.setVisibility(View.GONE);
			txtPerformstatue.setVisibility(View.GONE);
			txtLabPerformtime.setVisibility(View.GONE);
			txtPerformtime.setVisibility(View.GONE);
			txtLabPerformentor.setVisibility(View.GONE);
			txtPerformentor.setVisibility(View.GONE);     
			txtTitle.setText(title);
			txtContent.setText(eventDetail.getEventContent1() + setAit());
			txtTitle22.setText(title22);
			txtContent22.setText(eventDetail.getEventContent2());
		} else if (eventDetail.getEventType().equals("5")) {
			cusTitle.setTitle("作业");
			txtType.setText("作业");
			txtTitle.setText("作业");
			txtLabPerformstatue.setVisibility(View.GONE);
			txtPerformstatue.setVisibility(View.GONE);
			txtLabPerformtime.setVisibility(View.GONE);
			txtPerformtime.setVisibility(View.GONE);
			txtLabPerformentor.setVisibility(View.GONE);
			txtPerformentor.setVisibility(View.GONE);
			txtContent.setText(eventDetail.getEventContent1() + setAit());
		} else if (eventDetail.getEventType().equals("7")) {
			cusTitle.setTitle("食谱");
			txtType.setText("食谱");
			txtLabPerformstatue.setVisibility(View.GONE);
			txtPerformstatue.setVisibility(View.GONE);
			txtLabPerformtime.setVisibility(View.GONE);
			txtPerformtime.setVisibility(View.GONE);
			txtLabPerformentor.setVisibility(View.GONE);
			txtPerformentor.setVisibility(View.GONE);
			txtTitle.setText("今日菜单");
			// The menu text comes from the second content field; "</br>" tags become line breaks,
			// so "Rice</br>Soup" shows as two lines.
			String content2 = eventDetail.getEventContent2();
			if (content2.contains("</br>")) {
				content2 = content2.replaceAll("</br>", "\n");
			}
			txtContent.setText(content2 + setAit());
		}
	}

	private void showBottom() {
		LinearLayout huifuBtn = (LinearLayout) findViewById(R.id.event_btn_huifu);
		LinearLayout sanchuBtn = (LinearLayout) findViewById(R.id.event_btn_shanchu);
		// The delete button is made visible only for the event's publisher; otherwise its
		// visibility stays as the layout sets it.
		if (eventDetail.getReleaseUserID().equals(Constants.USERID)) {
			sanchuBtn.setVisibility(View.VISIBLE);
			sanchuBtn.setOnClickListener(this);
		}
		huifuBtn.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every returning activity regardless of request or result code, so the reply
		// count and list refresh after replying.
		onLoadData();
	}

	private String setAit() {
		return "";
	}

	/**
	 * Copies eleven counters from the detail into a new PageCount and replaces the global
	 * Constants.pageCount on every load.
	 */
	private void setPageCoountObj(EventDetail eventDetail) {
		PageCount pageCount = new PageCount();
		pageCount.setaMyResponseNum(eventDetail.getaMyResponseNum());
		pageCount.setaMyWorkNum(eventDetail.getaMyWorkNum());
		pageCount.setIssueWorkNum(eventDetail.getIssueWorkNum());
		pageCount.setPendingWorkNum(eventDetail.getPendingWorkNum());
		pageCount.setShareNum(eventDetail.getShareNum());
		pageCount.setSystemnoticeNum(eventDetail.getSystemnoticeNum());
		pageCount.setWorkANum(eventDetail.getWorkANum());
		pageCount.setWorkNum(eventDetail.getWorkNum());
		pageCount.setWorkReturnNum(eventDetail.getWorkReturnNum());
		pageCount.setWorkWorkNum(eventDetail.getWorkWorkNum());
		pageCount.setNoticeNum(eventDetail.getNoticeNum());
		Constants.pageCount = pageCount;
	}

	/**
	 * Created in a field initializer while the activity is built on the main thread, so every
	 * message, including those sent from worker threads, is handled there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Deletion closes the screen directly, without setting a result.
			case SUCCESS2:// 删除成功
				finish();
				break;
			case -4:// 请求出错了
				customProgressDialog.dismiss();
				Toast.makeText(EventDetailActivity.this, "请求出错了", Toast.LENGTH_LONG)
						.show();
				break;
			case -5:// 没有网络
				customProgressDialog.dismiss();
				Toast.makeText(EventDetailActivity.this, "没有网络", Toast.LENGTH_LONG)
						.show();
				break;
			case -6:// 请求超时
				customProgressDialog.dismiss();
				Toast.makeText(EventDetailActivity.this, "请求超时", Toast.LENGTH_LONG)
						.show();
				break;
			case 0:// 加载成功
				// Replaces the shared state with the reloaded detail and then rebinds the header,
				// bottom buttons and reply list.
				eventDetail = (EventDetail) msg.obj;
				listData = eventDetail.getResult();
				setData();// 数据设置
				showBottom();
				responseAdapter.setList(listData, exUserInfo);
				customProgressDialog.dismiss();
				break;
			// An expired session (-9) and a login elsewhere (9) both log out and open the login
			// screen.
			case -9:// 长时间未操作，登录失效
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(EventDetailActivity.this, "您长时间未进行任何操作，请重新登录！！",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(EventDetailActivity.this,
						LoginActivity.class));
				break;
			case 9:// 异地登录
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(EventDetailActivity.this, "您的账号已在其他地方上线，请重新登录！",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(EventDetailActivity.this,
						LoginActivity.class));
				break;
			case SHOW:
				customProgressDialog = CustomProgressDialog
						.createDialog(EventDetailActivity.this);
				customProgressDialog.show();
				break;
			}
		}
	};
}
