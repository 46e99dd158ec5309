/*
 * Lists school notices (type 1, the default) or school dynamics (type 2) in a pull-to-refresh list
 * that can also page in further items. Pulling down calls onRefresh and pulling up calls
 * onLoadMore. Each sets RefreshFlag, takes FlashTime from the first or last shown item, then calls
 * loadData. loadData queues SHOW for a progress dialog and fetches on a worker thread; the worker
 * stores the response in result or tongziResult and posts a status code, NODATA, TIMEOUT or
 * WEBERROR. The main-thread handler merges the page into the backing list, converts notice events
 * to SchoolDynamic items, stops the list indicators and reports errors.
 */
package com.evterix.childyun.activity.school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.adapter.SchoolNoticeAdapter;
import com.evterix.childyun.entity.SchoolDynamicResult;
import com.evterix.childyun.entity.model.EventListResult;
import com.evterix.childyun.entity.model.EventVO;
import com.evterix.childyun.entity.model.SchoolDynamic;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.ActivityHelper;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;
import com.evterix.childyun.view.list.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 校园通知或者动态 type=1 通知 type=2 动态
 */
public class SchoolNoticeActivity extends Activity implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private XListView listView;
	private CustomTitlebar titleBar;
	private SchoolNoticeAdapter adapter;
	/**
	 * Backing list for type 2. It holds every page loaded since the last refresh.
	 */
	private List<SchoolDynamic> list = new ArrayList<SchoolDynamic>();
	/**
	 * Backing list for type 1, filled with SchoolDynamic items converted from EventVO entries.
	 */
	private List<SchoolDynamic> tongziList = new ArrayList<SchoolDynamic>();
	private Context context;
	private SchoolDynamicResult result;
	private EventListResult tongziResult;
	private DataResult dataResult;
	/**
	 * 1 means refresh, which clears the backing list before adding the new page; 2 means load
	 * more, which appends to it. The flag is sent to the server as a string.
	 */
	private int RefreshFlag = 1;
	/**
	 * Paging cursor. It is null on the first load, then the createTime of the first item on
	 * refresh or of the last item on load more.
	 */
	private String FlashTime;
	private int type = 0;
	private CustomProgressDialog customProgressDialog = null;
	private final static int LOAD = 0;
	private final static int FAILURE = -4;
	/**
	 * Local code posted when the request succeeds but returns an empty list, so the LOAD case only
	 * ever sees a non-empty page.
	 */
	private final static int NODATA = 101;
	private final static int WEBERROR = -5;
	private final static int TIMEOUT = -6;

	public final static int SHOW = 3;

	private String message;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case LOAD:

				// Any type other than 2 reads tongziResult, the response from RequestEventList.
				if (type != 2) {
					if (RefreshFlag == 1) {
						tongziList.clear();
					}
					List<EventVO> evtList = tongziResult.getResult();
					List<SchoolDynamic> tongzil = new ArrayList<SchoolDynamic>();
					// Each event maps eventContent2 to content, eventContent1 to title, eventID to
					// dynamicID and flashTime to createTime. That createTime later becomes the
					// FlashTime cursor.
					for (EventVO evt : evtList) {
						SchoolDynamic sysDy = new SchoolDynamic();
						sysDy.setContent(evt.getEventContent2());
						sysDy.setCreateTime(evt.getFlashTime());
						sysDy.setTitle(evt.getEventContent1());
						sysDy.setDynamicID(evt.getEventID());

						tongzil.add(sysDy);

					}

					tongziList.addAll(tongzil);
					// setList receives only the newly fetched page, while tongziList keeps the
					// accumulated items that onItemClick and the cursors read.
					adapter.setList(tongzil);

				} else {
					if (RefreshFlag == 1) {
						list.clear();
					}

					list.addAll(result.getResult());
					adapter.setList(result.getResult());

				}

				onLoad();
				// Dismisses the dialog only if it exists and is still showing.
				if (null != customProgressDialog
						&& customProgressDialog.isShowing()) {
					customProgressDialog.dismiss();
				}

				break;
			case WEBERROR:
				onLoad();
				customProgressDialog.dismiss();
				Toast.makeText(SchoolNoticeActivity.this, "没有网络",
						Toast.LENGTH_LONG).show();
				break;
			case 9:
				onLoad();
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(SchoolNoticeActivity.this,
						"您的账号已在其他地方上线，请重新登录！", Toast.LENGTH_LONG).show();
				startActivity(new Intent(SchoolNoticeActivity.this,
						LoginActivity.class));
				break;
			case FAILURE:
				onLoad();
				customProgressDialog.dismiss();
				if (null != message && !"".equals(message)) {
					Toast.makeText(SchoolNoticeActivity.this, message,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(SchoolNoticeActivity.this, "请求错误",
							Toast.LENGTH_LONG).show();
				}

				break;
			case TIMEOUT:
				onLoad();
				customProgressDialog.dismiss();
				Toast.makeText(SchoolNoticeActivity.this, "连接超时",
						Toast.LENGTH_LONG).show();
				break;
			case SHOW:
				customProgressDialog = CustomProgressDialog
						.createDialog(SchoolNoticeActivity.this);
				customProgressDialog.show();
				break;
			case NODATA:
				onLoad();
				if (null != customProgressDialog
						&& customProgressDialog.isShowing()) {
					customProgressDialog.dismiss();
				}

				// The empty-result text depends on direction. After a refresh it says nothing
				// newer was found; after load more it says there is nothing further and suggests
				// pulling down.
				if (RefreshFlag == 1) {
					Toast.makeText(SchoolNoticeActivity.this,
							"未发现最新数据，请稍后再来", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(SchoolNoticeActivity.this, "无更多数据,请下拉更新数据",
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				onLoad();
				customProgressDialog.dismiss();
				if (null != message && !"".equals(message)) {
					Toast.makeText(SchoolNoticeActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.school_notice);
		MyApplication.getInstance().addActivity(this);
		context = this;
		dataResult = new DataResult(context);
		findView();
		initData();

	}

	// 注册控件

	private void findView() {
		titleBar = (CustomTitlebar) this.findViewById(R.id.school_notice_title);
		listView = (XListView) this.findViewById(R.id.school_notice_list);
		titleBar.getBtnRight().setVisibility(View.GONE);
		titleBar.getBtnLeft().setOnClickListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}

	// 初始化数据
	private void initData() {
		// A missing type extra falls back to 1, the notice list.
		type = this.getIntent().getIntExtra("type", 1);

		if (type == 1) {
			titleBar.setTitle("幼儿园通知");

		} else {
			titleBar.setTitle("幼儿园动态");

		}

		// Each type gets the backing list that its LOAD branch fills, so the adapter and the
		// handler share that list.
		if (type == 2) {
			adapter = new SchoolNoticeAdapter(list, context, type);

		} else if (type == 1) {
			adapter = new SchoolNoticeAdapter(tongziList, context, type);
		}
		listView.setAdapter(adapter);

		loadData();

	}

	/**
	 * 停止下拉刷新和加载更多
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getCurrentTime());
	}

	/**
	 * Builds month-day hour:minute with no zero padding. Calendar months start at zero, hence the
	 * +1. For March 5 at 09:07 the result is "3-5 9:7".
	 */
	public static String getCurrentTime() {
		Calendar cal = Calendar.getInstance();
		return (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE)
				+ " " + cal.get(Calendar.HOUR_OF_DAY) + ":"
				+ cal.get(Calendar.MINUTE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pu_top_btn_left:

			finish();
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The click position is reduced by one before indexing, so position 1 opens the first
		// item. Notices also pass their event ID as eventID.
		if (type == 1) {
			Intent intent = new Intent(this, SchoolDynamicActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("notice", tongziList.get(position - 1));
			intent.putExtra("eventID", tongziList.get(position - 1)
					.getDynamicID());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, SchoolDynamicActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("notice", list.get(position - 1));
			startActivity(intent);
		}

	}

	@Override
	public void onRefresh() {

		RefreshFlag = 1;

		if (type == 1) {

			if (null != tongziList && tongziList.size() > 0) {
				// On refresh the cursor is the createTime of the first item. With an empty list
				// FlashTime keeps its previous value, which is null on the first load.
				FlashTime = tongziList.get(0).getCreateTime();
			}
		} else {
			if (null != list && list.size() > 0) {
				FlashTime = list.get(0).getCreateTime();
			}

		}
		loadData();
	}

	@Override
	public void onLoadMore() {
		// 加载下一页数据

		RefreshFlag = 2;

		// Load more sets RefreshFlag to 2 and takes the cursor from the last item in the backing
		// list.
		if (type == 1) {

			if (null != tongziList && tongziList.size() > 0) {
				FlashTime = tongziList.get(tongziList.size() - 1)
						.getCreateTime();
			}
		} else {
			if (null != list && list.size() > 0) {
				FlashTime = list.get(list.size() - 1).getCreateTime();
			}

		}

		loadData();
	}

	// 从服务器获取数据

	private void loadData() {
		// SHOW is queued before the thread starts, so each load's dialog exists by the time the
		// handler processes the result message.
		handler.sendEmptyMessage(SHOW);
		new Thread() {

			@Override
			public void run() {
				super.run();
				if (ActivityHelper.isNetwork(SchoolNoticeActivity.this)) {
					// Type 2 requests dynamics with the direction flag and cursor. Type 1 requests
					// the event list, with the token as the first argument and the same flag and
					// cursor.
					if (type == 2) {
						result = dataResult.getSchoolDynamic(
								Constants.SCHOOLID, Constants.USERID,
								Constants.TOKENID, RefreshFlag + "", FlashTime);
						if (null != result) {
							if (result.getStatus().getCode() == 0) {
								if (null != result.getResult()
										&& result.getResult().size() > 0) {
									handler.sendEmptyMessage(result.getStatus()
											.getCode());
								} else {
									handler.sendEmptyMessage(NODATA);
								}
							} else {
								message = result.getStatus().getDesc();
								handler.sendEmptyMessage(result.getStatus()
										.getCode());
							}
						} else {
							handler.sendEmptyMessage(TIMEOUT);
						}
					} else if (type == 1) {
						tongziResult = dataResult.RequestEventList(
								Constants.TOKENID, Constants.SCHOOLID,
								Constants.USERID, "6", "6", FlashTime, "",
								RefreshFlag + "");

						// A null response is reported as TIMEOUT. A non-zero status stores its
						// description in message and posts the code itself, so code 9 forces a
						// logout and codes without their own case reach default.
						if (null != tongziResult) {
							if (tongziResult.getStatus().getCode() == 0) {
								if (null != tongziResult.getResult()
										&& tongziResult.getResult().size() > 0) {
									handler.sendEmptyMessage(tongziResult
											.getStatus().getCode());
								} else {
									handler.sendEmptyMessage(NODATA);
								}
							} else {
								message = tongziResult.getStatus().getDesc();
								handler.sendEmptyMessage(tongziResult
										.getStatus().getCode());
							}
						} else {
							handler.sendEmptyMessage(TIMEOUT);
						}
					}

				} else {
					handler.sendEmptyMessage(WEBERROR);
				}
			}
		}.start();

	}

}
